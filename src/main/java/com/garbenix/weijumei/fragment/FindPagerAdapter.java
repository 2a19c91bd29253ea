/*
 * Supplies the pages of a FindFragment's pager: index 0 builds a new AppFragment and index 1 a new
 * WebSiteFragment. The page count starts at 2 and setCount can change it, but getItem returns null
 * for any index other than 0 or 1. Each getItem call creates a fresh fragment instance.
 */
package com.garbenix.weijumei.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class FindPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    
    /**
     * Number of pages reported to the pager; getItem has fragments only for indices 0 and 1.
     */
    private int count = 2;
    
    final FindFragment context;
    
    public FindPagerAdapter(FindFragment context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int index) {
        BaseFragment fragment = null;
        switch (index) {
            case 0:
                fragment = new AppFragment();
                break;
            case 1:
                fragment = new WebSiteFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return count;
    }
    
    public void setCount(int count) {
        this.count = count;
    }
}
