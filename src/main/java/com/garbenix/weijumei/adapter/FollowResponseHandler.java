/*
 * Handles the reply to an application follow request sent by ApplicationListAdapter. The AppEntry
 * is captured when the request is sent. On success that entry is found again, added to
 * ApplicationFragment's secondary adapter and removed from this list, so it moves between the two
 * lists. Status -16 logs the user out before showing the server message, and other statuses just
 * show the message. Transport failures show the generic load-exception toast.
 */
package com.garbenix.weijumei.adapter;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.fragment.ApplicationFragment;
import com.garbenix.weijumei.model.AppEntry;
import com.garbenix.weijumei.util.AppUtils;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

class FollowResponseHandler extends JsonHttpResponseHandler {
    final int position;
    final ApplicationListAdapter owner;
    /**
     * Captured at construction, so a list change before the reply cannot send the result to a
     * different entry.
     */
    private final AppEntry entry;

    FollowResponseHandler(ApplicationListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
        this.entry = (AppEntry) owner.items.get(position);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        System.out.println("followed JSONObject~~~~~~~~~~~" + response.toString());

        try {
            int status = response.getInt("status");
            if (status == 1) {  //关注成功
                // indexOf matches by equals. If the entry has already left this list, the index is
                // -1 and nothing moves.
                int index = owner.items.indexOf(entry);
                if (index >= 0) {
                    // The entry is added to the other list before being removed here. If it was
                    // this list's last entry, removeItem puts back the placeholder.
                    ApplicationFragment.secondaryAdapter.addItem(entry);
                    owner.removeItem(index);
                }
            } else if (status == -16) { //登录信息已失效
                AppUtils.logout(LoadApp.getAppContext());
                String meg = response.getString("msg");
                AppUtils.showCustomToast(LoadApp.getAppContext(), meg, owner.resources);
            } else {
                String msg = response.getString("msg");
                AppUtils.showCustomToast(LoadApp.getAppContext(), msg, owner.resources);
            }
        } catch (Exception e) {
            // Reached on missing keys or on an exception thrown while the entry is moved between
            // the lists.
            e.printStackTrace();
            AppUtils.showCustomToast(LoadApp.getAppContext(), owner.resources.getString(R.string.load_exception), owner.resources);
        }

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        if (errorResponse != null) {
            Log.d("ERROR", errorResponse.toString());
        }
        AppUtils.showCustomToast(LoadApp.getAppContext(), owner.resources.getString(R.string.load_exception), owner.resources);
    }

    @Override
    public void onFailure(int statusCode, Header[] headerList, String responseString,
                  Throwable throwable) {
        if (throwable != null) {
            Log.d("ERROR", throwable.toString());
        }
        System.out.println("statusCode statusCode~~~~~~~~~~~"
                + statusCode);
        AppUtils.showCustomToast(LoadApp.getAppContext(), owner.resources.getString(R.string.load_exception), owner.resources);
    }
}
