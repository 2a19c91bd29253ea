/*
 * Item click listener for a CommonFragment list whose onItemClick has an empty body, so taps on
 * list items have no effect.
 */
package com.garbenix.weijumei.fragment;

import android.view.View;
import android.widget.AdapterView;

class NoOpItemClickListener implements AdapterView.OnItemClickListener {
    
    final CommonFragment context;
    
    NoOpItemClickListener(CommonFragment context) {
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
