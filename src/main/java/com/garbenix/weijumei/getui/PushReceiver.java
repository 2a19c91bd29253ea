/*
 * Receives push-SDK broadcasts and turns each message into a system notification. For a message
 * action it sets the shared new-message flag and shows the main screen's badge. It then sends a
 * feedback receipt for the task and message ids and reads the title and content from the JSON
 * payload. If the payload is missing, either field is empty or parsing throws, the default title
 * and content strings are used instead. A client-id action only prints the id, and
 * showNotification chooses the tap target from AppConfig.appStarted and the sound from the
 * open_voice preference.
 */
package com.garbenix.weijumei.getui;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.igexin.sdk.PushConsts;
import com.igexin.sdk.PushManager;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.home.FrameMainActivity;
import com.garbenix.weijumei.home.StartActivity;
import com.garbenix.weijumei.util.AppConfig;

import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {
	/**
	 * Id for the next notification; it is incremented after each post so successive messages get
	 * distinct ids instead of replacing one another.
	 */
	private static int nextNotificationId = 0x30001;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			// The action extra selects the branch; actions other than the two handled here are
			// ignored.
			switch (bundle.getInt("action")) {
			case PushConsts.GET_MSG_DATA:
				try {
					AppConfig.hasNewMessage = true;
					if (FrameMainActivity.messageBadge != null) {
						FrameMainActivity.messageBadge.setVisibility(View.VISIBLE);
					}
					
					byte[] payload = bundle.getByteArray("payload");
					String taskid = bundle.getString("taskid");
					String messageid = bundle.getString("messageid");
					// Reports receipt of this message back to the push service; the result is only
					// printed and does not change what is shown.
					boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
					System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));
					System.out.println("bundle" + bundle.toString());

					if (payload != null) {
						String data = new String(payload);
						Log.d("garbenix", "receiver payload : " + data);
						JSONObject jsonObj = new JSONObject(data);
						// A missing key or a non-string value throws here, and the catch below
						// then posts the default notification.
						String subjectTitle = (String) jsonObj.get("title");
						String subjectContent = (String) jsonObj.get("content");
						System.out.println("ge tui message title~~~~~~~~~~~~~~~~~~" + subjectTitle);
						System.out.println("ge tui message content~~~~~~~~~~~~~~~~~~" + jsonObj.get("content"));
						if (TextUtils.isEmpty(subjectTitle) || TextUtils.isEmpty(subjectContent)) {
							showNotification(context, context.getResources().getString(R.string.push_default_title),
									context.getResources().getString(R.string.push_default_content));
						}
						else {
							showNotification(context, subjectTitle, subjectContent);
						}						
					}
					else {
						showNotification(context, context.getResources().getString(R.string.push_default_title),
								context.getResources().getString(R.string.push_default_content));
					}
				} catch (Exception e) {
					e.printStackTrace();
					showNotification(context, context.getResources().getString(R.string.push_default_title),
							context.getResources().getString(R.string.push_default_content));
				}
				break;
			case PushConsts.GET_CLIENTID:
				String cid = bundle.getString("clientid");
				System.out.println("cid cid cid~~~~~~~~~~~~~~~~~~" + cid);
				break;
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	public void showNotification(Context context, String subjectTitle, String subjectContent) {
		NotificationManager mNManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification mNotify = new Notification(R.mipmap.ic_launcher,
				context.getResources().getString(R.string.push_ticker), System.currentTimeMillis());
		mNotify.flags = Notification.FLAG_AUTO_CANCEL;
		SharedPreferences pref = context.getSharedPreferences("open_voice", Activity.MODE_PRIVATE);
		// The voice flag defaults to true, so sound stays on until the preference is stored as
		// false; vibration and lights are used in both cases.
		boolean push_voice = pref.getBoolean("voice", true);
		if (push_voice) {
			mNotify.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE
					| Notification.DEFAULT_LIGHTS;
		} else {
			mNotify.defaults = Notification.DEFAULT_VIBRATE
					| Notification.DEFAULT_LIGHTS;
		}
		Intent intent = null;
		// Tapping opens StartActivity while the app has not been started yet, and
		// FrameMainActivity otherwise.
		if (AppConfig.appStarted == false) {
			intent = new Intent(context, StartActivity.class);
		}
		else {
			intent = new Intent(context, FrameMainActivity.class);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mNotify.setLatestEventInfo(context, subjectTitle, subjectContent,
				PendingIntent.getActivity(context, 0, intent, 0));
		
		mNManager.notify(nextNotificationId++, mNotify);
		if (nextNotificationId == 10) {
			mNManager.cancel(nextNotificationId - 10);
		}
	}
	
}
