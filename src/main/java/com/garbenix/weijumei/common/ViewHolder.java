package com.garbenix.weijumei.common;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one share row's icon and label views for ShareSheetAdapter.
 */
final class ViewHolder {

    final ShareSheetAdapter owner;
    ViewHolder(ShareSheetAdapter owner) {
        this.owner = owner;
    }

    ImageView imageView;
    TextView textView;
}
