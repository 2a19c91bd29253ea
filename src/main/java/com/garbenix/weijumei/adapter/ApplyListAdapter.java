/*
 * Binds a list of AppEntry records to rows showing icon, name, description and follower count,
 * each with a join button. All join buttons share one ApplyClickListener, which finds the row
 * through the button tag and calls submitApply. That call posts a request whose
 * ApplyResponseHandler later moves the entry into another adapter through addItem and removes it
 * here with removeItem. The listener and handler read items directly through package access.
 */
package com.garbenix.weijumei.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.bumptech.glide.Glide;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.model.AppEntry;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.HttpClient;

import java.util.List;
import java.util.Locale;

public class ApplyListAdapter extends BaseAdapter {
	
	Context context;
	Resources resources;
	/**
	 * Expected to hold AppEntry objects; every cast on it in this package assumes that type.
	 */
	List items;
	private ListView listView;
	
	public ApplyListAdapter(Context context, List items, ListView listView, Resources resource) {
		this.context = context;
		this.items = items;
		this.listView = listView;
		resources = resource;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		ApplyViewHolder viewHolder = null;
		try {
			// A recycled row already carries its holder in the tag, so its views are not looked up
			// again.
			if (convertView != null) {
				v = convertView;
				viewHolder = (ApplyViewHolder) convertView.getTag();
			} else {
				viewHolder =  new ApplyViewHolder(this);
				final LayoutInflater inflater = LayoutInflater.from(context);
				v = inflater.inflate(R.layout.item_app_list, parent, false);
				viewHolder.iconView = (ImageView)v.findViewById(R.id.game_logo);
				viewHolder.titleView = (TextView)v.findViewById(R.id.game_title);
				viewHolder.countView = (TextView)v.findViewById(R.id.app_game_join);
				viewHolder.descView = (TextView)v.findViewById(R.id.app_game_desc);
				viewHolder.joinButton = (Button)v.findViewById(R.id.app_game_do_join);
				v.setTag(viewHolder);
			}
			final AppEntry data = (AppEntry) items.get(position);
			viewHolder.titleView.setText(data.getName());
	
			// Without an image URL the icon is left as it was.
			if (!TextUtils.isEmpty(data.getImgUrl())) {
				Glide.with(context).load(data.getImgUrl()).into(viewHolder.iconView);
			}
			viewHolder.descView.setText(data.getDescription());
			// For an attention count of 12 this yields "关注：12 人".
			viewHolder.countView.setText(String.format(Locale.CHINESE, "%s%d%s", "关注：", data.getAttentionNum(), " 人"));
			if (viewHolder.joinButton.getId() == R.id.app_game_do_join) {
				// The position is rewritten on every bind because a recycled button still carries
				// the index of the row it showed before.
				viewHolder.joinButton.setTag(position);
				viewHolder.joinButton.setOnClickListener(clickListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}
	
	/**
	 * Sends the current session id, event type and entry id. The position is passed on so the
	 * response handler can capture the entry at that index now, before the reply arrives.
	 */
	final void submitApply(final int position, int eventType, int applicationId) {
		try {
			RequestParams params = new RequestParams();
			params.put("sessionid", LoadApp.getSessionId());
			params.put("type", eventType);
			params.put("applyid", applicationId);
			HttpClient.post(ApiUrls.APPLY_FOLLOW, params, new ApplyResponseHandler(this, position));
		}catch(Exception e) {
			e.printStackTrace();
			// Reached when building or sending the request throws; the user sees the generic
			// no_posted_data message.
			AppUtils.showCustomToast(LoadApp.getAppContext(), resources.getString(R.string.no_posted_data), resources);
		}
	}
	
	public void addItem(AppEntry data) {
		// New entries go to the top of the list.
		items.add(0, data);
		this.notifyDataSetChanged();
		AppUtils.setListViewHeightByContent(listView);
	}
	
	public void removeItem(int postion) {
		items.remove(postion);
		this.notifyDataSetChanged();
		AppUtils.setListViewHeightByContent(listView);
	}
	
	View.OnClickListener clickListener = new ApplyClickListener(this);

}
