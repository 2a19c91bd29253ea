/*
 * Opens the app tapped in an ApplicationFragment list: it looks up the AppEntry at the tapped
 * position in the static apps list and hands it to AppUtils.jumpByAppType.
 */
package com.garbenix.weijumei.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.garbenix.weijumei.model.AppEntry;
import com.garbenix.weijumei.util.AppUtils;

class ApplicationItemClickListener implements AdapterView.OnItemClickListener {
    
    final ApplicationFragment context;
    
    ApplicationItemClickListener(ApplicationFragment context) {
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Any exception, such as an index past the end of apps or an element that is not an
            // AppEntry, is only printed, and the tap does nothing.
            final AppEntry entry = (AppEntry) ApplicationFragment.apps.get(position);
            AppUtils.jumpByAppType(context.context, entry);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
