// DrawerLayout：吞掉多点触控时 onInterceptTouchEvent 抛出的 IllegalArgumentException。
package com.garbenix.weijumei.customize;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyDrawerLayout extends DrawerLayout {

	public HackyDrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Returning false only for the failing event means the drawer does not intercept it
			// and its children receive it as usual.
			return false;
		}
	}
}
