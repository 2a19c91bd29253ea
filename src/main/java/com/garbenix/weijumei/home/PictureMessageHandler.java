/*
 * Turns the message codes posted by PictureJsInterface into view changes, running on the looper of
 * the thread that created the handler. Codes 0, 2 and 4 show the shared caZanTitle, 3 shows the
 * album name, and 5 and 6 show fixed titles. Code 1 starts a picture request, and code 4 also
 * reloads the saved level-3 page.
 */
package com.garbenix.weijumei.home;

import android.os.Handler;
import android.os.Message;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;

class PictureMessageHandler extends Handler
{
  final PictureManagerActivity activity;
  
  PictureMessageHandler(PictureManagerActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void handleMessage(Message message)
  {
    super.handleMessage(message);
    switch (message.what)
    {
      // Codes outside 0 to 6 are ignored.
      default: 
        return;
      case 0: 
        this.activity.titleView.setText(BaseActivity.caZanTitle);
        return;
      case 1: 
        // The dialog is shown before requestData starts; PictureJsonCallback closes it once the
        // reply has been handled.
        this.activity.showLoadingDialog(this.activity.res.getString(R.string.loading_pictures));
        this.activity.titleView.setText(this.activity.res.getString(R.string.picture_list_title));
        this.activity.requestData();
        return;
      case 2: 
        this.activity.titleView.setText(BaseActivity.caZanTitle);
        return;
      case 3: 
        this.activity.titleView.setText(this.activity.albumName);
        return;
      case 4: 
        this.activity.titleView.setText(BaseActivity.caZanTitle);
        // level3Url is the last in-app URL that PictureWebViewClient recorded while at level 3.
        this.activity.webView.loadUrl(this.activity.level3Url);
        return;
      case 5: 
        this.activity.titleView.setText("在线图片");
        return;
      case 6: 
        this.activity.titleView.setText("在线音乐");
        return;
      }
  }
}
