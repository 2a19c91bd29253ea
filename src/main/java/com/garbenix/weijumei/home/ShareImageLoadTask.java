/*
 * Fetches a share thumbnail off the main thread and hands it to ShareActivity.weChatShare.
 * doInBackground downloads and decodes the image at params[0], and onPostExecute passes the
 * result, possibly null, with the activity's shareUrl, or caZanUrl when that is empty.
 */
package com.garbenix.weijumei.home;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.util.AppConfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class ShareImageLoadTask extends AsyncTask {
    final ShareActivity activity;

    public ShareImageLoadTask(ShareActivity activity) {
        this.activity = activity;
    }

    protected Object doInBackground(Object[] params) {
		return loadBitmap((String) params[0]);
    }

	protected void onPostExecute(Object object) {
		shareBitmap((Bitmap) object);
	}

	@SuppressWarnings("resource")
	protected Bitmap loadBitmap(String... params) {
		String imageUrl = params[0];
		Bitmap bitmap = null;
		InputStream is = null;
		URL url = null;
		try {
			// A null or empty URL falls back to DEFAULT_IMAGE_URL; any failure is printed and
			// leaves bitmap null.
			url = new URL(TextUtils.isEmpty(imageUrl) ? AppConfig.DEFAULT_IMAGE_URL : imageUrl);
			is = url.openStream();
			bitmap = BitmapFactory.decodeStream(is);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	protected void shareBitmap(Bitmap bitmap1) {
		try {
			// weChatOrFriends is forwarded unchanged; exceptions from the share call are only
			// printed.
			activity.weChatShare(
					activity.weChatOrFriends,
                    TextUtils.isEmpty(activity.shareUrl) ? BaseActivity.caZanUrl : activity.shareUrl,
					BaseActivity.caZanDesc,
                    BaseActivity.caZanTitle,
					bitmap1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
