/*
 * Reacts to recorder state changes for RecordActivity. onReady resets the flags and sets a
 * 180-second budget. onStart sets elapsed to 1 and starts the recorder and the voice and timer
 * threads. onStop clears elapsed, interrupts both threads and then deletes or uploads the file.
 * nextVoiceLevel supplies a level that rises and falls between 1 and 5 for the volume animation.
 */
package com.garbenix.weijumei.home;

import android.util.Log;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.widget.RecordStateListener;

import java.io.File;

class RecordStateCallback implements RecordStateListener
{
	final RecordActivity activity;

	RecordStateCallback(RecordActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReady()
	{
		Log.d("RecordActivity", "------------ready-------------");
		activity.recording = true;
		activity.ready = true;
		activity.voiceLevel = 0;
		activity.rising = true;
		activity.remainingTime = 180.0F;
		activity.hintText.setText(activity.res.getString(R.string.record_hint));
	}

	@Override
	public void onStart()
	{
		Log.d("RecordActivity", "------------start-------------");
		activity.elapsed = 1;
		activity.recordButton.setBackgroundResource(R.drawable.circle_zan_pause);
		activity.recorder.start();
		activity.startVoice();
		activity.startTimer();
	}

	@Override
	public void onStop()
	{
		Log.d("RecordActivity", "------------stop-------------");
		// Clearing elapsed before the interrupts lets both thread loops exit once the interrupt
		// wakes them.
		activity.elapsed = 0;
		activity.recordButton.setBackgroundResource(R.drawable.circle_zan_play);
		try
		{
			activity.volumeThread.interrupt();
			activity.timerThread.interrupt();
			activity.voiceLevel = 0;
			if (activity.recorder != null)
			{
				activity.recorder.stop();
				// Recordings shorter than three seconds are discarded
				if (activity.remainingTime > 177.0F)
				{
					AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.save_hint), activity.res);
					deleteRecordFile();
				}
				else
				{
					// For example, 170.0 seconds left means 10 seconds were recorded, so the file
					// is passed on for upload.
					saveRecording(activity.remainingTime);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public String getFilePath()
	{
		return activity.recordDir + "/" + activity.fileName;
	}

	@Override
	public int nextVoiceLevel()
	{
		// Starting from 0, the level goes 1, 2, 3, 4, 5, then 4, 3, 2, 1, then 2 again, turning at
		// 5 and at 1.
		if (activity.voiceLevel == 5)
		{
			activity.rising = false;
		}
		if (activity.voiceLevel == 1)
		{
			activity.rising = true;
		}
		if (activity.rising)
		{
			activity.voiceLevel++;
		}
		else
		{
			activity.voiceLevel--;
		}
		return activity.voiceLevel;
	}

	public void deleteRecordFile()
	{
		Log.d("RecordActivity", "------------deleteOldFile-------------");
		activity.hintText.setText(activity.res.getString(R.string.record_hint_1));
		activity.volumeImage.setImageResource(R.drawable.record_anim0);
		File oldFile = new File(getFilePath());
		if (oldFile.exists() && oldFile.delete())
		{
			Log.d("RecordActivity", "------------delete success-------------");
		}
	}

	public void saveRecording(float remainingTime)
	{
		// The upload is skipped unless onReady has set recording.
		if (activity.recording)
		{
			activity.ready = false;
			Log.d("RecordActivity", "------------complete-------------");
			// The duration in milliseconds uses the activity field, and the cast applies before
			// the multiply; for example, 170.5 left gives (int) 9.5 = 9, so 9000.
			activity.uploadRecord(getFilePath(), "mp3", (int) (180.0F - activity.remainingTime) * 1000);
		}
	}

}
