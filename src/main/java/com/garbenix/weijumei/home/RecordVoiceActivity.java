/*
 * Drives a voice recorder screen. VoiceController holds recording and playback and exposes a
 * numeric state, and resetUi maps that state to the enabled buttons and restarts the timer that
 * updates the time and seek bar. Recording starts 300 ms after the tap, state 1 is paused when the
 * screen leaves the foreground, and state 2 resumes 500 ms after it returns. A delayed task saves
 * the recording at 180 seconds. Two receivers, registered in onCreate and removed in onDestroy,
 * react to ACTION_RECORD_STATE broadcasts and to storage ejection.
 */
package com.garbenix.weijumei.home;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppUtils;

import java.util.Locale;

/**
 * 录音：录下、暂停（离开页面时）、保存、放弃、回放，录音保存在本地录音列表
 */
public class RecordVoiceActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Action of the broadcast that stateReceiver listens for; package-visible so other classes
	 * here can use it.
	 */
	static final String ACTION_RECORD_STATE = "com.garbenix.weijumei.RECORD_STATE";
	// 单次录音最长 180 秒
	private static final int MAX_RECORD_TIME = 180000;

	VoiceController voiceController;
	// 有一段未保存的录音
	boolean recordingActive;
	// 页面已离开前台，延时任务不再执行
	boolean cancelled;

	private View recordButton, stopButton, playButton, deleteButton;
	private TextView timeText;
	private SeekBar seekBar;
	private final Handler taskHandler = new Handler();
	private final BroadcastReceiver stateReceiver = new RecordStateReceiver(this);
	private final BroadcastReceiver stopReceiver = new RecordVoiceStopReceiver(this);
	private final Runnable saveTask = new RecordVoiceSaveTask(this);
	/**
	 * Refreshes the time every 500 ms while state is 1 or 3. In state 3 it also moves the seek bar
	 * on a 0 to 10000 scale, so 30000 ms of 120000 gives 2500. The duration check keeps it from
	 * dividing by zero.
	 */
	private final Runnable timerTask = new Runnable() {
		@Override
		public void run() {
			showTime(voiceController.position());
			if (voiceController.state == 3 && voiceController.duration() > 0) {
				seekBar.setProgress((int) (voiceController.position() * 10000 / voiceController.duration()));
			}
			if (voiceController.state == 1 || voiceController.state == 3) {
				// Outside states 1 and 3 it runs once and stops, so resetUi must restart it after
				// each state change.
				taskHandler.postDelayed(this, 500);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_voice_activity);
		voiceController = new VoiceController(this);
		recordButton = findViewById(R.id.record_voice_start);
		stopButton = findViewById(R.id.record_voice_stop);
		playButton = findViewById(R.id.record_voice_play);
		deleteButton = findViewById(R.id.record_voice_delete);
		timeText = (TextView) findViewById(R.id.record_voice_time);
		seekBar = (SeekBar) findViewById(R.id.record_voice_seekbar);
		// Same 0 to 10000 scale that timerTask uses for progress.
		seekBar.setMax(10000);
		seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
		// All six views share onClick, which dispatches by view id.
		for (View v : new View[] { recordButton, stopButton, playButton, deleteButton, findViewById(R.id.left_back), findViewById(R.id.record_voice_list) }) {
			v.setOnClickListener(this);
		}
		registerReceiver(stateReceiver, new IntentFilter(ACTION_RECORD_STATE));
		// 存储卡被拔出时停止录音
		IntentFilter ejectFilter = new IntentFilter(Intent.ACTION_MEDIA_EJECT);
		// Storage ejection is broadcast with a file: data URI, and a filter without this scheme
		// would not match it.
		ejectFilter.addDataScheme("file");
		registerReceiver(stopReceiver, ejectFilter);
		resetUi();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Cleared before resetUi so delayed tasks posted from here will run.
		cancelled = false;
		resetUi();
		if (voiceController.state == 2) {
			// State 2 is a recording paused in onPause; RecordVoiceResumeTask picks it up 500 ms
			// after the screen returns.
			taskHandler.postDelayed(new RecordVoiceResumeTask(this), 500);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		cancelled = true;
		if (voiceController.state == 1) {
			voiceController.pauseRecording();
		}
		voiceController.beginSeek();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.record_voice_start:
			// 稍等片刻再开始，不录进按键声
			recordButton.setEnabled(false);
			// The button stays disabled until a later resetUi enables it again.
			taskHandler.postDelayed(new RecordVoiceStartTask(this), 300);
			break;
		case R.id.record_voice_stop:
			// In states 1 and 2 stopping saves the recording, with its toast; any other state goes
			// straight to stopRecording.
			if (voiceController.state == 1 || voiceController.state == 2) {
				saveRecording();
			} else {
				voiceController.stopRecording();
			}
			break;
		case R.id.record_voice_play:
			// Play starts again from the beginning by seeking to fraction 0.
			voiceController.seekTo(0f);
			break;
		case R.id.record_voice_delete:
			new AlertDialog.Builder(this).setMessage("放弃这段录音？")
					.setPositiveButton("确定", new StopRecordingClickListener(this))
					.setNegativeButton("取消", new DismissDialogListener(this)).show();
			break;
		case R.id.record_voice_list:
			Intent intent = new Intent(LoadApp.getAppContext(), RecordListActivity.class);
			intent.putExtra("record", 1);
			startActivity(intent);
			// Finished so the list replaces this screen in the back stack.
			finish();
			break;
		case R.id.left_back:
			finish();
			break;
		}
	}

	final void startRecording() {
		voiceController.startRecording();
		recordingActive = true;
		// The 180-second limit counts from the first start; resumeRecording does not reschedule
		// it, so time spent paused counts too.
		taskHandler.postDelayed(saveTask, MAX_RECORD_TIME);
	}

	final void resumeRecording() {
		voiceController.resumeRecording();
	}

	final void saveRecording() {
		// Removed first so the limit task cannot save a second time after a manual save.
		taskHandler.removeCallbacks(saveTask);
		voiceController.stopRecording();
		recordingActive = false;
		AppUtils.showCustomToast(LoadApp.getAppContext(), "录音已保存", res);
	}

	final void resetUi() {
		int state = voiceController.state;
		// State 0 enables only record; state 4 enables record, play, delete and the seek bar, but
		// not stop.
		recordButton.setEnabled(state == 0 || state == 4);
		stopButton.setEnabled(state != 0 && state != 4);
		playButton.setEnabled(state == 4);
		deleteButton.setEnabled(state != 0);
		seekBar.setEnabled(state == 3 || state == 4);
		// Removed before running, so only one timer chain exists, since run schedules itself again
		// in states 1 and 3.
		taskHandler.removeCallbacks(timerTask);
		timerTask.run();
	}

	final void seekTo(float fraction) {
		// Turns a 0 to 1 fraction into milliseconds; 0.5 of 90000 shows 00:45.
		showTime((long) (fraction * voiceController.duration()));
	}

	private void showTime(long ms) {
		// Minutes have no upper limit: 3725000 ms shows 62:05.
		timeText.setText(String.format(Locale.CHINESE, "%02d:%02d", ms / 60000, ms / 1000 % 60));
	}

	@Override
	protected void onDestroy() {
		// Pending tasks are dropped first so none runs on a destroyed screen; then recording stops
		// and both receivers are removed.
		taskHandler.removeCallbacksAndMessages(null);
		voiceController.stopRecording();
		unregisterReceiver(stateReceiver);
		unregisterReceiver(stopReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes at once, with no exit animation.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
