/*
 * Handles the reply to a single recording upload from RecordActivity. Results are reported both as
 * a notification, by sending 105 or 106 to the activity handler, and as toasts. Upload progress
 * goes to the static dialog and to a notification. A body containing 100 also leaves the screen
 * according to AppConfig.voiceManagerMode, but only while RecordActivity is the current activity.
 * Both completion callbacks end by dismissing the dialog.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;

import cz.msebera.android.httpclient.Header;

class RecordUploadHandler extends AsyncHttpResponseHandler
{
	final RecordActivity activity;

	RecordUploadHandler(RecordActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
	{
		try
		{
			String jsonObject = new String(responseBody, "UTF-8");
			System.out.println("Upload VoiceInfo jsonObject~~~~~~~~~~~" + jsonObject);
			if (statusCode == 200)
			{
				// The body is matched by substring, not parsed, and 100 is tested before -16 and
				// -20.
				if (jsonObject.contains("100"))
				{
					activity.handler.sendEmptyMessage(105);

					// Navigation and the toast happen only while the recording screen is current.
					// Mode 0 becomes 1 and slides back, mode 2 opens VoiceManagerActivity, and
					// mode 1 does nothing more.
					if (activity.getCurrentActivity() instanceof RecordActivity)
					{
						AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.uploadsuccess), activity.res);
						if (AppConfig.voiceManagerMode == 0)
						{
							AppConfig.voiceManagerMode = 1;
							activity.exitAnimation(R.anim.slide_bottom_out);
						}
						else if (AppConfig.voiceManagerMode == 2)
						{
							Intent intent = new Intent(LoadApp.getAppContext(), VoiceManagerActivity.class);
							activity.enterAnimation(intent, R.anim.slide_left_out);
						}
					}

				}
				else if (jsonObject.contains("-16"))
				{
					// A -16 reply reports failure and also logs the user out.
					activity.handler.sendEmptyMessage(106);
					AppUtils.logout(LoadApp.getAppContext());
					AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.nologin_error), activity.res);
				}
				else if (jsonObject.contains("-20"))
				{
					activity.handler.sendEmptyMessage(106);
					AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.uploadfailure), activity.res);
				}
			}
			else
			{
				activity.handler.sendEmptyMessage(106);
				activity.uploadFailTips(activity.fileName);
			}
		}
		catch (Exception e)
		{
			activity.handler.sendEmptyMessage(106);
			activity.uploadFailTips(activity.fileName);
			e.printStackTrace();
		}
		// The dialog is dismissed after every success-callback path, including the error branches
		// and the catch.
		RecordActivity.dialog.dismiss();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
	{
		try
		{
			if (error != null)
			{
				error.printStackTrace();
			}

			activity.handler.sendEmptyMessage(106);
			activity.uploadFailTips(activity.fileName);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		RecordActivity.dialog.dismiss();
	}

	@Override
	public void onProgress(long writeLength, long totalLength)
	{
		super.onProgress(writeLength, totalLength);
		// The rate is the percentage of bytes written; for example, 512 of 2048 gives 25. A total
		// of 0 makes the cast yield Integer.MAX_VALUE, or 0 when nothing was written, and the rate
		// < 101 check drops the first case.
		int rate = (int) (writeLength * 1.0 / totalLength * 100);
		if (rate < 101)
		{
			RecordActivity.dialog.setProgress(rate, activity.fileName);
			activity.createNotification(activity.fileName, rate);
		}
	}

}
