/*
 * Long-pressing any home grid cell starts editing mode on the grid pager adapter, but only when
 * HomeFragment.items holds more than three entries; otherwise it shows the no_more_apps toast. The
 * static loaded flag is set before editing starts. It returns true in both cases, so the long
 * press is consumed.
 */
package com.garbenix.weijumei.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.util.AppUtils;

final class HomeItemLongClickListener implements AdapterView.OnItemLongClickListener {
    
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (HomeFragment.items.size() > 3) {
            HomeFragment.loaded = true;
            HomeFragment.gridPagerAdapter.startEditing();
        } else {
            AppUtils.showCustomToast(HomeFragment.appContext, HomeFragment.appContext.getResources().getString(R.string.no_more_apps), HomeFragment.appContext.getResources());
        }
        return true;
    }
}
