/*
 * Handles the JSON reply that reloads an ApplicationFragment's two lists. On status 1 it clears
 * both static lists, parses "userdata" with kind 0 and "data" with kind 1, and notifies both
 * adapters. It then sizes both list views to their content and posts a ScrollToTopRunnable. Every
 * outcome ends by dismissing the progress dialog and completing the pull-to-refresh. The two
 * failure overloads and the exception path also show the server_error toast, while error statuses
 * show the server's "msg" text instead.
 */
package com.garbenix.weijumei.fragment;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

class ApplicationDataHandler extends JsonHttpResponseHandler {
    
    final ApplicationFragment context;
    
    ApplicationDataHandler(ApplicationFragment context) {
        this.context = context;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        System.out.println("App data new JSONObject~~~~~~~~~~~" + response.toString());
        try {
            final int result = response.getInt("status");
            if (result == 1) {
                // Both lists are cleared before either array is read, so a refresh replaces their
                // content rather than adding to it.
                ApplicationFragment.apps.clear();
                ApplicationFragment.moreApps.clear();
                final JSONArray existApps = response.getJSONArray("userdata");
                context.parseApps(existApps, 0);
                final JSONArray unknownApps = response.getJSONArray("data");
                context.parseApps(unknownApps, 1);
                ApplicationFragment.appAdapter.notifyDataSetChanged();
                ApplicationFragment.secondaryAdapter.notifyDataSetChanged();
                // The heights are recomputed only after both adapters are notified, so they are
                // based on the new row counts.
                AppUtils.setListViewHeightByContent(ApplicationFragment.appListView);
                AppUtils.setListViewHeightByContent(ApplicationFragment.secondaryListView);
                ApplicationFragment.appListView.setFocusable(false);
                ApplicationFragment.secondaryListView.setFocusable(false);
                // post queues the scroll on the view's message queue, so it runs after this
                // callback returns instead of in the middle of it.
                context.scrollRefresh.post(new ScrollToTopRunnable(this));
            } else if (result == -16) {
                AppUtils.logout(LoadApp.getAppContext());
                AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), context.resources);
            } else {
                AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), context.resources);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showCustomToast(LoadApp.getAppContext(), context.resources.getString(R.string.server_error), context.resources);
        }
        // These two calls run after every status branch and after the catch, so the progress
        // dialog and the refresh spinner are cleared on every reply.
        context.dismissProgress();
        context.scrollRefresh.onRefreshComplete();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        if (errorResponse != null) Log.d("ERROR", errorResponse.toString());
        context.dismissProgress();
        context.scrollRefresh.onRefreshComplete();
        AppUtils.showCustomToast(LoadApp.getAppContext(), context.resources.getString(R.string.server_error), context.resources);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        if (throwable != null) Log.d("ERROR", throwable.toString());
        context.dismissProgress();
        System.out.println("statusCode statusCode~~~~~~~~~~~" + statusCode);
        context.scrollRefresh.onRefreshComplete();
        AppUtils.showCustomToast(LoadApp.getAppContext(), context.resources.getString(R.string.server_error), context.resources);
    }
}
