// RecommendFeedAdapter 三图行（forum_multi_mode_list_item）的 ViewHolder
package com.garbenix.weijumei.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.garbenix.weijumei.customize.RoundImageView;

class MultiImageHolder {

    public TextView title;
    public TextView countText;
    public TextView subtitle;
    public ImageView image1;
    public ImageView image2;
    public ImageView image3;
    public RoundImageView avatar;
    public TextView extra;

    /**
     * The constructor stores nothing, not even the RecommendFeedAdapter argument; every field
     * stays null until the code building the row assigns it.
     */
    MultiImageHolder(RecommendFeedAdapter adapter) {
    }
}
