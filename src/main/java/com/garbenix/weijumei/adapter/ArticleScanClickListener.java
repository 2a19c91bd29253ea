/*
 * Opens an article preview for a tapped type 0 row of ArticleListAdapter. The view's tag gives the
 * list position, the article's id, work id, works type, title and logo go into the intent with a
 * fixed type of 7, and articleType chooses which scan activity starts with the page_in transition.
 */
package com.garbenix.weijumei.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.model.ArticleItem;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.home.ArticleCreateScanActivity;
import com.garbenix.weijumei.home.ArticleFavoriteScanActivity;

class ArticleScanClickListener implements View.OnClickListener {

    final ArticleListAdapter adapter;

    ArticleScanClickListener(ArticleListAdapter adapt) {
        this.adapter = adapt;
    }

    @Override
    public void onClick(View v) {
        try {
            // A missing or non-Integer tag throws; the click then only prints the stack trace.
            int index = (int) v.getTag();
            ArticleItem item = (ArticleItem) adapter.items.get(index);
            Intent intent = new Intent();
            intent.putExtra("type", 7);
            intent.putExtra("id", item.getId());
            intent.putExtra("workid", item.getWorkId());
            intent.putExtra("worksType", item.getWorksType());
            intent.putExtra("title", item.getTitle());
            intent.putExtra("logo", item.getLogo());
            // Article type 1 opens ArticleFavoriteScanActivity; every other type opens
            // ArticleCreateScanActivity.
            if (item.getArticleType() == 1) {
                intent.setClass(LoadApp.getAppContext(), ArticleFavoriteScanActivity.class);
            } else {
                intent.setClass(LoadApp.getAppContext(), ArticleCreateScanActivity.class);
            }
            adapter.context.startActivity(intent);
            ((Activity) adapter.context).overridePendingTransition(R.anim.page_in, R.anim.page_in);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
