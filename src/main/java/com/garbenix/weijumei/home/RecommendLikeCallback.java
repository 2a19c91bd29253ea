package com.garbenix.weijumei.home;

import android.util.Log;

import com.a.a.a.q;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;

import b.a.a.a.e_2;

import org.json.JSONObject;

class RecommendLikeCallback extends q
{
  final RecommendScanActivity activity;
  
  RecommendLikeCallback(RecommendScanActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void a(int statusCode, e_2[] headers, Throwable throwable, JSONObject errorResponse)
  {
    try
    {
      if (errorResponse != null) {
        Log.d("ERROR", errorResponse.toString());
      }
      AppUtils.showCustomToast(LoadApp.getAppContext(), this.activity.res.getString(2131231079), this.activity.res);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  @Override
  public void a(int statusCode, e_2[] headers, String responseString, Throwable throwable)
  {
    try
    {
      if (throwable != null) {
        Log.d("ERROR", throwable.toString());
      }
      AppUtils.showCustomToast(LoadApp.getAppContext(), this.activity.res.getString(2131231079), this.activity.res);
      System.out.println("statusCode statusCode~~~~~~~~~~~" + statusCode);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  @Override
  public void a(int statusCode, e_2[] headers, JSONObject response)
  {
    System.out.println("Recommend url JSONObject~~~~~~~~~~~" + response.toString());
    try
    {
      int status = response.getInt("status");
      if (status == 1)
      {
        // Toggle the collect state and refresh the menu entries
        if (this.activity.collectState == 1)
        {
          this.activity.collectState = 0;
          AppUtils.showCustomToast(LoadApp.getAppContext(), this.activity.res.getString(2131231177), this.activity.res);
        }
        else
        {
          this.activity.collectState = 1;
          AppUtils.showCustomToast(LoadApp.getAppContext(), this.activity.res.getString(2131231179), this.activity.res);
        }
        this.activity.popMenu.updateItems(this.activity.buildMenuItems());
      }
      else if (status == -16)
      {
        AppConfig.needsRefresh = true;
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
      e.printStackTrace();
      AppUtils.showCustomToast(LoadApp.getAppContext(), this.activity.res.getString(2131231079), this.activity.res);
    }
  }
}
