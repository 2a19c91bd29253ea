/*
 * Handles the JSON reply to an AppFragment list request and updates the fragment's static app
 * list, adapter and layouts. The "status" field picks the path. Status 1 parses the "data" array
 * into AppFragment.apps. Status -16 logs the user out. Status -24 and any exception fall back to
 * the loading layout in mode 0, or step the page counter back in other modes. After every status
 * branch and the catch, onSuccess clears the loading flag and puts the footer into the TheEnd
 * state with the current title. Both failure overloads pass cleanup to onLoadFinished with the
 * same mode.
 */
package com.garbenix.weijumei.fragment;

import android.util.Log;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.adapter.AnimatedItemAdapter;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.customize.LoadState;
import com.garbenix.weijumei.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

class AppDataHandler extends JsonHttpResponseHandler {
    
    /**
     * Refresh mode given by the caller. With 0 the current list is cleared and replaced; any other
     * value appends another page to it.
     */
    final int mode;
    
    final AppFragment context;
    
    AppDataHandler(AppFragment context, int refreshMode) {
        this.context = context;
        mode = refreshMode;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        System.out.println("App data JSONObject~~~~~~~~~~~" + response.toString());
        try {
            final int result = response.getInt("status");
            if (result == 1) {
                context.retryLayout.setVisibility(View.GONE);
                context.refreshLayout.setVisibility(View.VISIBLE);
                final JSONArray data = response.getJSONArray("data");
                // Clearing before parseApps makes a mode-0 reply replace the list; the other
                // branch appends to what is already there.
                if (mode == 0) {
                    AppFragment.apps.clear();
                    AppFragment.parseApps(data);
                    AppFragment.adapter.notifyDataSetChanged();
                } else {
                    AppFragment.parseApps(data);
                    // The adapter is created on first use on the append path, over the same static
                    // apps list that parseApps fills.
                    if (AppFragment.adapter == null) {
                        AppFragment.adapter = new AnimatedItemAdapter(AppFragment.apps, context.getActivity(), context.resources);
                    }
                    AppFragment.adapter.notifyDataSetChanged();
                }
                // title is not shown here; it is handed to the footer view at the end of this
                // method.
                context.title = context.resources.getString(R.string.ptr_loading);
            } else if (result == -16) {
                AppUtils.logout(LoadApp.getAppContext());
                AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), context.resources);
                if (mode == 0) {
                    context.loadingLayout.setVisibility(View.VISIBLE);
                    context.refreshLayout.setVisibility(View.GONE);
                } else {
                    // Undoes the page increment done before the request (see LoadMoreRunnable), so
                    // the next load-more asks for the same page again.
                    --context.page;
                }
            } else if (result == -24) {
                if (mode == 0) {
                    context.loadingLayout.setVisibility(View.VISIBLE);
                    context.refreshLayout.setVisibility(View.GONE);
                } else {
                    --context.page;
                    // For an append request, -24 keeps the page where it was and gives the footer
                    // the ptr_no_more text.
                    context.title = context.resources.getString(R.string.ptr_no_more);
                }
            } else {
                AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), context.resources);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A missing "status" or "data" field, or a bad type, lands here. It takes the same
            // fallback as -24 and also shows the server_error toast.
            if (mode == 0) {
                context.loadingLayout.setVisibility(View.VISIBLE);
                context.refreshLayout.setVisibility(View.GONE);
            } else {
                --context.page;
                context.title = context.resources.getString(R.string.ptr_no_more);
            }
            AppUtils.showCustomToast(LoadApp.getAppContext(), context.resources.getString(R.string.server_error), context.resources);
        }
        // Runs after every status branch and after the catch, so the loading flag and the footer
        // are reset whatever the reply held.
        context.loading = false;
        context.footerView.setState(LoadState.TheEnd, context.title);
        context.dismissProgress();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        if (errorResponse != null) Log.d("ERROR", errorResponse.toString());
        // Transport and HTTP errors do no UI work here; the fragment handles them given the mode.
        context.onLoadFinished(mode);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        if (throwable != null) Log.d("ERROR", throwable.toString());
        System.out.println("statusCode statusCode~~~~~~~~~~~" + statusCode);
        context.onLoadFinished(mode);
    }
}
