/*
 * Handles the server reply to the collect toggle sent from RecommendScanActivity. On status 1 it
 * flips workType between 1 (collected) and 0, shows a matching toast, and rebuilds the share menu
 * items so they reflect the new state. Status -16 forces a refresh and logout, and other statuses
 * show the server's msg. Every failure or exception ends in a toast instead of being thrown.
 */
package com.garbenix.weijumei.home;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class RecommendLikeCallback extends JsonHttpResponseHandler
{
  final RecommendScanActivity activity;
  
  RecommendLikeCallback(RecommendScanActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
  {
    // The try block keeps a failure inside the toast or resource lookup from escaping the HTTP
    // callback.
    try
    {
      // The error body may be missing, so it is logged only when present.
      if (errorResponse != null) {
        Log.d("ERROR", errorResponse.toString());
      }
      AppUtils.showCustomToast(LoadApp.getAppContext(), this.activity.res.getString(R.string.network_error_retry), this.activity.res);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  @Override
  public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
  {
    try
    {
      if (throwable != null) {
        Log.d("ERROR", throwable.toString());
      }
      AppUtils.showCustomToast(LoadApp.getAppContext(), this.activity.res.getString(R.string.network_error_retry), this.activity.res);
      System.out.println("statusCode statusCode~~~~~~~~~~~" + statusCode);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  @Override
  public void onSuccess(int statusCode, Header[] headers, JSONObject response)
  {
    System.out.println("Recommend url JSONObject~~~~~~~~~~~" + response.toString());
    try
    {
      int status = response.getInt("status");
      if (status == 1)
      {
        // Toggle the collect state and refresh the menu entries
        if (this.activity.workType == 1)
        {
          this.activity.workType = 0;
          AppUtils.showCustomToast(LoadApp.getAppContext(), this.activity.res.getString(R.string.collect_cancelled), this.activity.res);
        }
        else
        {
          this.activity.workType = 1;
          AppUtils.showCustomToast(LoadApp.getAppContext(), this.activity.res.getString(R.string.collect_done), this.activity.res);
        }
        // The menu is rebuilt after the flip, so buildMenuItems sees the new workType.
        this.activity.sharePopMenu.replaceItems(this.activity.buildMenuItems());
      }
      else if (status == -16)
      {
        // Status -16 sets refreshAfterLogin and re-runs the activity's onResume directly. It then
        // clears the login and shows the server message.
        AppConfig.refreshAfterLogin = true;
        this.activity.onResume();
        AppUtils.logout(LoadApp.getAppContext());
        AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), this.activity.res);
      }
      else
      {
        AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), this.activity.res);
      }
    }
    catch (Exception e)
    {
      // A missing status or msg key ends here with the generic retry message.
      e.printStackTrace();
      AppUtils.showCustomToast(LoadApp.getAppContext(), this.activity.res.getString(R.string.network_error_retry), this.activity.res);
    }
  }
}
