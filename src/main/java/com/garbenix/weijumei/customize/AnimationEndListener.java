// MyScrollView 滚到底部时的回调（参数：是否已到底）。
package com.garbenix.weijumei.customize;

public interface AnimationEndListener {
	/**
	 * Receives MyScrollView's clampedY: true when the scroll hit its limit.
	 */
	void onAnimationEnd(boolean atBottom);
}
