/*
 * Binds GameInfo records to rows with logo, title, subtitle and a join button. Rows are recycled
 * through a GameViewHolder kept in the view tag. Every join button shares one
 * GameListClickListener, which reads the row position from the button tag and opens either the
 * game or the login screen. The context must be an Activity because the listener casts it to run
 * page transitions.
 */
package com.garbenix.weijumei.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.bean.GameInfo;

import java.util.List;

/**
  * 游戏列表
  */
public class GameListAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	List items;
	Context context;
	Resources resources;
	
	public GameListAdapter(List items, Context context, Resources resource) {
		this.items = items;
		this.context = context;
		this.resources = resource;
		// The inflater is created once here rather than on every getView call.
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Unlike getCount in ApplyListAdapter, this one requires items to be non-null.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		GameViewHolder viewHolder = null;
		try {
			if (convertView != null) {
				v = convertView;
				viewHolder = (GameViewHolder) convertView.getTag();
			} else {
				v = inflater.inflate(R.layout.item_game, parent, false);
				viewHolder = new GameViewHolder(this);
				viewHolder.iconView = (ImageView)v.findViewById(R.id.game_logo);
				viewHolder.titleView = (TextView)v.findViewById(R.id.game_title);
				viewHolder.subtitleView = (TextView)v.findViewById(R.id.game_subtitle);
				viewHolder.joinButton = (Button)v.findViewById(R.id.game_join);
				v.setTag(viewHolder);
			}
			GameInfo data = (GameInfo) items.get(position);
			String logo = data.getLogo();
			String title = data.getTitle();
			String subtitle = data.getSubtitle();
			viewHolder.titleView.setText(title);
			viewHolder.subtitleView.setText(subtitle);
			// The logo is loaded on every bind, replacing any image left from a recycled row;
			// centerCrop fills the icon view.
			Glide.with(context).load(logo).centerCrop().into(viewHolder.iconView);
			if (viewHolder.joinButton.getId() == R.id.game_join) {
				viewHolder.joinButton.setTag(position);
				viewHolder.joinButton.setOnClickListener(clickListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}

	View.OnClickListener clickListener = new GameListClickListener(this);
	
}
