// MySwitchView 被打开/关闭时的回调。
package com.garbenix.weijumei.customize;

public interface OnSwitchChangeListener {
	/**
	 * MySwitchView calls exactly one of these per checked-state change.
	 */
	void onSwitchOn();

	void onSwitchOff();
}
