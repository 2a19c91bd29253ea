/*
 * Records one voice clip and plays it back for RecordVoiceActivity. startRecording creates a temp
 * file and broadcasts is_recording true, or error_code 1 on failure. pauseRecording and
 * resumeRecording add up elapsed milliseconds in length, stopRecording releases the recorder and
 * player, and seekTo builds a MediaPlayer over the same file on first use. Every setState
 * refreshes the activity's UI and forces state 0 whenever no file exists.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.SystemClock;

import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppUtils;

import java.io.File;

/**
 * RecordVoiceActivity 的录音机：MediaRecorder 录到 WeiJuMei/sound_recorder（amr），MediaPlayer 回放
 */
class VoiceController {
	// 0 空闲，1 录音中，2 录音暂停，3 回放中，4 已停止（有录音）
	int state;
	/**
	 * The recording's file; null before recording, after a failed start and after discard, which
	 * makes setState report idle.
	 */
	File file;
	private final RecordVoiceActivity activity;
	private MediaRecorder recorder;
	private MediaPlayer player;
	/**
	 * startTime is the elapsedRealtime of the latest start or resume; length sums the finished
	 * recording spans in milliseconds.
	 */
	private long startTime, length;

	VoiceController(RecordVoiceActivity activity) {
		this.activity = activity;
	}

	void startRecording() {
		try {
			File dir = new File(Environment.getExternalStorageDirectory() + "/WeiJuMei/sound_recorder");
			dir.mkdirs();
			// createTempFile adds a unique part between record_ and .amr, so earlier recordings in
			// the folder are not overwritten.
			file = File.createTempFile("record_", ".amr", dir);
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(file.getAbsolutePath());
			recorder.prepare();
			recorder.start();
			// elapsedRealtime is monotonic, so wall-clock changes during a recording do not
			// distort its length.
			startTime = SystemClock.elapsedRealtime();
			length = 0;
			broadcast(new Intent().putExtra("is_recording", true));
		} catch (Exception e) {
			e.printStackTrace();
			// Clears the half-built recorder and file so stopRecording skips the recorder and
			// setState treats the controller as idle.
			recorder = null;
			if (file != null) {
				file.delete();
				file = null;
			}
			broadcast(new Intent().putExtra("error_code", 1));
		}
	}

	void pauseRecording() {
		// Precondition: recording is active and recorder is non-null. Example: a start at 1000 ms
		// and a pause at 4000 ms add 3000 to length.
		recorder.pause();
		length += SystemClock.elapsedRealtime() - startTime;
		setState(2);
	}

	void resumeRecording() {
		recorder.resume();
		// Only startTime resets; length keeps the paused total, so position continues from it.
		startTime = SystemClock.elapsedRealtime();
		setState(1);
	}

	void stopRecording() {
		if (recorder != null) {
			try {
				// Adds the running span only while recording, since a paused span was already
				// added in pauseRecording.
				if (state == 1) {
					length += SystemClock.elapsedRealtime() - startTime;
				}
				// MediaRecorder.stop can throw when almost nothing was recorded; the exception is
				// printed and release still runs.
				recorder.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			recorder.release();
			recorder = null;
			broadcast(new Intent().putExtra("is_recording", false));
		}
		// Also ends playback, which the player's completion listener relies on; only this branch
		// moves the state to 4.
		if (player != null) {
			player.release();
			player = null;
			setState(4);
		}
	}

	void discardRecording() {
		// Stopping first releases the recorder and player before their file is deleted.
		stopRecording();
		if (file != null) {
			file.delete();
			file = null;
		}
		activity.recordingActive = false;
		setState(0);
	}

	void setState(int state) {
		// With no file the state is always 0: setState(4) after a failed start still yields idle.
		this.state = file == null ? 0 : state;
		activity.resetUi();
	}

	void onError(int code) {
		AppUtils.showCustomToast(LoadApp.getAppContext(), "录音出错（" + code + "）", activity.res);
		// The toast shows the code, for example 录音出错（2） after a playback setup failure; the state
		// then goes to 4, or 0 if there is no file.
		setState(4);
	}

	void beginSeek() {
		// Pauses playback while the user drags, keeping the player and its position; seekTo
		// restarts from the chosen fraction.
		if (player != null && player.isPlaying()) {
			player.pause();
		}
	}

	/** 从 fraction（0~1）处开始回放 */
	void seekTo(float fraction) {
		try {
			if (player == null) {
				// The player is built once and reused across seeks until stopRecording releases
				// it.
				player = new MediaPlayer();
				player.setDataSource(file.getAbsolutePath());
				player.prepare();
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						stopRecording();
					}
				});
			}
			// Example: fraction 0.25 of an 8000 ms duration seeks to 2000 ms.
			player.seekTo((int) (fraction * player.getDuration()));
			player.start();
			setState(3);
		} catch (Exception e) {
			e.printStackTrace();
			// Dropping the reference makes the next seekTo build a fresh player.
			player = null;
			onError(2);
		}
	}

	/** 当前录音时长或回放位置（毫秒） */
	long position() {
		// While recording it is length plus the running span, e.g. 3000 plus 1500 ms since resume
		// gives 4500; otherwise the player's position, or length when no player exists.
		return state == 1 ? length + SystemClock.elapsedRealtime() - startTime : player != null ? player.getCurrentPosition() : length;
	}

	long duration() {
		// Before playback the recorded length is used as the duration; once a player exists its
		// own duration is used.
		return player != null ? player.getDuration() : length;
	}

	private void broadcast(Intent intent) {
		// Every broadcast gets the same action, so receivers registered for ACTION_RECORD_STATE
		// see both is_recording and error_code intents.
		activity.sendBroadcast(intent.setAction(RecordVoiceActivity.ACTION_RECORD_STATE));
	}
}
