/*
 * Opens RecommendScanActivity for the tapped article row. It takes the position from the view's
 * plain tag and sends the item's id, work id and works type with type 7.
 */
package com.garbenix.weijumei.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.model.ArticleItem;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.home.RecommendScanActivity;

class RecommendClickListener implements View.OnClickListener {

    final ArticleListAdapter adapter;

    RecommendClickListener(ArticleListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {

        try {

            int position = (int) view.getTag();
            ArticleItem item = (ArticleItem) adapter.items.get(position);

            // TextUtils.isEmpty treats null and "" alike, so items with no content do nothing when
            // tapped.
            if (!TextUtils.isEmpty(item.getContent())) {
                Intent intent = new Intent();
                intent.putExtra("type", 7);
                intent.putExtra("id", item.getId());
                intent.putExtra("workid",item.getWorkId());
                intent.putExtra("worksType",item.getWorksType());

                intent.setClass(LoadApp.getAppContext(), RecommendScanActivity.class);
                // No NEW_TASK flag is set here; the start goes through adapter.context, which is
                // then cast to Activity for the fade transition.
                adapter.context.startActivity(intent);
                ((Activity)adapter.context).overridePendingTransition(R.anim.alpha_exist, R.anim.alpha_exist);
            }
        }

        catch (Exception e){e.printStackTrace();}
    }
}
