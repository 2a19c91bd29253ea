package com.garbenix.weijumei.home;

import android.util.Log;

import com.a.a.a.q;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppUtils;

import b.a.a.a.e_2;

import org.json.JSONException;
import org.json.JSONObject;

class PictureJsonCallback extends q
{
  final PictureManagerActivity activity;
  
  PictureJsonCallback(PictureManagerActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void a(int statusCode, e_2[] headers, Throwable throwable, JSONObject errorResponse)
  {
    this.activity.showFailure();
  }
  
  @Override
  public void a(int statusCode, e_2[] headers, String responseString, Throwable throwable)
  {
    if (throwable != null) {
      Log.d("ERROR", throwable.toString());
    }
    this.activity.showFailure();
  }
  
  @Override
  public void a(int statusCode, e_2[] headers, JSONObject response)
  {
    System.out.println("Picture Files JSONObject~~~~~~~~~~~" + response.toString());
    try
    {
      int status = response.getInt("status");
      if (status == 1)
      {
        if (PictureManagerActivity.pageLevel == 1)
        {
          this.activity.albumsUrl = ApiUrls.BASE_URL + response.getString("url");
          this.activity.webView.loadUrl(this.activity.albumsUrl);
        }
        else if (PictureManagerActivity.pageLevel == 4)
        {
          this.activity.menuButton.setVisibility(8);
          this.activity.publishButton.setVisibility(8);
          this.activity.picturesUrl = ApiUrls.BASE_URL + response.getString("url");
          this.activity.webView.loadUrl(this.activity.picturesUrl);
        }
      }
      else if (status == -16)
      {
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
      e.printStackTrace();
      AppUtils.showCustomToast(LoadApp.getAppContext(), this.activity.res.getString(2131231079), this.activity.res);
    }
    this.activity.dismissLoadingDialog();
  }
}
