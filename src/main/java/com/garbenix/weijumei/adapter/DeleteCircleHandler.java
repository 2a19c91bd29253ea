/*
 * Handles the server's reply to deleting a feed post from FeedAdapter. Status 1 removes the item
 * at the position captured when the request was built and refreshes the list. Status -16 logs the
 * user out and shows the server's message, and any other status shows the message. JSON errors and
 * both failure callbacks show a generic server-error toast.
 */
package com.garbenix.weijumei.adapter;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppUtils;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

class DeleteCircleHandler extends JsonHttpResponseHandler {
    final FeedAdapter owner;
    final int position;

    DeleteCircleHandler(FeedAdapter owner, int position) {
        super();
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        System.out.println("Delete Circle JSONObject~~~~~~~~~~~" + response.toString());
        try {
            int status = response.getInt("status");
            if (status == 1) {
                // Removes by the stored index, not by post id.
                this.owner.items.remove(this.position);
                this.owner.notifyDataSetChanged();
            } else if (status == -16) {
                AppUtils.logout(LoadApp.getAppContext());
                AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), this.owner.resources);
            } else {
                AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), this.owner.resources);
            }
        } catch (Exception e) {
            // A missing or mistyped "status" or "msg" key throws inside the try and ends here with
            // the generic toast.
            e.printStackTrace();
            AppUtils.showCustomToast(LoadApp.getAppContext(), this.owner.resources.getString(R.string.server_api_error), this.owner.resources);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        AppUtils.showCustomToast(LoadApp.getAppContext(), this.owner.resources.getString(R.string.server_api_error), this.owner.resources);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // The throwable is logged only when present; the toast and status print still happen.
        if (throwable != null) {
            Log.d("ERROR", throwable.toString());
        }
        AppUtils.showCustomToast(LoadApp.getAppContext(), this.owner.resources.getString(R.string.server_api_error), this.owner.resources);
        System.out.println("statusCode statusCode~~~~~~~~~~~" + statusCode);
    }
}
