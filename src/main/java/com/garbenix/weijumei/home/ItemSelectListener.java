/*
 * Stores the tapped row's position in the global AppConfig.selectedGroupIndex and closes the
 * pop-up. That static field is the only way the choice leaves this listener.
 */
package com.garbenix.weijumei.home;

import android.view.View;
import android.widget.AdapterView;

import com.garbenix.weijumei.util.AppConfig;

/**
 * Listener which handle group item selected event of adapter.
 */
class ItemSelectListener implements AdapterView.OnItemClickListener {

    final PhotoPickPopActivity activity;

    ItemSelectListener(PhotoPickPopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        AppConfig.selectedGroupIndex = position;
        activity.finish();
    }

}
