package com.garbenix.weijumei.util;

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
			service.notification.setLatestEventInfo(service, service.title, service.getString(2131230926),
					pendingIntent);
			service.notificationManager.notify(2130968813, service.notification);
			service.onDownloadComplete();
			service.stopSelf();
			break;
		case 0:
			service.notification.flags = 16;
			service.notification.setLatestEventInfo(service, service.title, service.getString(2131230925), null);
			service.notificationManager.notify(2130968813, service.notification);
			service.stopSelf();
			break;
		}
	}
}
