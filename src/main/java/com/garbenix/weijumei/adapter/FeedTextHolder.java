/*
 * View holder for an imageless feed row (view type 2). RecommendFeedAdapter.getView fills it from
 * forum_simple_mode_list_item and keeps it in the row's tag for reuse.
 */
package com.garbenix.weijumei.adapter;

import android.widget.TextView;

import com.garbenix.weijumei.customize.RoundImageView;

class FeedTextHolder {

    public TextView title;
    public TextView subtitle;
    public TextView countText;
    public RoundImageView avatar;
    public TextView extra;

    final RecommendFeedAdapter adapter;

    FeedTextHolder(RecommendFeedAdapter adapter) {
        this.adapter = adapter;
    }
}
