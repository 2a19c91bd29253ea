/*
 * Keeps the home pager's dot indicators in step with the selected page. On each selection the
 * indicator at the new position gets the focused drawable and every other indicator gets the
 * normal one. The scroll callbacks do nothing.
 */
package com.garbenix.weijumei.fragment;

import android.support.v4.view.ViewPager;

import com.garbenix.weijumei.R;

final class HomePageChangeListener implements ViewPager.OnPageChangeListener {
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // position is used to index indicators, so the array needs one entry per pager page.
        for (int i = 0; i < HomeFragment.indicators.length; i++) {
            HomeFragment.indicators[position].setBackgroundResource(R.drawable.page_indicator_focused);
            if (position != i) {
                HomeFragment.indicators[i].setBackgroundResource(R.drawable.page_indicator);
            }
        }
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
