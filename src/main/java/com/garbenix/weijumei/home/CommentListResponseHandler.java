/*
 * Applies one page of comments from the server to CommentActivity. refreshFlag 0 replaces the
 * list; any other value appends the next page. Status 1 passes the data array to parseComments and
 * refreshes the adapter, -16 logs out, and -16 or -24 on a refresh shows contentLayout in place of
 * the list. After any status or caught exception, onSuccess finishes the matching pull indicator,
 * clears loading, sets the footer and dismisses the dialog. Transport failures go to
 * showLoadFailure with the same flag.
 */
package com.garbenix.weijumei.home;

import android.util.Log;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.adapter.CommentAdapter;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.customize.LoadState;
import com.garbenix.weijumei.util.AppUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

class CommentListResponseHandler extends JsonHttpResponseHandler {
    final CommentActivity activity;
    final int refreshFlag;

    CommentListResponseHandler(final CommentActivity activity, final int refreshFlag) {
        super();
        this.activity = activity;
        this.refreshFlag = refreshFlag;
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
        System.out.println("Comment List JSONObject~~~~~~~~~~~" + response.toString());

        try {
            final int status = response.getInt("status");
            if (status == 1) {
                final JSONArray jArray = response.getJSONArray("data");
                if (refreshFlag == 0) {
                    activity.refreshLayout.setVisibility(View.VISIBLE);
                    activity.emptyView.setVisibility(View.GONE);
                    // On refresh the old comments are cleared first and the existing adapter is
                    // notified directly. Only the append branch creates an adapter when none
                    // exists.
                    activity.comments.clear();
                    activity.parseComments(jArray, 1);
                    activity.commentAdapter.notifyDataSetChanged();
                } else {
                    activity.parseComments(jArray, 1);
                    if (activity.commentAdapter == null) {
                        activity.commentAdapter = new CommentAdapter(LoadApp.getAppContext(), activity.comments, activity.res, activity.type);
                    }
                    activity.commentAdapter.notifyDataSetChanged();
                }
            } else if (status == -16) {
                AppUtils.logout(LoadApp.getAppContext());
                AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), activity.res);
                if (refreshFlag == 0) {
                    activity.contentLayout.setVisibility(View.VISIBLE);
                    activity.refreshLayout.setVisibility(View.GONE);
                } else {
                    // page was advanced before this request, so decrementing it makes the next
                    // load-more ask for the same page again.
                    activity.page--;
                }
            } else if (status == -24) {
                if (refreshFlag == 0) {
                    activity.contentLayout.setVisibility(View.VISIBLE);
                    activity.refreshLayout.setVisibility(View.GONE);
                } else {
                    activity.page--;
                }
            } else {
                AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), activity.res);
            }
        } catch (Exception e) {
            // Unlike the card list handler, a parse error here only shows a toast and leaves page
            // and visibility unchanged.
            e.printStackTrace();
            AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.UNKNOWN_ERROR), activity.res);
        }

        // The indicator that was pulled is the one finished: refresh for flag 0, load-more
        // otherwise.
        if(refreshFlag==0) {
            activity.refreshLayout.finishRefresh(0);
        } else {
            activity.refreshLayout.finishLoadMore(0);
        }
        activity.loading = false;
        activity.footerView.setState(LoadState.TheEnd, activity.loadMsg);
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, final JSONObject errorResponse) {
        try {
            // Logs the error body, when present, before reporting the failure for this
            // refreshFlag.
            if (errorResponse != null)
                Log.d("ERROR", errorResponse.toString());
            activity.showLoadFailure(refreshFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
        try {
            if (throwable != null)
                Log.d("ERROR", throwable.toString());
            System.out.println("statusCode statusCode~~~~~~~~~~~" + statusCode);
            activity.showLoadFailure(refreshFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
