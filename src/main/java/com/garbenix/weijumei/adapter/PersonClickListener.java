/*
 * Opens PersonalCenterActivity for the author of a feed row. RecommendFeedAdapter attaches one
 * shared instance to each row's avatar and nickname views and stores the row position under the
 * tag_position key.
 */
package com.garbenix.weijumei.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.model.FeedItem;
import com.garbenix.weijumei.home.PersonalCenterActivity;

class PersonClickListener implements View.OnClickListener {

    final RecommendFeedAdapter adapter;

    PersonClickListener(RecommendFeedAdapter adapter) {
        this.adapter = adapter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View view) {

        try{

            // Reads the keyed tag set in RecommendFeedAdapter.getView; a view without it yields
            // null, the unboxing throws, and the exception is printed.
            int position = (int) view.getTag(R.id.tag_position);
            Intent intent = new Intent();
            intent.putExtra("isSelf", (((FeedItem) adapter.items.get(position)).getIsSelf()));
            // The uid is sent as a String, e.g. uid 42 becomes "42", so the receiver reads it with
            // getStringExtra.
            intent.putExtra("uid", String.valueOf(((FeedItem) adapter.items.get(position)).getUid()));
            intent.setClass(adapter.context, PersonalCenterActivity.class);
            adapter.context.startActivity(intent);
            ((Activity)adapter.context).overridePendingTransition(R.anim.alpha_exist, R.anim.alpha_exist);
        }

        catch (Exception e){e.printStackTrace();}
    }
}
