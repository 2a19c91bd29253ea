/*
 * Lists users with a follow action, reusing row views through a UserViewHolder kept in each view's
 * tag. A row with focus state 1 shows the badge and hides the button; any other state shows the
 * button instead. Both carry the row position tag and share one UserFocusClickListener. Tapping
 * either one calls toggleFocus, which posts to the follow or unfollow URL. FocusResponseHandler
 * later flips the state and redraws.
 */
package com.garbenix.weijumei.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.bumptech.glide.Glide;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.customize.RoundImageView;
import com.garbenix.weijumei.model.FeedItem;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.HttpClient;

import java.util.List;

public class UserListAdapter extends BaseAdapter {

    /**
     * Package-private so UserFocusClickListener and FocusResponseHandler can read them directly.
     */
    Context context;
    List items;
    Resources resources;
    private LayoutInflater inflater;

    public UserListAdapter(Context context, List users, Resources resource) {
        this.items = users;
        this.context = context;
        this.resources = resource;
        // The inflater is fetched once from the context, so the constructor needs a non-null
        // context.
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this has no null check, so a null list throws here.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserViewHolder viewHolder;
        View view = null;
        try {
            view = convertView;
            if (view != null) {
                // A recycled view already holds its holder in the tag, so the view lookups are
                // skipped.
                viewHolder = (UserViewHolder) view.getTag();
            } else {
                viewHolder = new UserViewHolder(this);
                view = inflater.inflate(R.layout.user_item_row, parent, false);

                viewHolder.avatar = (RoundImageView) view.findViewById(R.id.imageview_avatar);
                viewHolder.subtitleView = (TextView) view.findViewById(R.id.textview_sub_title);
                viewHolder.titleView = (TextView) view.findViewById(R.id.textview_title);
                viewHolder.badgeView = (TextView) view.findViewById(R.id.badge_view);
                viewHolder.actionButton = (Button) view.findViewById(R.id.action_button);
                // Stored on the view so later recycling of this view finds the same holder.
                view.setTag(viewHolder);
            }

            FeedItem item = (FeedItem) items.get(position);

            // Loads the avatar on every bind, whether or not the URL is empty.
            Glide.with(context).load(item.getHeadImgUrl()).into(viewHolder.avatar);

            viewHolder.titleView.setText(item.getNickname());
            viewHolder.subtitleView.setText(item.getDescription());

            // For example, focus state 1 shows the badge only, and states 0 or 2 show the button
            // only.
            if (item.getFocusState() == 1) {
                viewHolder.badgeView.setVisibility(View.VISIBLE);
                viewHolder.actionButton.setVisibility(View.GONE);
            } else {
                viewHolder.badgeView.setVisibility(View.GONE);
                viewHolder.actionButton.setVisibility(View.VISIBLE);
            }

            if (viewHolder.actionButton.getId() == R.id.action_button) {
                // Tags are refreshed on every bind because a recycled view may have shown a
                // different position before.
                viewHolder.actionButton.setTag(position);
                viewHolder.actionButton.setOnClickListener(itemClickListener);
            }

            if (viewHolder.badgeView.getId() == R.id.badge_view) {
                viewHolder.badgeView.setTag(position);
                viewHolder.badgeView.setOnClickListener(itemClickListener);
            }
        } catch (Exception e) {
            // A failure part-way through binding still returns the view, which may be only partly
            // updated.
            e.printStackTrace();
        }
        return view;
    }

    /**
     * One instance serves all rows, because the position comes from each view's tag.
     */
    View.OnClickListener itemClickListener = new UserFocusClickListener(this);

    /**
     * type is the user's current focus state: 1 selects the unfollow URL and anything else selects
     * follow. For example, type 0 posts to FOLLOW_USER. The same type goes to
     * FocusResponseHandler, which flips it on success.
     */
    final void toggleFocus(int focus_uid, int type, int position) {
        try {
            // Starts from the AppUtils signed parameters, then adds the target uid and the session
            // id.
            RequestParams params = AppUtils.buildSignedParams();
            params.put("uid", focus_uid);
            params.put("sessionid", LoadApp.getSessionId());

            String url;
            if (type == 1) {  //取消关注
                url = ApiUrls.UNFOLLOW_USER;
            } else { //加入关注
                url = ApiUrls.FOLLOW_USER;
            }
            HttpClient.post(url, params, new FocusResponseHandler(this, type, position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
