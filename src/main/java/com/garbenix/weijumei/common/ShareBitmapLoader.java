/*
 * Loads a share thumbnail in the background, using the default image URL when the given one is
 * empty. It then assembles the share link and sends a WeChat share with the static link,
 * description, title and that bitmap. Errors in either step are printed and swallowed, so a failed
 * download passes a null bitmap to the share.
 */
package com.garbenix.weijumei.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.garbenix.weijumei.util.AppConfig;

import java.net.URL;

public class ShareBitmapLoader extends AsyncTask {

  final BaseActivity activity;

  public ShareBitmapLoader(BaseActivity activity) {
    this.activity = activity;
  }

  @Override
  protected Object doInBackground(Object[] params) {
    return downloadBitmap((String) params[0]);
  }

  @Override
  protected void onPostExecute(Object result) {
    shareLoadedBitmap((Bitmap) result);
  }

  protected Bitmap downloadBitmap(String... params) {

    String shareImgUrl = params[0];
    Bitmap b = null;
    try {
      URL picUrl = new URL(TextUtils.isEmpty(shareImgUrl) ? AppConfig.DEFAULT_IMAGE_URL
          : shareImgUrl);
      b = BitmapFactory.decodeStream(picUrl.openStream());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return b;
  }

  protected void shareLoadedBitmap(Bitmap result) {
    try {
      // Called first, before the static caZan fields are read for weChatShare.
      activity.assembleCazanUrl();
      activity.weChatShare(activity.weChatOrFriends, BaseActivity.caZanUrl,
          BaseActivity.caZanDesc, BaseActivity.caZanTitle, result);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
