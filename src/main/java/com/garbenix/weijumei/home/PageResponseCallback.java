/*
 * Applies one page of the app-list reply to AppListActivity, whose static apps list and adapter it
 * shares. Page 0 replaces the list and builds a new adapter; later pages append and notify the
 * existing one. A non-success status rolls the page counter back so the same page can be asked for
 * again. Every JSON reply ends by clearing the loading flag, setting the footer and closing the
 * loading dialog.
 */
package com.garbenix.weijumei.home;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.adapter.AnimatedItemAdapter;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.customize.LoadState;
import com.garbenix.weijumei.util.AppUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class PageResponseCallback extends JsonHttpResponseHandler {
    final AppListActivity activity;
    /**
     * The page this request asked for, fixed when it was created, so the reply is handled as that
     * page even if activity.page has moved on.
     */
    final int page;

    PageResponseCallback(AppListActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        System.out.println("AppList JSONObject~~~~~~~~~~~" + response.toString());
        String footerText = "";
        try {
            int status = response.getInt("status");
            if (status == 1) {
                // A refresh empties the list before parsing, so page 0 data is never mixed with
                // older pages.
                if (page == 0) {
                    AppListActivity.apps.clear();
                }
                activity.parseApps(response.getJSONArray("data"));
                // A later page also builds the adapter when none exists yet, instead of notifying
                // a null one.
                if (page == 0 || AppListActivity.adapter == null) {
                    AppListActivity.adapter = new AnimatedItemAdapter(AppListActivity.apps, activity, activity.res);
                    activity.listView.setAdapter(AppListActivity.adapter);
                } else {
                    AppListActivity.adapter.notifyDataSetChanged();
                }
                activity.refreshLayout.setVisibility(View.VISIBLE);
                activity.errorLayout.setVisibility(View.GONE);
            } else {
                if (page > 0) {
                    // Undoes the step taken before the load: with page at 3 and a rejected reply,
                    // page goes back to 2, so the next load asks for 3 again.
                    activity.page--;
                }
                if (status == -24) {
                    // Status -24 ends the list quietly, with footer text and no toast.
                    footerText = activity.res.getString(R.string.no_more_apps);
                } else {
                    if (status == -16) {
                        AppUtils.logout(LoadApp.getAppContext());
                    }
                    AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), activity.res);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached even after a parse error, so a broken reply still releases the loading flag and
        // the dialog.
        activity.loading = false;
        activity.footer.setState(LoadState.TheEnd, footerText);
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // Both failure overloads hand the requested page to showLoadFailure.
        activity.showLoadFailure(page);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        activity.showLoadFailure(page);
    }
}
