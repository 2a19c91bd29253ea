/*
 * Shows a toast whose text is the tapped item's position, e.g. "3" for the fourth row of the list.
 */
package com.garbenix.weijumei.home;

import android.view.View;
import android.widget.AdapterView;

import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppUtils;

class UploadItemClickListener implements AdapterView.OnItemClickListener {
    final UploadActivity activity;

    UploadItemClickListener(UploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Concatenating with "" turns the int into its decimal string.
        AppUtils.showCustomToast(LoadApp.getAppContext(), "" + position, activity.res);
    }
}
