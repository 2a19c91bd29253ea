/*
 * Holds one text-card row's title, body, subtitle, image and container views, plus the
 * ArticleListAdapter that created it.
 */
package com.garbenix.weijumei.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class TextCardHolder {

    final ArticleListAdapter adapter;

    TextCardHolder(ArticleListAdapter adapter) {
        this.adapter = adapter;
    }

    TextView title;
    TextView body;
    TextView subtitle;
    ImageView image;
    RelativeLayout container;
}
