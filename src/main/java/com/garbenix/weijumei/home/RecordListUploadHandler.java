/*
 * Handles the reply for each file in a multi-file upload from the record list screen, where each
 * success starts the next file. A body containing 100 advances uploadIndex, updates progress and
 * either uploads the next file or finishes. Finishing happens after the last entry of
 * SelectAdapter.selectedItems and toasts, clears records and leaves the screen according to
 * recordMode. Non-200 codes, exceptions and network failures call uploadFailTips with the current
 * file name.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.adapter.SelectAdapter;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppUtils;

import cz.msebera.android.httpclient.Header;

class RecordListUploadHandler extends AsyncHttpResponseHandler
{
	final RecordListActivity activity;

	RecordListUploadHandler(RecordListActivity activity)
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
				// The body is matched by substring rather than parsed as JSON, and the order 100,
				// then -16, then -20 decides which branch wins.
				if (jsonObject.contains("100"))
				{
					activity.uploadIndex++;
					activity.updateProgress();
					// The early return keeps the dialog open between files; for example, with 3
					// selected, reaching index 1 or 2 starts the next upload, and only reaching 3
					// finishes.
					if (activity.uploadIndex < SelectAdapter.selectedItems.size())
					{
						activity.uploadNextFile();
						return;
					}
					else
					{
						// The elapsed time printed below is the difference between this moment and
						// lastUploadTime, measured in milliseconds.
						activity.lastTime = System.currentTimeMillis();
						System.out.println("上传了" + SelectAdapter.selectedItems.size() + "段录音，用时：" + (activity.lastTime - activity.lastUploadTime) + "毫秒！");

						AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.uploadsuccess), activity.res);
						activity.clearRecords();
						// A recordMode of 1 slides this screen away; any other mode opens
						// VoiceManagerActivity.
						if (activity.recordMode == 1)
						{
							activity.exitAnimation(R.anim.slide_bottom_out);
						}
						else
						{
							Intent intent = new Intent(LoadApp.getAppContext(), VoiceManagerActivity.class);
							activity.enterAnimation(intent, R.anim.slide_left_out);
						}
					}
				}
				else if (jsonObject.contains("-16"))
				{
					AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.nologin_error), activity.res);
				}
				else if (jsonObject.contains("-20"))
				{
					AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.uploadfailure), activity.res);
				}
				// This is reached after the final file or an error status, and the static dialog
				// is checked for null before it is dismissed.
				if (RecordListActivity.dialog != null)
				{
					RecordListActivity.dialog.dismiss();
				}
			}
			else
			{
				activity.uploadFailTips(RecordListActivity.currentFileName);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			activity.uploadFailTips(RecordListActivity.currentFileName);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
	{
		activity.uploadFailTips(RecordListActivity.currentFileName);
		if (error != null)
		{
			error.printStackTrace();
		}
	}

}
