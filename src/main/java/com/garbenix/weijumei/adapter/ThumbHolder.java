/*
 * Holds a thumbnail row's image, title and subtitle views for the ArticleListAdapter that created
 * it.
 */
package com.garbenix.weijumei.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ThumbHolder {

    final ArticleListAdapter adapter;

    ThumbHolder(ArticleListAdapter adapter) {
        this.adapter = adapter;
    }

    ImageView thumb;
    TextView subtitle;
    TextView title;
}
