/*
 * Handles one page of the voice list: page 0 replaces the list, and later pages append to it.
 * Status 1 shows the list, parses data into the shared static voiceList, and sets or refreshes
 * voiceAdapter. Status -16 logs out and -24 means no data. Both show the empty layout on page 0 or
 * step currentPage back on later pages. Every success ends by clearing isLoadingMore, setting the
 * footer to TheEnd with loadMsg and closing the dialog. Failures go to onLoadFailed with the page.
 */
package com.garbenix.weijumei.home;

import android.util.Log;
import android.view.View;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.adapter.VoiceListAdapter;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.customize.LoadState;
import com.garbenix.weijumei.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class VoiceManagerFileResponseHandler extends JsonHttpResponseHandler {

  final VoiceManagerActivity activity;
  final int page;

  VoiceManagerFileResponseHandler(VoiceManagerActivity activity, int page) {
    this.activity = activity;
    this.page = page;
  }

  @Override public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
    System.out.println("Voice Files JSONObject~~~~~~~~~~~" + response.toString());

    try {
      final int status_code = response.getInt("status");
      if (status_code == 1) {//成功
        activity.errorLayout.setVisibility(View.GONE);
        activity.emptyLayout.setVisibility(View.GONE);
        activity.refreshLayout.setVisibility(View.VISIBLE);

        JSONArray jsonArray = response.getJSONArray("data");
        // Page 0 clears the list before parsing, so a reload does not keep old items, and a new
        // adapter is set on the list view.
        if (page == 0) {
          VoiceManagerActivity.voiceList.clear();
          activity.parseVoiceList(jsonArray);

          VoiceManagerActivity.voiceAdapter =
              new VoiceListAdapter(VoiceManagerActivity.voiceList, activity, activity.res);
          activity.voiceListView.setAdapter(VoiceManagerActivity.voiceAdapter);
        } else {
          activity.parseVoiceList(jsonArray);

          // Creates the adapter if none exists yet, so notifyDataSetChanged always has an instance
          // to call.
          if (VoiceManagerActivity.voiceAdapter == null) {
            VoiceManagerActivity.voiceAdapter =
                new VoiceListAdapter(VoiceManagerActivity.voiceList, activity, activity.res);
          }
          VoiceManagerActivity.voiceAdapter.notifyDataSetChanged();
        }

        // endHint becomes the footer message set after the status checks.
        activity.loadMsg = activity.res.getString(R.string.endHint);
      } else if (status_code == -16) {
        AppUtils.logout(LoadApp.getAppContext());
        AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), activity.res);

        if (page == 0) {
          activity.emptyLayout.setVisibility(View.VISIBLE);
          activity.refreshLayout.setVisibility(View.GONE);
        } else {
          // Steps back the counter that VoiceManagerPageTask advanced before requesting; for
          // example, a failed page 3 returns currentPage to 2, so the next load asks for page 3
          // again.
          activity.currentPage--;
        }
      } else if (status_code == -24) {
        if (page == 0) {
          activity.emptyLayout.setVisibility(View.VISIBLE);
          activity.refreshLayout.setVisibility(View.GONE);
        } else {
          activity.currentPage--;
          activity.loadMsg = activity.res.getString(R.string.endNotice);
        }
      } else {
        AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), activity.res);
      }
    } catch (Exception e) {
      e.printStackTrace();
      AppUtils.showCustomToast(LoadApp.getAppContext(),
          activity.res.getString(R.string.error_BaseActivity_0), activity.res);
    }

    // Reset after every status, so the scroll listener's next idle-at-bottom check can start
    // another load.
    activity.isLoadingMore = false;
    activity.footerLoader.setState(LoadState.TheEnd, activity.loadMsg);

    // 关闭加载进度框
    activity.dismissLoadingDialog();
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
    activity.onLoadFailed(page);
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
    if (throwable != null) Log.d("ERROR", throwable.toString());

    activity.onLoadFailed(page);
  }

}
