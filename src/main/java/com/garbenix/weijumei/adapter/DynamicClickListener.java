/*
 * Handles taps on DynamicListAdapter rows: the view's tag gives the row position, the item's id,
 * work id and works type go into an intent, and one of three scan activities starts from the
 * adapter's context with the page_in transition. The type extra is 5 when the adapter's listType
 * is 1 and 6 for any other value.
 */
package com.garbenix.weijumei.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.bean.DynamicItem;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.home.ArticleCreateScanActivity;
import com.garbenix.weijumei.home.ArticleFavoriteScanActivity;
import com.garbenix.weijumei.home.RecommendScanActivity;

class DynamicClickListener implements View.OnClickListener {

    final DynamicListAdapter adapter;

    DynamicClickListener(DynamicListAdapter adapt) {
        this.adapter = adapt;
    }

    @Override
    public void onClick(View v) {
        try {
            // The tag is the Integer position set by DynamicListAdapter.getView; anything else
            // throws and is only printed.
            int index = (int) v.getTag();
            DynamicItem item = (DynamicItem) adapter.items.get(index);
            Intent intent = new Intent();
            intent.putExtra("type", adapter.listType == 1 ? 5 : 6);
            intent.putExtra("id", item.getId());
            intent.putExtra("workid", item.getWorkId());
            intent.putExtra("worksType", item.getWorksType());
            // Article items open the favorite or create scan screen, chosen by favorite flag 1 or
            // not.
            if (item.getArticleFlag() == 1) {
                if (item.getFavoriteFlag() == 1) {
                    // favorite
                    intent.setClass(LoadApp.getAppContext(), ArticleFavoriteScanActivity.class);
                } else {
                    intent.setClass(LoadApp.getAppContext(), ArticleCreateScanActivity.class);
                }
                adapter.context.startActivity(intent);
                ((Activity) adapter.context).overridePendingTransition(R.anim.page_in, R.anim.page_in);
            } else {
                // A non-article item opens RecommendScanActivity only when it has an image URL;
                // otherwise the tap starts nothing.
                if (!TextUtils.isEmpty(item.getImageUrl())) {
                    intent.setClass(LoadApp.getAppContext(), RecommendScanActivity.class);
                    adapter.context.startActivity(intent);
                    ((Activity) adapter.context).overridePendingTransition(R.anim.page_in, R.anim.page_in);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
