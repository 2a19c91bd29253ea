/*
 * Turns the download thread's result codes into notifications for the update service. Code 1 posts
 * a notice whose tap opens the downloaded APK with the package-archive type, calls
 * onDownloadComplete and stops the service. Code 0 posts a failure notice with no action and stops
 * the service. Other codes are ignored. The Handler binds to the thread that constructs it, so
 * this work runs there, not on the download thread.
 */
package com.garbenix.weijumei.util;

import com.garbenix.weijumei.R;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {

	final UpdateService service;

	UpdateHandler(UpdateService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message message) {
		Uri uri;
		Intent intent;
		PendingIntent pendingIntent;
		
		switch (message.what) {
		case 1:
			uri = Uri.fromFile(ApkFiles.apkFile);
			intent = new Intent("android.intent.action.VIEW");
			intent.setDataAndType(uri,
					"application/vnd.android.package-archive");
			pendingIntent = PendingIntent.getActivity(service, 0,
					intent, 0);
			service.notification.flags = 16;
			service.notification.setLatestEventInfo(service, service.title, service.getString(R.string.download_done),
					pendingIntent);
			// Using the layout id as the notification id means each notify replaces any earlier
			// notification posted with that id.
			service.notificationManager.notify(R.layout.update_notification, service.notification);
			service.onDownloadComplete();
			service.stopSelf();
			break;
		case 0:
			service.notification.flags = 16;
			service.notification.setLatestEventInfo(service, service.title, service.getString(R.string.download_failed), null);
			service.notificationManager.notify(R.layout.update_notification, service.notification);
			service.stopSelf();
			break;
		}
	}
}
