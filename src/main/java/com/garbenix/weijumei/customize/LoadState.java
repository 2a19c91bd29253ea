// 列表底部加载栏的状态：加载中 / 已到底（或出错，带提示文字）。
package com.garbenix.weijumei.customize;

public enum LoadState {
	/**
	 * LoadMoreFooter shows its spinner only for Loading; TheEnd shows the text alone.
	 */
	Loading, TheEnd
}
