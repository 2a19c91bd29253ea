/*
 * Handles the JSON reply to the picture-list request that requestData sends. A status of 1 loads
 * the server's relative url into the web view, but only at levels 1 and 4. Status -16 logs the
 * user out; any other status shows the server's msg as a toast. Transport failures go to
 * showFailure, and every onSuccess outcome ends by dismissing the loading dialog.
 */
package com.garbenix.weijumei.home;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class PictureJsonCallback extends JsonHttpResponseHandler
{
  final PictureManagerActivity activity;
  
  PictureJsonCallback(PictureManagerActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
  {
    this.activity.showFailure();
  }
  
  @Override
  public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
  {
    if (throwable != null) {
      Log.d("ERROR", throwable.toString());
    }
    this.activity.showFailure();
  }
  
  @Override
  public void onSuccess(int statusCode, Header[] headers, JSONObject response)
  {
    System.out.println("Picture Files JSONObject~~~~~~~~~~~" + response.toString());
    try
    {
      int status = response.getInt("status");
      if (status == 1)
      {
        // At levels 2, 3 and 5 a successful reply is parsed but nothing is loaded.
        if (PictureManagerActivity.pageLevel == 1)
        {
          // The server sends a path, so it is appended to ApiUrls.baseUrl. The full URL is kept in
          // level1Url so the page can be reloaded later.
          this.activity.level1Url = ApiUrls.baseUrl + response.getString("url");
          this.activity.webView.loadUrl(this.activity.level1Url);
        }
        else if (PictureManagerActivity.pageLevel == 4)
        {
          // 8 is View.GONE: both buttons are hidden on the level-4 picture list.
          this.activity.menuButton.setVisibility(8);
          this.activity.publishButton.setVisibility(8);
          this.activity.level4Url = ApiUrls.baseUrl + response.getString("url");
          this.activity.webView.loadUrl(this.activity.level4Url);
        }
      }
      else if (status == -16)
      {
        // Status -16 clears the login before showing the server's message.
        AppUtils.logout(LoadApp.getAppContext());
        AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), this.activity.res);
      }
      else
      {
        AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), this.activity.res);
      }
    }
    catch (JSONException e)
    {
      // Reached when status, url or msg is missing or has the wrong type. The user gets the
      // generic retry message instead.
      e.printStackTrace();
      AppUtils.showCustomToast(LoadApp.getAppContext(), this.activity.res.getString(R.string.network_error_retry), this.activity.res);
    }
    // Runs after every status branch and after the JSON error path, so the dialog shown by handler
    // message 1 closes.
    this.activity.dismissLoadingDialog();
  }
}
