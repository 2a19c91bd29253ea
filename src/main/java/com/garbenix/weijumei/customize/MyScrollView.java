// 滚到底部还继续拉时通知监听者的 ScrollView。
package com.garbenix.weijumei.customize;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
	/**
	 * Only one listener is kept; a new one replaces the old, and null turns callbacks off.
	 */
	private AnimationEndListener listener;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollToBottomListener(AnimationEndListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		// scrollY 0 means the top, so overscroll there is ignored; clampedY, passed on as
		// atBottom, is true when the scroll hit its limit.
		if (scrollY != 0 && listener != null) listener.onAnimationEnd(clampedY);
	}
}
