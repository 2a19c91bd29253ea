// SwipeLayout 打开/关闭时的回调，子类只覆盖需要的那个。
package com.garbenix.weijumei.swipe;

public class SwipeLayoutListener {

	/**
	 * Runs only when the row turns from closed to open, not on repeated opens.
	 */
	public void onOpen(SwipeLayout layout) {
	}

	public void onClose(SwipeLayout layout) {
	}
}
