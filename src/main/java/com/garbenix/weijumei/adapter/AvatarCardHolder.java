/*
 * Plain holder for one list row's avatar, name, content, comment-count, date, icon and container
 * views, keeping a reference to the ArticleListAdapter that created it.
 */
package com.garbenix.weijumei.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbenix.weijumei.customize.RoundImageView;

class AvatarCardHolder {

    final ArticleListAdapter adapter;

    AvatarCardHolder(ArticleListAdapter adapter) {
        this.adapter = adapter;
    }

    RoundImageView avatar;
    TextView contentText;
    TextView nameText;
    TextView commentCount;
    TextView dateText;
    ImageView icon;
    RelativeLayout container;
}
