/*
 * Holds the child views of one item_dynamic row; DynamicListAdapter.getView fills it and stores it
 * as the row's tag, so a recycled row is rebound without new lookups.
 */
package com.garbenix.weijumei.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbenix.weijumei.customize.RoundImageView;

class DynamicViewHolder {
    public RoundImageView avatar;
    public ImageView image;
    public TextView titleText;
    public TextView descText;
    public TextView dateText;
    public TextView countText;
    public RelativeLayout container;
    final DynamicListAdapter adapter;

    DynamicViewHolder(DynamicListAdapter adapt) {
        this.adapter = adapt;
    }
}
