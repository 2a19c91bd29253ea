/*
 * Turns a tap on a cover-flow item into a page change of AppsCircleActivity's pager, setting the
 * activity's suppressSelection flag just before the move; tapping the page already shown does
 * nothing.
 */
package com.garbenix.weijumei.home;

import android.view.View;
import android.widget.AdapterView;

class CoverFlowItemClickListener implements AdapterView.OnItemClickListener {
    final AppsCircleActivity activity;

    CoverFlowItemClickListener(AppsCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 点封面：翻到该分类的页，封面已在位，不再回调选中
        if (activity.viewPager.getCurrentItem() != position) {
            activity.suppressSelection = true;
            activity.viewPager.setCurrentItem(position);
        }
    }
}
