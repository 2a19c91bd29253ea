/*
 * Records a voice blessing from the microphone into a timestamped MP3 under external storage, then
 * uploads it. The record button starts the recorder, a 60-second countdown task and a looping wave
 * animation, all scheduled on one shared handler. The stop button, or back while a recording file
 * exists, goes through resetRecording, which restores the idle views, removes both scheduled
 * tasks, and then stops the recorder and uploads the file. The upload result goes to
 * VoiceBlessUploadResponseHandler, and the recorder is given the same handler through setHandle.
 */
package com.garbenix.weijumei.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.uraroji.garage.android.lame.RecMicToMp3;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.HttpClient;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VoiceBlessActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Built once in onCreate with filePath, so it is bound to that single path for this activity's
     * lifetime.
     */
    RecMicToMp3 recorder;
    ImageView startRecordButton;
    ImageView stopRecordButton;
    TextView countdownText;

    private ImageView idleIcon;
    private ImageView waveImage;
    private String filePath;

    /**
     * Built in onCreate because the task is given this activity; it is first posted one second
     * after recording starts.
     */
    Runnable countdownRunnable;
    Runnable waveRunnable = new VoiceBlessWaveTask(this);

    /**
     * Set back to 60 each time recording starts.
     */
    int countdownSeconds = 60;
    /**
     * Wave frame state: waveLevel moves between 1 and 120, and waveIncreasing gives the direction.
     * Both keep their values from one recording to the next.
     */
    boolean waveIncreasing = true;
    int waveLevel = 0;

    long recordStartTime;
    long recordEndTime;

    /**
     * Shared by the countdown and wave tasks and by the recorder. resetRecording stops the
     * animations by removing their callbacks from this handler.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new VoiceBlessMessageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_bless_activity);
        try {
            idleIcon = (ImageView) findViewById(R.id.voice_bless_idle_icon);
            waveImage = (ImageView) findViewById(R.id.voice_bless_wave_image);
            waveImage.setVisibility(View.GONE);
            startRecordButton = (ImageView) findViewById(R.id.voice_bless_record_button);
            stopRecordButton = (ImageView) findViewById(R.id.voice_bless_stop_record_button);
            ImageView backButton = (ImageView) findViewById(R.id.left_back);
            countdownText = (TextView) findViewById(R.id.voice_bless_countdown_text);

            startRecordButton.setOnClickListener(this);
            stopRecordButton.setOnClickListener(this);
            backButton.setOnClickListener(this);
            countdownRunnable = new VoiceBlessCountdownTask(this);

            // The path is external storage, then /WeiJuMei/recorder/, then the local time in
            // yyyy_MM_dd_HH:mm:ss form, then .mp3. The parent directories are created before the
            // recorder is built.
            filePath = Environment.getExternalStorageDirectory()
                    + "/WeiJuMei/recorder/"
                    + new SimpleDateFormat("yyyy_MM_dd_HH:mm:ss", Locale.getDefault())
                    .format(
                            new Date(System
                                    .currentTimeMillis())) + ".mp3";
            new File(filePath).getParentFile().mkdirs();
            recorder = new RecMicToMp3(filePath, 8000);
            recorder.setHandle(handler);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Advances the wave by one frame and reschedules itself 2 ms later through waveRunnable. The
     * direction flips at the ends: from 0 the first call gives 1, the level climbs to 120, the
     * next call turns down to 119, and at 1 it turns up again to 2. Frame n is looked up by name
     * as the drawable voice_n.
     */
    final void animateWave() {
        if (waveLevel == 120)
            waveIncreasing = false;
        if (waveLevel == 1)
            waveIncreasing = true;
        if (waveIncreasing)
            waveLevel++;
        else
            waveLevel--;
        String waveImageName = "voice_" + waveLevel;
        int waveImageId = res.getIdentifier(waveImageName, "drawable", getPackageName());
        waveImage.setBackgroundResource(waveImageId);
        handler.postDelayed(waveRunnable, 2);
    }

    /**
     * Acts only when a recorder exists. The end time is taken right after stop, then the file at
     * filePath is uploaded as mp3. Any exception is printed, not rethrown.
     */
    public void stopRecording() {
        try {
            if (recorder != null) {
                recorder.stop();
                recordEndTime = System.currentTimeMillis();
                uploadFile(filePath, "mp3");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the stopping dialog first, so the upload started by stopRecording runs behind it;
     * uploadFile dismisses the dialog if building the request throws. Callbacks are removed before
     * the stop, so no countdown tick or wave frame runs after it.
     */
    final void resetRecording() {
        showLoadingDialog(res.getString(R.string.voice_bless_stopping));
        startRecordButton.setVisibility(View.VISIBLE);
        stopRecordButton.setVisibility(View.GONE);
        idleIcon.setVisibility(View.VISIBLE);
        waveImage.setVisibility(View.GONE);
        handler.removeCallbacks(countdownRunnable);
        handler.removeCallbacks(waveRunnable);
        stopRecording();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back: {
                // Back with no file at filePath just closes the screen. With a file present it
                // stops and uploads instead, and the activity stays open. If the path is a
                // directory, nothing happens.
                File file = new File(filePath);
                if (!file.exists()) {
                    finish();
                } else if (file.isFile()) {
                    resetRecording();
                }
                break;
            }
            case R.id.voice_bless_record_button: {
                try {
                    // The start time is recorded and the text shows 60s at once. The first
                    // countdown tick is posted one second out, and the recorder is started last.
                    recordStartTime = System.currentTimeMillis();
                    startRecordButton.setVisibility(View.GONE);
                    stopRecordButton.setVisibility(View.VISIBLE);
                    countdownSeconds = 60;
                    countdownText.setText(String.format("%s",
                            "60s"));
                    handler.postDelayed(countdownRunnable, 1000);
                    idleIcon.setVisibility(View.GONE);
                    waveImage.setVisibility(View.VISIBLE);
                    animateWave();
                    recorder.start();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            }

            case R.id.voice_bless_stop_record_button: {
                resetRecording();
                break;
            }

        }
    }

    /**
     * Sends the file with type 3, the file type and the session id, added to the signed base
     * parameters. VoiceBlessUploadResponseHandler receives the File object along with the
     * response.
     */
    private void uploadFile(String filePath, final String fileType) {
        try {
            File file = new File(filePath);
            RequestParams params = AppUtils.buildSignedParams();
            params.put("type", 3);
            params.put("file", file);
            params.put("filetype", fileType);
            params.put("sessionid", LoadApp.getSessionId());
            HttpClient.post(ApiUrls.UPLOAD_FILE, params, new VoiceBlessUploadResponseHandler(this, file));
        } catch (Exception ex) {
            ex.printStackTrace();
            dismissLoadingDialog();
        }
    }

    /**
     * Posts the session id to the voice status endpoint. If building or sending the request
     * throws, the dialog is dismissed and the activity closes.
     */
    final void fetchVoiceStatus() {
        try {
            RequestParams params = AppUtils.buildSignedParams();
            params.put("sessionid", LoadApp.getSessionId());
            HttpClient.post(ApiUrls.VOICE_STATUS, params, new VoiceBlessJsonResponseHandler(this));
        } catch (Exception ex) {
            ex.printStackTrace();
            dismissLoadingDialog();
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (recorder != null) {
            recorder = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }
}
