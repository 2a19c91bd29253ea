/*
 * Applies the JSON reply for one page of the card list to CardListActivity. refreshFlag 0 means a
 * first-page load that replaces items; any other value means a load-more that appends. Status 1
 * feeds the data array to addCards and refreshes the adapter, -16 logs out, and -24 ends paging.
 * After every status or caught exception, onSuccess clears isLoading, ends the pull-to-refresh,
 * sets the footer to TheEnd with loadMsg and dismisses the loading dialog. Transport failures go
 * to onLoadFailed with the same flag.
 */
package com.garbenix.weijumei.home;

import android.util.Log;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.adapter.CardListAdapter;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.customize.LoadState;
import com.garbenix.weijumei.util.AppUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

class CardListResponseHandler extends JsonHttpResponseHandler {
    final CardListActivity activity;
    /**
     * 0 for a refresh of page 0, anything else for appending a later page. It decides both how
     * data is merged and whether errors roll page back.
     */
    final int refreshFlag;

    CardListResponseHandler(final CardListActivity activity, final int refreshFlag) {
        super();
        this.activity = activity;
        this.refreshFlag = refreshFlag;
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
        System.out.println("CardList JSONObject~~~~~~~~~~~" + response.toString());

        try {
            final int status = response.getInt("status");
            if (status == 1) {
                JSONArray jArray = response.getJSONArray("data");
                if (refreshFlag == 0) {
                    activity.listView.setVisibility(View.VISIBLE);
                    activity.emptyLayout.setVisibility(View.GONE);
                    activity.headerLayout.setVisibility(View.GONE);
                    // Clearing before addCards replaces the old rows. This branch notifies the
                    // existing adapter directly; only the append branch below creates one when
                    // adapter is still null.
                    activity.items.clear();
                    activity.addCards(jArray);
                    activity.adapter.notifyDataSetChanged();
                } else {
                    activity.addCards(jArray);
                    if (activity.adapter == null) {
                        activity.adapter = new CardListAdapter(activity.items, activity, activity.res, activity.cardType, activity.headerLayout, activity.listView);
                    }
                    activity.adapter.notifyDataSetChanged();
                }
                activity.bottomLayout.setVisibility(View.VISIBLE);
            } else if (status == -16) {
                AppUtils.logout(LoadApp.getAppContext());
                AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), activity.res);
                if (refreshFlag == 0) {
                    activity.headerLayout.setVisibility(View.VISIBLE);
                    activity.listView.setVisibility(View.GONE);
                    activity.bottomLayout.setVisibility(View.GONE);
                } else {
                    // The load-more task already advanced page before the request, so stepping it
                    // back makes the next attempt ask for the same page. For example, page 2 is
                    // requested and rejected, page returns to 1, and the next load-more asks for 2
                    // again.
                    activity.page--;
                }
            } else if (status == -24) {
                if (refreshFlag == 0) {
                    activity.headerLayout.setVisibility(View.VISIBLE);
                    activity.listView.setVisibility(View.GONE);
                    activity.bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    activity.page--;
                    // loadMsg becomes the END string, which the footer shows at the end of this
                    // method.
                    activity.loadMsg = activity.res.getString(R.string.END);
                }
            } else {
                AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), activity.res);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.UNKNOWN_ERROR), activity.res);
            // A parse error during a refresh hides the list and bottom bar and shows the empty
            // layout. During a load-more it only rolls page back.
            if (refreshFlag == 0) {
                activity.listView.setVisibility(View.GONE);
                activity.emptyLayout.setVisibility(View.VISIBLE);
                activity.bottomLayout.setVisibility(View.GONE);
            } else {
                activity.page--;
            }
        }
        // These steps run after every status branch and after a caught exception. A finished
        // request always re-enables scrolling-triggered loads and removes the spinner.
        activity.isLoading = false;
        activity.listView.onRefreshComplete();
        activity.footerView.setState(LoadState.TheEnd, activity.loadMsg);
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, final JSONObject errorResponse) {
        try {
            activity.onLoadFailed(refreshFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
        try {
            if (throwable != null)
                Log.d("ERROR", throwable.toString());
            activity.onLoadFailed(refreshFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
