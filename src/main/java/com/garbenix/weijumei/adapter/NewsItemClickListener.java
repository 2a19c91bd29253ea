/*
 * Opens NewsDetailActivity for the tapped news row, passing the title, time, content and URL of
 * the ArticleItem at the tag position as extras. It then applies a fade transition on the
 * adapter's context, which must be an Activity. Any exception is printed and the tap is ignored.
 */
package com.garbenix.weijumei.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.home.NewsDetailActivity;
import com.garbenix.weijumei.model.ArticleItem;

class NewsItemClickListener implements View.OnClickListener {
    final NewsAdapter adapter;

    NewsItemClickListener(NewsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        try {
            // The position comes from the tag set in NewsAdapter.getView.
            int position = (int) v.getTag();
            Intent intent = new Intent();
            intent.putExtra("title", ((ArticleItem) this.adapter.items.get(position)).getTitle());
            intent.putExtra("time", ((ArticleItem) this.adapter.items.get(position)).getTime());
            intent.putExtra("content", ((ArticleItem) this.adapter.items.get(position)).getContent());
            intent.putExtra("url", ((ArticleItem) this.adapter.items.get(position)).getUrl());
            // The class is set explicitly, so the intent goes straight to the detail screen.
            intent.setClass(this.adapter.context, NewsDetailActivity.class);
            (this.adapter.context).startActivity(intent);
            ((Activity) this.adapter.context).overridePendingTransition(R.anim.fade, R.anim.fade);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
