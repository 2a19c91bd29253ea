/*
 * Downloads the share cover image to external storage on a background thread, then shares the
 * saved file through the channel picked by the activity's shareImageType. doInBackground returns
 * the file's absolute path, or an empty string on any failure. onPostExecute dismisses the loading
 * dialog first, then either shares or shows a failure toast. The URL comes from the static
 * BaseActivity.caZanCoverUrl.
 */
package com.garbenix.weijumei.common;

import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

class CoverImageDownloadTask extends AsyncTask {

  final BaseActivity activity;

  CoverImageDownloadTask(BaseActivity activity) {
    this.activity = activity;
  }

  @Override
  protected Object doInBackground(Object[] params) {
    return downloadCoverImage((String) params[0]);
  }

  @Override
  protected void onPostExecute(Object result) {
    shareDownloadedImage((String) result);
  }

  protected String downloadCoverImage(String... params) {
    String destination = "";
    // The default URL is written back into the static field, so later readers of caZanCoverUrl
    // also see it.
    if (TextUtils.isEmpty(BaseActivity.caZanCoverUrl)) {
      BaseActivity.caZanCoverUrl = AppConfig.DEFAULT_IMAGE_URL;
    }
    try {

      String FlashUrl = Environment.getExternalStorageDirectory().toString();

      File vTempFolder = new File(FlashUrl + "/WeiJuMei/Download");

      if (!vTempFolder.exists()) {

        if (!vTempFolder.mkdirs()) {
          System.out.println("创建下载文件夹失败！");
        }
      }

      // The suffix starts at the last '.', so ".../cover.jpg" gives ".jpg". With no dot,
      // lastIndexOf returns -1, substring throws, and the catch leaves the result empty.
      int index = BaseActivity.caZanCoverUrl.lastIndexOf(".");
      String postfix = BaseActivity.caZanCoverUrl.substring(index);

      URL myFileUrl = null;

      // The name is the current time in milliseconds plus the suffix, so successive downloads get
      // separate files.
      final File vTempImageFile = new File(FlashUrl + "/WeiJuMei/Download/"
          + new Date().getTime() + postfix);

      myFileUrl = new URL(BaseActivity.caZanCoverUrl);

      HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
      conn.setRequestMethod("GET");
      conn.setConnectTimeout(20000); // 设置超时间为20秒
      InputStream is = null;
      // Only a 200 reply yields a stream; otherwise it stays null, the output file is still
      // created, and destination stays "" so the caller reports failure.
      if (conn.getResponseCode() == 200) {
        is = conn.getInputStream();
      }
      byte[] buffer = new byte[4096];
      FileOutputStream os = new FileOutputStream(vTempImageFile);
      int len = 0;
      if (is != null) {
        while ((len = is.read(buffer)) != -1) {
          os.write(buffer, 0, len);
        }
        os.close();
        destination = vTempImageFile.getAbsolutePath();
      }
    } catch (Exception e) {
    }

    // An empty string signals failure to shareDownloadedImage, which checks it with
    // TextUtils.isEmpty.
    return destination;
  }

  protected void shareDownloadedImage(String result) {
    activity.dismissLoadingDialog();
    System.out.println("down load image~~~~~~~~~~~~~~~~~~~~" + result);
    String shareWeiBoImageUrl = result;
    if (!TextUtils.isEmpty(shareWeiBoImageUrl)) {

      // Cases 0 and 1 both go to the WeChat image share with weChatOrFriends passed along, case 2
      // goes to Weibo, case 3 goes to QQ, and any other value does nothing.
      switch (activity.shareImageType) {
        case 0:
        case 1:
          activity.weChatShareImage(activity.weChatOrFriends,
              shareWeiBoImageUrl);
          break;
        case 2:
          // shareToSiNaWeiBo takes no argument, so the path is set on the activity before the
          // call.
          activity.shareWeiBoImageUrl = shareWeiBoImageUrl;
          activity.shareToSiNaWeiBo();
          break;
        case 3:
          activity.shareImageToQQ(shareWeiBoImageUrl);
          break;
        default:
          break;
      }
    } else {
      AppUtils.showCustomToast(LoadApp.getAppContext(), "分享失败！", activity.res);
    }
  }
}
