/*
 * Caches one news row's container, text and image views, with the owning adapter, kept in the row
 * view's tag so rebinding skips lookups.
 */
package com.garbenix.weijumei.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class NewsViewHolder {
    RelativeLayout container;
    TextView title;
    TextView content;
    ImageView image;
    TextView time;
    final NewsAdapter adapter;

    NewsViewHolder(NewsAdapter adapter) {
        this.adapter = adapter;
    }
}
