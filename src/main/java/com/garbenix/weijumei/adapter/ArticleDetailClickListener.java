/*
 * Opens NewsDetailActivity for a tapped ArticleListAdapter row: the view's tag is read as the list
 * position, the article's title, time, content and url go into intent extras, and the activity
 * starts from the adapter's context with the page_in transition.
 */
package com.garbenix.weijumei.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.model.ArticleItem;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.home.NewsDetailActivity;

class ArticleDetailClickListener implements View.OnClickListener {

    final ArticleListAdapter adapter;

    ArticleDetailClickListener(ArticleListAdapter adapt) {
        this.adapter = adapt;
    }

    @Override
    public void onClick(View v) {
        try {
            // The tag must be the Integer position set in getView; a missing tag or out-of-range
            // position throws and is only printed.
            int index = (int) v.getTag();
            Intent intent = new Intent();
            intent.putExtra("title", ((ArticleItem) adapter.items.get(index)).getTitle());
            intent.putExtra("time", ((ArticleItem) adapter.items.get(index)).getTime());
            intent.putExtra("content", ((ArticleItem) adapter.items.get(index)).getContent());
            intent.putExtra("url", ((ArticleItem) adapter.items.get(index)).getUrl());
            intent.setClass(LoadApp.getAppContext(), NewsDetailActivity.class);
            adapter.context.startActivity(intent);
            ((Activity) adapter.context).overridePendingTransition(R.anim.page_in, R.anim.page_in);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
