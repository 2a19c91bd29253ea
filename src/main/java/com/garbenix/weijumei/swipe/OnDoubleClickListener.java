// SwipeLayout 被双击时的回调（surface：点在前景上还是露出的底层上）。
package com.garbenix.weijumei.swipe;

public interface OnDoubleClickListener {
	/**
	 * SwipeLayout sets surface when the tap's x lies left of the surface's visible right edge.
	 */
	void onDoubleClick(SwipeLayout layout, boolean surface);
}
