/*
 * Runs on the handler's looper and turns numeric messages from the recording threads and the
 * upload handler into UI work on RecordActivity. Message 100 advances the clock and 101 updates
 * the voice level. Message 102 resets the hint text and volume image, 103 shows the image for
 * voiceLevel, and 104 shows the formatted calendar time. Messages 105 and 106 post an upload
 * success or failure notification.
 */
package com.garbenix.weijumei.home;

import android.app.Notification;
import android.os.Handler;
import android.os.Message;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;

class RecordMessageHandler extends Handler
{

	final RecordActivity activity;

	RecordMessageHandler(RecordActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
		case 100:
			activity.tick();
			break;

		case 101:
			activity.updateVoice();
			break;

		case 102:
			activity.hintText.setText(activity.res.getString(R.string.record_hint_1));
			activity.volumeImage.setImageResource(R.drawable.record_anim0);
			break;

		case 103:
			// The drawable is looked up by name, so a record_anim image must exist for each
			// voiceLevel that can occur, 0 through 5.
			activity.volumeImage.setImageResource(activity.res.getIdentifier("record_anim" + activity.voiceLevel, "drawable", activity.getPackageName()));
			break;

		case 104:
			activity.hintText.setText(activity.timeFormat.format(activity.calendar.getTime()));
			break;

		// 上传成功提示通知
		case 105:
			try
			{
				activity.notification.flags = Notification.FLAG_AUTO_CANCEL;
				activity.notification.setLatestEventInfo(LoadApp.getAppContext(), activity.fileName, LoadApp.getAppContext().getString(R.string.uploadsuccess), null);
				// Both notification cases use the update_notification layout id as the
				// notification id, so each new notification replaces the one shown before.
				activity.notificationManager.notify(R.layout.update_notification, activity.notification);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			break;

		// 上传失败提示通知
		case 106:
			try
			{
				activity.notification.flags = Notification.FLAG_AUTO_CANCEL;
				activity.notification.setLatestEventInfo(LoadApp.getAppContext(), activity.fileName, LoadApp.getAppContext().getString(R.string.uploadfailure), null);
				activity.notificationManager.notify(R.layout.update_notification, activity.notification);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			break;
		}
	}

}
