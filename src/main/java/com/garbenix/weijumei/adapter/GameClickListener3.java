/*
 * Opens GameActivity for the tapped article row. The row position comes from the clicked view's
 * tag, the ArticleItem at that position supplies the extras, and the session id is appended to the
 * item's URL. Any failure, such as a missing tag or a wrong item type, is only printed.
 */
package com.garbenix.weijumei.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.model.ArticleItem;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.home.GameActivity;

class GameClickListener3 implements View.OnClickListener {

    final ArticleListAdapter adapter;

    GameClickListener3(ArticleListAdapter owner) {
        this.adapter = owner;
    }

    @Override
    public void onClick(View view) {

        try{

            // Expects the view's plain (unkeyed) tag to be an Integer row position; a null tag
            // makes the unboxing throw, which the catch below prints.
            int position = (int) view.getTag();

            ArticleItem item = (ArticleItem) adapter.items.get(position);

            Intent intent = new Intent();
            intent.setClass(LoadApp.getAppContext(), GameActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("worksId", item.getWorkId());
            intent.putExtra("uid", item.getId());
            // The session id is joined with '&', so "…?a=1" is sent as "…?a=1&sessionid=<id>".
            intent.putExtra("url", item.getUrl() + "&sessionid=" + LoadApp.getSessionId());
            intent.putExtra("name", item.getTitle());

            // The start goes through adapter.context, which is then cast to Activity for the fade
            // transition. If it is not an Activity, the ClassCastException is caught after the
            // activity has already launched.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adapter.context.startActivity(intent);
            ((Activity)adapter.context).overridePendingTransition(R.anim.alpha_exist, R.anim.alpha_exist);
        }

        catch (Exception e){e.printStackTrace();}
    }
}
