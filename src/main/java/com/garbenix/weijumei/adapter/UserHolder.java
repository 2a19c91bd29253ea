/*
 * Caches the icon and label views of one UserAdapter row; UserAdapter.getView creates it on
 * inflation and stores it in the row's tag.
 */
package com.garbenix.weijumei.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class UserHolder {

    ImageView image;
    TextView label;

    final UserAdapter adapter;

    UserHolder(UserAdapter adapter) {
        this.adapter = adapter;
    }
}
