// RecordButton 的回调：按下时 onReady 再 onStart，松开时 onStop；nextVoiceLevel 给出下一个音量档。
package com.garbenix.weijumei.widget;

public interface RecordStateListener {
	/**
	 * Called on touch down, right before onStart.
	 */
	void onReady();

	void onStart();

	/**
	 * Called on touch up or on cancel.
	 */
	void onStop();

	int nextVoiceLevel();
}
