/*
 * Plain holder for one SelectAdapter row's views; CheckChangeListener reads its checkbox to play
 * the scale animation.
 */
package com.garbenix.weijumei.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class SelectHolder {

    public TextView title;
    public TextView subtitle;
    public CheckBox checkBox;
    public ImageView icon;
    final SelectAdapter adapter;

    SelectHolder(final SelectAdapter adapter) {

        this.adapter = adapter;

    }

}
