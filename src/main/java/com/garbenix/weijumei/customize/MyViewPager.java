// 可以关掉手势翻页的 ViewPager。
package com.garbenix.weijumei.customize;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {
	/**
	 * Starts true, so paging works until setCanScroll(false).
	 */
	private boolean canScroll = true;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When false, super is never called: the pager ignores the gesture and, with interception
		// also off, its children still get touches; setCurrentItem still changes pages.
		return canScroll && super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return canScroll && super.onInterceptTouchEvent(ev);
	}
}
