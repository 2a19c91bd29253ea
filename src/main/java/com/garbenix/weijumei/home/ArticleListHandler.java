/*
 * Applies one page of the personal center's works list to the shared activity state. On status 1
 * the JSON "data" array is parsed into activity.items, replacing the items for page 0 and
 * appending them otherwise, and then the adapter is refreshed. Some error statuses roll
 * activity.page back, so that the next PageLoadRunnable, which pre-increments the counter, asks
 * for the same page again.
 */
package com.garbenix.weijumei.home;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.customize.LoadState;
import com.garbenix.weijumei.adapter.SwipeCardAdapter;
import com.garbenix.weijumei.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * Handler processes article list http response.
 */
class ArticleListHandler extends JsonHttpResponseHandler {

    final PersonalCenterActivity activity;
    /**
     * The page this request was made for, fixed at construction. It tells a first load from a
     * load-more even if activity.page has moved since.
     */
    final int page;

    ArticleListHandler(PersonalCenterActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        System.out.println("Article JSONObject~~~~~~~~~~~" + response.toString());
        try {
            int status = response.getInt("status");
            if (status == 1) {
                JSONArray array = response.getJSONArray("data");
                // Page 0 is a full reload, and clearing first keeps a refresh from duplicating
                // earlier works.
                if (page == 0) {
                    activity.items.clear();
                    activity.parseWorks(array);
                } else {
                    activity.parseWorks(array);
                    if (activity.adapter == null) {
                        activity.adapter = new SwipeCardAdapter(
                            activity, activity.items, activity.isSelf, activity.res);
                    }
                }
                activity.adapter.notifyDataSetChanged();
            } else if (status == -16) {
                AppUtils.logout(LoadApp.getAppContext());
                if (page != 0) {
                    AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"),
                        activity.res);
                    // Undoes the pre-increment made for this request; page 0 is never rolled back.
                    activity.page--;
                }
            } else if (status == -24) {
                if (page != 0) {
                    activity.page--;
                }
            } else {
                AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"),
                    activity.res);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showCustomToast(LoadApp.getAppContext(),
                activity.res.getString(R.string.fetch_data_error), activity.res);
        }
        // Runs after the try block for every status and for caught exceptions. A failed parse
        // therefore still releases the load-more guard, ends the refresh, sets the footer and
        // hides the dialog.
        activity.isLoadingMore = false;
        activity.listView.onRefreshComplete();
        activity.loadMoreFooter.setState(LoadState.TheEnd, activity.loadMsg);
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // Both failure overloads hand the requested page to activity.onLoadFailed instead of
        // resetting state here.
        activity.onLoadFailed(page);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
        try {
            if (throwable != null) {
                Log.d("ERROR", throwable.toString());
            }
            activity.onLoadFailed(page);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
