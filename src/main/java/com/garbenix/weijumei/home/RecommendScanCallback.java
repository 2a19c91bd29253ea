package com.garbenix.weijumei.home;

import android.util.Log;

import com.a.a.a.q;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppUtils;

import b.a.a.a.e_2;

import org.json.JSONObject;

class RecommendScanCallback extends q
{
  final RecommendScanActivity activity;
  
  RecommendScanCallback(RecommendScanActivity activity)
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
      this.activity.hideViews();
      this.activity.retryButton.setVisibility(0);
      this.activity.dismissLoadingDialog();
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
      this.activity.hideViews();
      this.activity.retryButton.setVisibility(0);
      this.activity.dismissLoadingDialog();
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
        this.activity.progressBar.setVisibility(0);
        this.activity.webView.setVisibility(0);
        this.activity.likeButton.setVisibility(0);
        this.activity.commentButton.setVisibility(0);
        this.activity.shareButton.setVisibility(0);
        this.activity.retryButton.setVisibility(8);
        this.activity.worksUrl = response.has("worksurl") ? response.getString("worksurl") : "";
        System.out.println("Open url~~~~~~~~~~~" + this.activity.worksUrl);
        // Relative work paths are resolved against the base URL
        this.activity.webView.loadUrl(this.activity.worksUrl.startsWith(ApiUrls.HTTP_PREFIX) ? this.activity.worksUrl : ApiUrls.BASE_URL + this.activity.worksUrl);
        this.activity.titleView.setText(response.has("sharetitle") ? response.getString("sharetitle") : "");
        this.activity.ownerId = response.has("ouid") ? response.getInt("ouid") : -1;
        this.activity.commentCount = response.has("commentnum") ? response.getInt("commentnum") : 0;
        this.activity.likeCount = response.has("like") ? response.getInt("like") : 0;
        this.activity.likeState = response.has("likestate") ? response.getInt("likestate") : 0;
        this.activity.collectState = response.has("iscollect") ? response.getInt("iscollect") : 0;
        this.activity.likeIcon.setImageResource(this.activity.likeState == 1 ? 2130837641 : 2130837646);
        RecommendScanActivity.likeCountView.setText(this.activity.likeCount != 0 ? String.valueOf(this.activity.likeCount) : "");
        RecommendScanActivity.commentCountView.setText(this.activity.commentCount != 0 ? String.valueOf(this.activity.commentCount) : "");
        BaseActivity.caZanTitle = response.has("sharetitle") ? response.getString("sharetitle") : "";
        BaseActivity.caZanDesc = response.has("worksdesc") ? response.getString("worksdesc") : "";
        BaseActivity.caZanCoverUrl = response.has("worksimg") ? response.getString("worksimg") : "";
        BaseActivity.caZanUrl = response.has("shareurl") ? response.getString("shareurl") : "";
        this.activity.initPopMenu();
      }
      else if (status == -16)
      {
        this.activity.hideViews();
        this.activity.retryButton.setVisibility(8);
        this.activity.detailButton.setVisibility(0);
        AppUtils.logout(LoadApp.getAppContext());
        AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), this.activity.res);
      }
      else
      {
        this.activity.hideViews();
        this.activity.retryButton.setVisibility(8);
        this.activity.detailButton.setVisibility(0);
        this.activity.authorView.setText(this.activity.res.getString(2131231172));
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      AppUtils.showCustomToast(LoadApp.getAppContext(), this.activity.res.getString(2131231079), this.activity.res);
    }
    this.activity.dismissLoadingDialog();
  }
  
  @Override
  public void a(long bytesWritten, long totalSize)
  {
    super.a(bytesWritten, totalSize);
  }
}
