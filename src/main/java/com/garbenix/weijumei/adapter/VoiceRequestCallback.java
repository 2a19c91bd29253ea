/*
 * Handles the server reply to VoiceListAdapter.submitVoiceRequest, reports the outcome to the user
 * and closes the adapter's Activity. A status of 1 flags the album page for reload; -16 logs the
 * user out and shows the server message; any other status shows the message. All three cases then
 * finish the screen. Network failures show a generic internet error and also finish the screen.
 */
package com.garbenix.weijumei.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

class VoiceRequestCallback extends JsonHttpResponseHandler {
    final VoiceListAdapter adapter;

    VoiceRequestCallback(VoiceListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        System.out.println("Music Card Voice JSONObject~~~~~~~~~~~" + response.toString());
        try {

            // A reply without an integer status throws here, so the catch shows the internet error
            // and the screen stays open.
            int status = response.getInt("status");

            if (status == 1) {

                System.out.println("Music Card Voice");
                AppConfig.refreshAlbumPage = true; // 图片管理页回来时重新载入相册编辑页

            } else if (status == -16) {

                // Logout runs before the toast, and both use the adapter's context.
                AppUtils.logout(adapter.context);

                AppUtils.showCustomToast(adapter.context, response.getString("msg"), adapter.resources);

            } else {

                AppUtils.showCustomToast(adapter.context, response.getString("msg"), adapter.resources);
            }

            ((Activity) adapter.context).finish();

            ((Activity) adapter.context).overridePendingTransition(R.anim.slide_out_right, R.anim.slide_out_right);

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showCustomToast(adapter.context, adapter.resources.getString(R.string.internet_error), adapter.resources);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

        // Every exception here is caught, including a failed Activity cast.
        try {

            AppUtils.showCustomToast(adapter.context, adapter.resources.getString(R.string.internet_error), adapter.resources);

            ((Activity) adapter.context).finish();

            ((Activity) adapter.context).overridePendingTransition(R.anim.slide_out_right, R.anim.slide_out_right);


        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // The throwable may be null, so it is logged only when present.
        if (throwable != null) {

            Log.d("ERROR", throwable.toString());
        }

        System.out.println("statusCode~~~~~~~~~~~" + statusCode);

        // Only a missing resource is caught here, so a context that is not an Activity makes the
        // cast throw out of this callback.
        try {

            AppUtils.showCustomToast(adapter.context, adapter.resources.getString(R.string.internet_error), adapter.resources);

            ((Activity) adapter.context).finish();

            ((Activity) adapter.context).overridePendingTransition(R.anim.slide_out_right, R.anim.slide_out_right);

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
}
