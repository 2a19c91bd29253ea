/*
 * Plain holder for one voice row's views; VoiceListAdapter.getView stores it as the row's tag and
 * reads it back when the row is reused.
 */
package com.garbenix.weijumei.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class VoiceViewHolder {

    public TextView title;
    public TextView subtitle;
    public TextView time;
    public TextView actionView;
    public ImageView playIcon;
    final VoiceListAdapter adapter;

    VoiceViewHolder(VoiceListAdapter adapter) {

        this.adapter = adapter;
    }
}
