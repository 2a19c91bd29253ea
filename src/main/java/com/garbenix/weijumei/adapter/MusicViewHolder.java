/*
 * Caches the row views that MusicAdapter.getView looks up once per inflated layout and keeps in
 * the view's tag, along with the owning adapter.
 */
package com.garbenix.weijumei.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class MusicViewHolder {
    public TextView title;
    public TextView artist;
    public TextView duration;
    public CheckBox checkBox;
    public ImageView playingIcon;
    public ImageView favoriteIcon;

    final MusicAdapter adapter;

    MusicViewHolder(MusicAdapter adapter) {
        this.adapter = adapter;
    }
}
