/*
 * Pager adapter over a list of prebuilt views. Each page's key object is the view itself, so
 * isViewFromObject is an identity check; instantiateItem adds the view at that position to the
 * pager, and destroyItem removes it.
 */
package com.garbenix.weijumei.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	private List views = new ArrayList();
	
	public ViewPagerAdapter(List views) {
		this.views = views;
	}
	
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

    @Override
    public int getCount() {
            return views.size();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
         ((ViewPager) container).removeView((View) views.get(position));
    }
    
    @Override
    public Object instantiateItem(View container, int position) {
    	((ViewPager) container).addView((View) views.get(position));
        return views.get(position);
    }
}
