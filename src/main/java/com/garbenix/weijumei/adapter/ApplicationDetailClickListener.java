/*
 * Opens the target for a tapped application row. The clicked view carries its list position as an
 * Integer tag, which selects the AppEntry in the owning adapter's shared items list.
 */
package com.garbenix.weijumei.adapter;

import android.view.View;

import com.garbenix.weijumei.model.AppEntry;
import com.garbenix.weijumei.util.AppUtils;

class ApplicationDetailClickListener implements View.OnClickListener {
    final ApplicationListAdapter owner;

    ApplicationDetailClickListener(ApplicationListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        try {
            // A missing tag, a non-Integer tag or a stale position throws, and the catch below
            // only prints it.
            int position = (Integer) v.getTag();
            AppEntry appEntry = (AppEntry) owner.items.get(position);
            AppUtils.jumpByAppType(owner.context, appEntry);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
