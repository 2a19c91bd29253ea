/*
 * Applies one page of the news reply to the news center screen, with refreshMode 0 meaning a full
 * reload and other values meaning an appended page. On status 1 it parses the data array into
 * items through parseItems and either installs a new NewsAdapter or notifies the existing one.
 * Statuses -16 and -24 show the empty layout on a reload, or step page back on a load-more. After
 * any reply that reaches onSuccess it clears isLoadingMore, sets the footer to TheEnd with loadMsg
 * and dismisses the loading dialog; transport failures go to onLoadFailed.
 */
package com.garbenix.weijumei.home;

import android.util.Log;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.adapter.NewsAdapter;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.customize.LoadState;
import com.garbenix.weijumei.util.AppUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

class NewsListResponseHandler extends JsonHttpResponseHandler {

    final NewsCenterActivity newsCenterActivity;

    /**
     * 0 replaces the list; other values append a page.
     */
    final int refreshMode;

    NewsListResponseHandler(NewsCenterActivity newsCenterActivity,
                            int refreshMode) {
        this.newsCenterActivity = newsCenterActivity;
        this.refreshMode = refreshMode;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        System.out.println("Message JSONObject~~~~~~~~~~~" + response.toString());
        try {
            int resultCode = response.getInt("status");
            if (resultCode == 1) {
                JSONArray data = response.getJSONArray("data");
                // On a reload the list area is shown, the error layout is hidden, items are
                // cleared and a new adapter is set, so earlier pages are discarded.
                if (refreshMode == 0) {
                    newsCenterActivity.refreshLayout.setVisibility(View.VISIBLE);
                    newsCenterActivity.errorLayout.setVisibility(View.GONE);
                    newsCenterActivity.items.clear();
                    newsCenterActivity.parseItems(data);
                    newsCenterActivity.adapter = new NewsAdapter(newsCenterActivity.items,
                            newsCenterActivity, newsCenterActivity.res);
                    newsCenterActivity.listView.setAdapter(newsCenterActivity.adapter);
                } else {
                    // Appended pages only notify the adapter, which is created first only if none
                    // exists.
                    newsCenterActivity.parseItems(data);
                    if (newsCenterActivity.adapter == null) {
                        newsCenterActivity.adapter = new NewsAdapter(
                                newsCenterActivity.items, newsCenterActivity,
                                newsCenterActivity.res);
                    }
                    newsCenterActivity.adapter.notifyDataSetChanged();
                }
                newsCenterActivity.loadMsg = newsCenterActivity.res.getString(R.string.loadmore_ready);
            } else if (resultCode == -16) {
                // The session is dropped and the message shown before the layouts or page are
                // adjusted.
                AppUtils.logout(LoadApp.getAppContext());
                AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), newsCenterActivity.res);
                if (refreshMode == 0) {
                    newsCenterActivity.emptyLayout.setVisibility(View.VISIBLE);
                    newsCenterActivity.refreshLayout.setVisibility(View.GONE);
                } else {
                    // page was raised before the request. Stepping it back, for example from 4 to
                    // 3, makes the next load-more ask for page 4 again.
                    newsCenterActivity.page--;
                }
            } else if (resultCode == -24) {
                // -24 is handled as no more items: an empty screen on a reload, or loadmore_empty
                // on a load-more.
                if (refreshMode == 0) {
                    newsCenterActivity.emptyLayout.setVisibility(View.VISIBLE);
                    newsCenterActivity.refreshLayout.setVisibility(View.GONE);
                } else {
                    newsCenterActivity.page--;
                    newsCenterActivity.loadMsg = newsCenterActivity.res
                            .getString(R.string.loadmore_empty);
                }
            } else {
                AppUtils.showCustomToast(LoadApp.getAppContext(),
                        response.getString("msg"), newsCenterActivity.res);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showCustomToast(LoadApp.getAppContext(),
                    newsCenterActivity.res.getString(R.string.internet_error),
                    newsCenterActivity.res);
        }
        // Clearing isLoadingMore lets the scroll listener start another load.
        newsCenterActivity.isLoadingMore = false;
        newsCenterActivity.loadMoreFooter.setState(
                LoadState.TheEnd, newsCenterActivity.loadMsg);
        newsCenterActivity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        newsCenterActivity.onLoadFailed(refreshMode);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // Unlike the other overload, this one wraps onLoadFailed in a catch, so an exception there
        // is only printed.
        try {
            if (throwable != null) {
                Log.d("ERROR", throwable.toString());
            }
            newsCenterActivity.onLoadFailed(refreshMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
