/*
 * Caches one share-menu row's title and icon views so getView can skip findViewById on recycled
 * rows.
 */
package com.garbenix.weijumei.common;

import android.widget.ImageView;
import android.widget.TextView;

final class ShareMenuViewHolder {

  final ShareMenuAdapter adapter;
  TextView title;
  ImageView icon;

  ShareMenuViewHolder(ShareMenuAdapter adapter) {
    super();
    this.adapter = adapter;
  }
}
