/*
 * Handles the JSON reply for a page of CommonFragment items. loadDirection chooses which end of
 * the pull-to-refresh layout to finish, and mode decides whether errors swap the list for the
 * empty layout. On status 1, context.page chooses where the data goes: 0 appends and any other
 * value prepends. After page 1 with a positive refreshCount, it shows a count message in emptyView
 * and calls delayedRefresh. Both failure overloads pass mode and loadDirection to onLoadFinished.
 */
package com.garbenix.weijumei.fragment;

import android.util.Log;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppUtils;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

class CircleListHandler extends JsonHttpResponseHandler {
    
    /**
     * 1 marks a pull-down refresh and any other value a load-more; it picks finishRefresh or
     * finishLoadMore below.
     */
    final int loadDirection;
    
    final int mode;
    
    final CommonFragment context;
    
    CircleListHandler(CommonFragment context, int refreshMode, int loadDirection) {
        this.context = context;
        this.loadDirection = loadDirection;
        mode = refreshMode;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        System.out.println("Circle List JSONObject~~~~~~~~~~~" + response.toString());
        try {
            final int result = response.getInt("status");
            if (result == 1) {
                context.retryLayout.setVisibility(View.GONE);
                context.listView.setVisibility(View.VISIBLE);
                final JSONArray works = response.getJSONArray("data");
                // CommonRefreshListener sets page before the request. Page 0 is used for load-more
                // or an empty list, so the items are appended at the end. Page 1 is used for a
                // refresh from the newest item, so they are prepended at the top.
                if (context.page == 0) context.appendComments(works);
                else context.prependComments(works);
                context.pageAdapter.notifyDataSetChanged();
            } else if (result == -16) {
                AppUtils.logout(LoadApp.getAppContext());
                AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), context.resources);
                // Only mode 0 swaps the list for the empty layout; in other modes the current list
                // stays visible.
                if (mode == 0) {
                    context.isemptyLayout.setVisibility(View.VISIBLE);
                    context.listView.setVisibility(View.GONE);
                }
            } else if (result == -24) {
                if (mode == 0) {
                    context.isemptyLayout.setVisibility(View.VISIBLE);
                    context.listView.setVisibility(View.GONE);
                }
            } else {
                AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), context.resources);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mode == 0) {
                context.isemptyLayout.setVisibility(View.VISIBLE);
                context.listView.setVisibility(View.GONE);
            }
            AppUtils.showCustomToast(LoadApp.getAppContext(), context.resources.getString(R.string.server_error), context.resources);
        }
        // These steps run after every status branch and after the catch, so the loaded flag and
        // the refresh layout are settled for each reply.
        context.loaded = true;
        context.dismissProgress();
        if (loadDirection == 1) context.refreshLayout.finishRefresh(0);
        else context.refreshLayout.finishLoadMore(0);
        // CommonRefreshListener resets refreshCount to 0 before a top refresh. If it is 5 here,
        // the message puts the 5 between its two fixed text parts, and delayedRefresh is called.
        if (context.page == 1 && context.refreshCount > 0) {
            context.emptyView.setVisibility(View.VISIBLE);
            context.emptyView.setText(String.format(Locale.CHINESE, "%s%d%s", "趣用为您推荐了", context.refreshCount, "条新内容"));
            context.delayedRefresh();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // The try makes an exception thrown by onLoadFinished get printed instead of propagating
        // out of the HTTP callback.
        try {
            if (errorResponse != null) Log.d("ERROR", errorResponse.toString());
            context.onLoadFinished(mode, loadDirection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        try {
            if (throwable != null) Log.d("ERROR", throwable.toString());
            System.out.println("statusCode statusCode~~~~~~~~~~~" + statusCode);
            context.onLoadFinished(mode, loadDirection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
