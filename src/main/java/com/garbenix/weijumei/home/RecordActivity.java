/*
 * Records microphone audio into a timestamped MP3 under the external-storage
 * WeiJuMei/sound_recorder folder, then uploads it when the countdown runs out. Each onResume
 * builds a fresh RecMicToMp3 for a new file and hands it the shared handler, while the
 * RecordButton reports through RecordStateCallback. startTimer and startVoice run timerTask and
 * voiceTask on their own threads. Those tasks call tick and updateVoice, which post numbered
 * messages to the handler so the UI work happens there. When the remaining time reaches zero,
 * stopRecording interrupts both threads, stops the recorder and passes the file to uploadRecord.
 */
package com.garbenix.weijumei.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.uraroji.garage.android.lame.RecMicToMp3;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.customize.UploadProgressDialog;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.ApkFiles;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.HttpClient;
import com.garbenix.weijumei.widget.RecordButton;

import java.io.File;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class RecordActivity extends BaseActivity implements View.OnClickListener {

	TextView hintText;

	String fileName;

	RecordButton recordButton;
	RecMicToMp3 recorder;

	/**
	 * Computed once, when the field is initialised; onResume creates the folder with
	 * ApkFiles.makeDirs so the recorder's output path exists.
	 */
	String recordDir = Environment.getExternalStorageDirectory().toString()
			+ "/WeiJuMei/sound_recorder";

	/** 记录当前录制的时间 */
	float remainingTime = 180f;
	/** 录音采样 */
	int voiceLevel = 0;
	GregorianCalendar calendar;

	int elapsed = 0;
	Thread timerThread, volumeThread;
	/**
	 * onResume sets recording and ready back to true. tick clears recording just before it stops,
	 * and it stops only while ready is true.
	 */
	boolean rising = true, recording = true, ready = true;

	ImageView volumeImage;
	SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.CHINESE);

	private Runnable timerTask = new RecordTimerRunnable(this);
	private Runnable voiceTask = new RecordProgressRunnable(this);
	@SuppressLint("HandlerLeak")
	Handler handler = new RecordMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A device whose lowercased name equals AppConfig.SPECIAL_DEVICE_NAME gets an alternative
		// layout, so both layouts must define every view id looked up below.
		if (deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME)) {
			setContentView(R.layout.activity_record_voice_xiaomi);
		} else {
			setContentView(R.layout.activity_record_voice);
		}
		RelativeLayout backButton = (RelativeLayout) findViewById(R.id.top_bar_back_button);
		backButton.setOnClickListener(this);
		TextView topBarTitle = (TextView) findViewById(R.id.top_bar_title);
		topBarTitle.setText(res.getString(R.string.record_message));

		hintText = (TextView) findViewById(R.id.hint_text);
		volumeImage = (ImageView) findViewById(R.id.volume_image);

		recordButton = (RecordButton) findViewById(R.id.record_button);
		recordButton.setAudioRecord(new RecordStateCallback(this));

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		recording = true;

		ready = true;

		// Names the file yyyyMMddHHmmss plus .mp3, so each resume writes a separate file unless
		// two resumes fall within the same second.
		fileName = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
				.format(new Date(System.currentTimeMillis())) + ".mp3";
		recorder = new RecMicToMp3(recordDir + File.separator + fileName, 8000);
		recorder.setHandle(handler);
		hintText.setText(res.getString(R.string.press_microphone_to_start));
		volumeImage.setImageResource(R.drawable.dynamic_voice_0);

		ApkFiles.makeDirs(recordDir);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (recorder != null) {
			recorder = null;
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_bar_back_button:
			exitAnimation(R.anim.push_to_right_out);
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			exitAnimation(R.anim.push_to_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	final void startTimer() {
		/**
		 * 监听Progressbar
		 */
		timerThread = new Thread(timerTask);
		timerThread.start();
	}

	/**
	 * 监听录音采集的音量
	 */
	final void startVoice() {
		volumeThread = new Thread(voiceTask);
		volumeThread.start();
	}

	/**
	 * Steps voiceLevel in a triangle wave: the direction turns to falling at 60 and to rising at
	 * 1, so 59→60→59 and 2→1→2. A result of 0 restores the idle hint and image at once; any other
	 * level goes to the handler as message 103.
	 */
	final void updateVoice() {
		if (voiceLevel == 60)
			rising = false;
		if (voiceLevel == 1)
			rising = true;
		if (rising) {
			voiceLevel++;
		} else {
			voiceLevel--;
		}
		System.out.println("voiceSize~~~~~~~~~~~~~~~~~~" + voiceLevel);
		if (voiceLevel == 0) {
			hintText.setText(res.getString(R.string.press_microphone_to_start));
			volumeImage.setImageResource(R.drawable.dynamic_voice_0);
		} else {
			handler.sendEmptyMessage(103);
		}
	}

	/**
	 * remainingTime is in seconds; a positive value is stored in calendar as milliseconds (180
	 * gives 180000) and message 104 goes to the handler. Stopping needs remainingTime to be
	 * exactly 0 while ready is true, so a negative value does nothing.
	 */
	final void tick() {
		calendar = new GregorianCalendar();

		if (remainingTime > 0) {
			calendar.setTimeInMillis((long) (remainingTime * 1000));
			handler.sendEmptyMessage(104);
		} else {

			if (remainingTime == 0 && ready) {
				recording = false;
				stopRecording();
			}
		}
	}

	/**
	 * stop recording, close the recorder thread
	 * 
	 */
	private void stopRecording() {
		elapsed = 0;
		recordButton.setBackgroundResource(R.drawable.btn_record_start);
		try {

			// Any exception from the interrupts, the stop or the upload call is caught and only
			// printed.
			volumeThread.interrupt();
			timerThread.interrupt();
			if (recorder != null) {
				recorder.stop();
				// The cast applies before the multiplication, so seconds are truncated and then
				// scaled: remainingTime 45.5 gives 134.5, then 134, then 134000 ms.
				uploadRecord(recordDir + "/" + fileName, "mp3", (int) (180 - remainingTime) * 1000);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * upload voice file to server
	 * 
	 * @param filepath path of the recorded file
	 * @param filetype file type sent to the server
	 * @param voiceTime recording duration in milliseconds
	 */
	final void uploadRecord(String filepath, String filetype, int voiceTime) {
		File file = new File(filepath);
		try {
			dialog = new UploadProgressDialog(this, res);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

			// allowRetryExceptionClass is static in AsyncHttpClient, so marking
			// SocketTimeoutException as retryable affects every client in the process.
			AsyncHttpClient.allowRetryExceptionClass(SocketTimeoutException.class);
			AsyncHttpClient client = new AsyncHttpClient();
			client.setTimeout(30000);
			client.setMaxRetriesAndTimeout(3, 3000);
			RequestParams params = new RequestParams();
			params.put("type", 3);
			params.put("file", file);
			params.put("filetype", filetype);
			params.put("duration", voiceTime);
			params.put("sessionid", LoadApp.getSessionId());

			HttpClient.post(ApiUrls.UPLOAD_FILE, params,
					new RecordUploadHandler(this));
		} catch (Exception e) {
			e.printStackTrace();
			// When building or posting fails, message 106 goes to the handler, and uploadFailTips
			// gets the bare fileName field rather than the full path.
			handler.sendEmptyMessage(106);
			uploadFailTips(fileName);

		}
	}

}
