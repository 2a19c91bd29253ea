/*
 * View holder for a one-image feed row: RecommendFeedAdapter.getView fills these fields when
 * inflating forum_single_mode_list_item, stores the holder as the row's tag and reads it back on
 * reuse.
 */
package com.garbenix.weijumei.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.garbenix.weijumei.customize.RoundImageView;

class FeedSingleHolder {

    public TextView title;
    public TextView countText;
    public TextView subtitle;
    public ImageView image;
    public RoundImageView avatar;
    public TextView extra;

    final RecommendFeedAdapter adapter;

    FeedSingleHolder(RecommendFeedAdapter adapter) {
        this.adapter = adapter;
    }
}
