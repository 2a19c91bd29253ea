/*
 * Plain holder for one card row's views and the AnimatedItemAdapter it belongs to; its fields are
 * filled and read by other code.
 */
package com.garbenix.weijumei.adapter;

import android.widget.Button;
import android.widget.TextView;

import com.garbenix.weijumei.customize.RoundImageView;

class CardViewHolder {

    public RoundImageView cover;
    public TextView title;
    public TextView subtitle;
    public TextView count;
    public Button actionButton;
    final AnimatedItemAdapter adapter;

    CardViewHolder(AnimatedItemAdapter adapter) {

        this.adapter = adapter;
    }

}
