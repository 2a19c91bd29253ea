/*
 * Handles a page of comments for ArticleFavoriteScanActivity. refreshMode 0 replaces the
 * activity's comment list. Any other value appends to it and creates the CommentAdapter if none
 * exists. The adapter is then notified. On statuses -16 and -24, a replace shows the empty layout,
 * while an append steps page back by one to undo the increment made by LoadNextPageTask. Every
 * success clears isLoading and sets the footer to TheEnd; failures hand over to showLoadFailure.
 */
package com.garbenix.weijumei.home;

import android.util.Log;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.adapter.CommentAdapter;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.customize.LoadState;
import com.garbenix.weijumei.util.AppUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

class CommentListCallback extends JsonHttpResponseHandler {

    private final ArticleFavoriteScanActivity activity;
    /**
     * 0 means a fresh load that replaces the list; any other value means a further page appended
     * to it.
     */
    private final int refreshMode;

    CommentListCallback(ArticleFavoriteScanActivity activity, int refreshMode) {
        this.activity = activity;
        this.refreshMode = refreshMode;
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
        System.out.println("Comment List JSONObject~~~~~~~~~~~" + response.toString());
        try {
            int status = response.getInt("status");
            if (status == 1) {
                JSONArray list = response.getJSONArray("data");
                if (refreshMode == 0) {
                    activity.comments.clear();
                    activity.parseComments(list, 1);
                } else {
                    activity.parseComments(list, 1);
                    // The adapter is created only on the append path; the replace path calls
                    // notifyDataSetChanged on the adapter the activity already holds.
                    if (activity.commentAdapter == null)
                        activity.commentAdapter = new CommentAdapter(LoadApp.getAppContext(), activity.comments, activity.res, 4);
                }
                activity.commentAdapter.notifyDataSetChanged();
            } else if (status == -16) {
                AppUtils.logout(LoadApp.getAppContext());
                if (refreshMode == 0) {
                    activity.emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    // Example: LoadNextPageTask raised page from 2 to 3; an error reply brings it
                    // back to 2, so the next load asks for page 3 again.
                    activity.page--;
                }
            } else if (status == -24) {
                if (refreshMode == 0) {
                    activity.emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    activity.page--;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after any status and after a parse exception, so ScrollLoadListener may start
        // another load.
        activity.isLoading = false;
        activity.footerView.setState(LoadState.TheEnd, activity.loadMsg);
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, final JSONObject errorResponse) {
        try {
            if (errorResponse != null) {
                Log.d("ERROR", errorResponse.toString());
            }
            activity.showLoadFailure();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
        try {
            if (error != null) {
                Log.d("ERROR", error.toString());
            }
            System.out.println("statusCode statusCode~~~~~~~~~~~" + statusCode);
            activity.showLoadFailure();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
