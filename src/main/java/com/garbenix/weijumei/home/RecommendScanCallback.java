/*
 * Handles the reply that loads one recommended work. On status 1 it reveals the work views, loads
 * the work page, and copies counters and flags into activity fields and share texts into the
 * static BaseActivity fields; the popup menu is built only after all of that. Status -16 and any
 * other status hide the work and show the detail button. Network failures hide the work and show
 * the retry button instead. The loading dialog is dismissed on every path shown.
 */
package com.garbenix.weijumei.home;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class RecommendScanCallback extends JsonHttpResponseHandler
{
  final RecommendScanActivity activity;
  
  RecommendScanCallback(RecommendScanActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
  {
    try
    {
      if (errorResponse != null) {
        Log.d("ERROR", errorResponse.toString());
      }
      // Everything is hidden first, so after a network error the retry button is the only control
      // left.
      this.activity.hideViews();
      this.activity.retryButton.setVisibility(0);
      this.activity.dismissLoadingDialog();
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
      this.activity.hideViews();
      this.activity.retryButton.setVisibility(0);
      this.activity.dismissLoadingDialog();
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
        // The bar is shown here; RecommendWebChromeClient hides it again when the page reaches
        // 100.
        this.activity.progressBar.setVisibility(0);
        this.activity.webView.setVisibility(0);
        this.activity.likeButton.setVisibility(0);
        this.activity.commentButton.setVisibility(0);
        this.activity.menuButton.setVisibility(0);
        this.activity.retryButton.setVisibility(8);
        // Each missing key falls back to a default: empty text, -1 for the owner id, and 0 for the
        // counters and flags.
        this.activity.scanUrl = response.has("worksurl") ? response.getString("worksurl") : "";
        System.out.println("Open url~~~~~~~~~~~" + this.activity.scanUrl);
        // Relative work paths are resolved against the base URL
        this.activity.webView.loadUrl(this.activity.scanUrl.startsWith(ApiUrls.httpPrefix) ? this.activity.scanUrl : ApiUrls.baseUrl + this.activity.scanUrl);
        this.activity.titleView.setText(response.has("sharetitle") ? response.getString("sharetitle") : "");
        // -1 marks a work with no owner id in the reply.
        this.activity.ownerId = response.has("ouid") ? response.getInt("ouid") : -1;
        this.activity.commentNum = response.has("commentnum") ? response.getInt("commentnum") : 0;
        this.activity.likeNum = response.has("like") ? response.getInt("like") : 0;
        this.activity.likeState = response.has("likestate") ? response.getInt("likestate") : 0;
        this.activity.workType = response.has("iscollect") ? response.getInt("iscollect") : 0;
        // Only a likeState of exactly 1 shows the filled heart.
        this.activity.likeIcon.setImageResource(this.activity.likeState == 1 ? R.drawable.icon_love : R.drawable.icon_unlove);
        // A zero count shows as empty text instead of "0". For example, like 0 shows nothing and
        // like 12 shows "12". Both count views are static fields of RecommendScanActivity.
        RecommendScanActivity.likeCountView.setText(this.activity.likeNum != 0 ? String.valueOf(this.activity.likeNum) : "");
        RecommendScanActivity.commentCountView.setText(this.activity.commentNum != 0 ? String.valueOf(this.activity.commentNum) : "");
        // These static share fields are overwritten for every work that loads. Missing keys clear
        // them to empty instead of keeping the previous work's values.
        BaseActivity.caZanTitle = response.has("sharetitle") ? response.getString("sharetitle") : "";
        BaseActivity.caZanDesc = response.has("worksdesc") ? response.getString("worksdesc") : "";
        BaseActivity.caZanCoverUrl = response.has("worksimg") ? response.getString("worksimg") : "";
        BaseActivity.caZanUrl = response.has("shareurl") ? response.getString("shareurl") : "";
        // Built after every field above is set, so anything it reads from them is current.
        this.activity.initPopMenu();
      }
      else if (status == -16)
      {
        this.activity.hideViews();
        this.activity.retryButton.setVisibility(8);
        // Unlike a network failure, a server-side refusal offers the detail button, not retry.
        this.activity.detailButton.setVisibility(0);
        AppUtils.logout(LoadApp.getAppContext());
        AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), this.activity.res);
      }
      else
      {
        this.activity.hideViews();
        this.activity.retryButton.setVisibility(8);
        this.activity.detailButton.setVisibility(0);
        // Any status other than 1 or -16 is treated as a missing work.
        this.activity.authorView.setText(this.activity.res.getString(R.string.work_not_found));
      }
    }
    catch (Exception e)
    {
      // A key with the wrong type, such as a non-numeric ouid, lands here after some views may
      // already have changed. The dialog below still closes.
      e.printStackTrace();
      AppUtils.showCustomToast(LoadApp.getAppContext(), this.activity.res.getString(R.string.network_error_retry), this.activity.res);
    }
    this.activity.dismissLoadingDialog();
  }
  
  @Override
  public void onProgress(long bytesWritten, long totalSize)
  {
    // Progress is passed to the library unchanged; nothing else happens here.
    super.onProgress(bytesWritten, totalSize);
  }
}
