/*
 * Holds the row views that CheckableMusicAdapter.getView looks up once per inflated layout and
 * keeps in the view's tag, along with the owning adapter.
 */
package com.garbenix.weijumei.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class CheckableMusicViewHolder {
    public TextView title;
    public TextView duration;
    public TextView fileSize;
    public TextView addButton;
    public CheckBox checkBox;
    public ImageView playingIcon;

    final CheckableMusicAdapter adapter;

    CheckableMusicViewHolder(CheckableMusicAdapter adapter) {
        this.adapter = adapter;
    }
}
