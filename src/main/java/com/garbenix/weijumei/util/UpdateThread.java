/*
 * Runs the download off the calling thread and reports the outcome through the service's handler:
 * what 1 when downloadFile returns a positive length, what 0 when it throws.
 */
package com.garbenix.weijumei.util;

import android.os.Message;

class UpdateThread extends Thread {
	
	final UpdateService service;
	
	UpdateThread(UpdateService service) {
		this.service = service;
	}
	
	@Override
	public void run() {
		Message message = new Message();
		try {
			long len = service.downloadFile(UpdateService.downloadUrl, ApkFiles.apkFile.toString());
			if (len > 0L) {
				message.what = 1;
				service.handler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			message.what = 0;
			service.handler.sendMessage(message);
		}
	}
}
