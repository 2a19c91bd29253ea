// 按住录音的按钮：按下开始、松开（或手势被取消）结束，都报告给监听者。
package com.garbenix.weijumei.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class RecordButton extends Button {
	private RecordStateListener listener;

	public RecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Passing null makes the button ignore recording while it still acts as a button.
	 */
	public void setAudioRecord(RecordStateListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (listener != null) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				listener.onReady();
				// Both fire on the same down event, onReady first.
				listener.onStart();
				break;
			case MotionEvent.ACTION_UP:
			// Cancel counts as release, so a gesture taken over by a parent still ends recording.
			case MotionEvent.ACTION_CANCEL:
				listener.onStop();
				break;
			}
		}
		super.onTouchEvent(event);
		// Always true, so the up or cancel event keeps coming here.
		return true;
	}
}
