/*
 * Handles the reply to a follow or unfollow request from UserListAdapter.toggleFocus. On success
 * the row's focus state flips and the list redraws, which swaps the badge and the button. Status
 * -16 logs the user out and shows the server message. Status -24 shows the message only. Any other
 * status, and every transport failure, shows the generic load-exception toast.
 */
package com.garbenix.weijumei.adapter;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.model.FeedItem;
import com.garbenix.weijumei.util.AppUtils;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

class FocusResponseHandler extends JsonHttpResponseHandler {
    /**
     * This is the focus state the row had when tapped, not the action requested.
     */
    final int focusType;
    final UserListAdapter owner;
    /**
     * The row is found again by this index when the reply arrives, so the update goes to whichever
     * FeedItem sits at that index at that moment.
     */
    final int position;

    FocusResponseHandler(UserListAdapter adapter, int type, int position) {
        owner = adapter;
        focusType = type;
        this.position = position;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                  JSONObject errorResponse) {
        AppUtils.showCustomToast(LoadApp.getAppContext(), owner.resources.getString(R.string.load_exception), owner.resources);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString,
                  Throwable throwable) {
        if (throwable != null) {
            Log.d("ERROR", throwable.toString());
        }
        System.out.println("statusCode statusCode~~~~~~~~~~~"
                + statusCode);
        AppUtils.showCustomToast(LoadApp.getAppContext(), owner.resources.getString(
                R.string.load_exception), owner.resources);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        System.out.println("focus or unfocus JSONObject~~~~~~~~~~~" + response.toString());

        try {

            int status = response.getInt("status");
            if (status == 1) {  //操作成功

                // For example, tapping the badge of a row in state 1 sends an unfollow request,
                // and success stores 0 so the follow button reappears.
                if (focusType == 1) {
                    ((FeedItem) owner.items.get(position)).setFocusState(0);
                } else {
                    ((FeedItem) owner.items.get(position)).setFocusState(1);
                }
                owner.notifyDataSetChanged();
            } else if (status == -16) { //登录信息已失效
                // Logout comes before msg is read, so a reply without msg still logs the user out,
                // and the catch then shows the generic toast.
                AppUtils.logout(LoadApp.getAppContext());
                String msg = response.getString("msg");
                AppUtils.showCustomToast(LoadApp.getAppContext(), msg, owner.resources);

            } else if (status == -24) {
                String msg = response.getString("msg");
                AppUtils.showCustomToast(LoadApp.getAppContext(), msg, owner.resources);
            } else {
                AppUtils.showCustomToast(LoadApp.getAppContext(), owner.resources.getString(R.string.load_exception), owner.resources);
            }
        } catch (Exception e) {
            // Covers a missing "status" or "msg" key and a position that is no longer in the list.
            e.printStackTrace();
            AppUtils.showCustomToast(LoadApp.getAppContext(), owner.resources.getString(R.string.load_exception), owner.resources);
        }
    }
}
