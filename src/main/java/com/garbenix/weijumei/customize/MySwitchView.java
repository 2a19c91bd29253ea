// 开关控件：用户拨动时把新状态报告给监听者。
package com.garbenix.weijumei.customize;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class MySwitchView extends Switch {

	public MySwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnStateChangedListener(final OnSwitchChangeListener listener) {
		// Replaces any earlier OnCheckedChangeListener; it also fires when setChecked changes the
		// state in code, not only when the user drags.
		setOnCheckedChangeListener((button, on) -> {
			if (on) listener.onSwitchOn();
			else listener.onSwitchOff();
		});
	}
}
