/*
 * Holds one row's image, title, subtitle, extra text and container views for the
 * ArticleListAdapter that created it.
 */
package com.garbenix.weijumei.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ImageCardHolder {

    final ArticleListAdapter adapter;

    ImageCardHolder(ArticleListAdapter adapter) {
        this.adapter = adapter;
    }

    ImageView image;
    TextView subtitle;
    TextView title;
    TextView extra;
    RelativeLayout container;
}
