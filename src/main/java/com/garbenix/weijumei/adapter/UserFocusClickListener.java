/*
 * Handles clicks on each user row's follow button and followed badge. With no session id it sends
 * the user to LoginActivity with a fade transition. Otherwise the row position tag selects the
 * FeedItem, and its uid and current focus state go to toggleFocus. toggleFocus then picks follow
 * or unfollow from that state.
 */
package com.garbenix.weijumei.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.home.LoginActivity;
import com.garbenix.weijumei.model.FeedItem;

class UserFocusClickListener implements View.OnClickListener {
    final UserListAdapter owner;

    UserFocusClickListener(UserListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(LoadApp.getSessionId())) {  //没有登录， 先登录再关注
            Intent intent = new Intent();
            intent.setClass(owner.context, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The overridePendingTransition cast that follows requires the adapter's context to be
            // an Activity.
            owner.context.startActivity(intent);
            ((Activity) owner.context).overridePendingTransition(R.anim.fade_in, R.anim.fade_in);
        } else {
            // The position tag is read only when a session exists.
            int position = (Integer) v.getTag();

            FeedItem feed = (FeedItem) owner.items.get(position);
            //已经关注， 再点就是取消关注
            owner.toggleFocus(feed.getUid(), feed.getFocusState(), position);
        }
    }
}
