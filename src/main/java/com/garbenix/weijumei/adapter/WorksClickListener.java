/*
 * Handles taps on a recommended-work row. Items with isGame 1 open GameActivity, and all others
 * open RecommendScanActivity. Each screen gets extras taken from the FeedItem at the tagged
 * position.
 */
package com.garbenix.weijumei.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.model.FeedItem;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.home.GameActivity;
import com.garbenix.weijumei.home.RecommendScanActivity;

class WorksClickListener implements View.OnClickListener {
    final FeedAdapter adapter;

    WorksClickListener(FeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        try {
            // Read inside the try, so a missing or non-Integer tag is printed and the tap is
            // ignored.
            int position = (Integer) v.getTag();
            FeedItem item = (FeedItem) adapter.items.get(position);
            Intent intent = new Intent();
            // The game branch sends the same extras as GameClickListener, including the URL with
            // &sessionid= appended.
            if (item.getIsGame() == 1) {
                intent.putExtra("type", 1);
                intent.putExtra("worksId", item.getWorksId());
                intent.putExtra("uid", item.getUid());
                intent.putExtra("url", item.getWorksUrl() + "&sessionid=" + LoadApp.getSessionId());
                intent.putExtra("name", item.getWorksTitle());
                intent.setClass(adapter.context, GameActivity.class);
            } else {
                // The keys differ from the game branch: the works id goes under workid, and the
                // title and works image go under title and logo.
                intent.putExtra("type", 2);
                intent.putExtra("id", item.getId());
                intent.putExtra("workid", item.getWorksId());
                intent.putExtra("worksType", item.getWorksType());
                intent.putExtra("title", item.getWorksTitle());
                intent.putExtra("logo", item.getWorksImg());
                intent.setClass(adapter.context, RecommendScanActivity.class);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Needs adapter.context to be an Activity. Otherwise the cast below fails after the
            // screen has already started, and the error is only printed.
            adapter.context.startActivity(intent);
            ((Activity) adapter.context).overridePendingTransition(
                    R.anim.zoomin, R.anim.zoomin);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
