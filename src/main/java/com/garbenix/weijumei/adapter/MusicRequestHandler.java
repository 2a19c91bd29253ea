/*
 * Handles the JSON reply to CheckableMusicAdapter.submitMusic. On a parsed reply, the status field
 * decides the outcome. Status 1 sets AppConfig.refreshPicturePage. Status -16 logs the user out
 * and shows the server message, and any other status shows the message. The activity then closes
 * with a zoom-out transition. Failure replies, whether JSON or string, show the failure toast and
 * also close the activity.
 */
package com.garbenix.weijumei.adapter;

import android.app.Activity;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

class MusicRequestHandler extends JsonHttpResponseHandler
{

    /**
     * The adapter supplies the context, which is cast to Activity to close it, and the resources
     * for toasts.
     */
    final CheckableMusicAdapter adapter;


    MusicRequestHandler(CheckableMusicAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
    {
        System.out.println("Cazan Music JSONObject~~~~~~~~~~~" + response.toString());
        try
        {
            // getInt throws if status is missing; the catch then shows the failure toast and the
            // activity stays open.
            int temp = response.getInt("status");
            if (temp == 1) {
                System.out.println("Cazan Music success");
                AppConfig.refreshPicturePage = true; // 图片管理页回来时重新载入
            } else if (temp == -16) {
                // The session is cleared through logout before the server's message is shown.
                AppUtils.logout(adapter.context);
                AppUtils.showCustomToast(adapter.context, response.getString("msg"), adapter.resources);
            } else {
                AppUtils.showCustomToast(adapter.context, response.getString("msg"), adapter.resources);
            }

            ((Activity) adapter.context).finish();
            ((Activity) adapter.context).overridePendingTransition(R.anim.zoom_out, R.anim.zoom_out);
            // The catch below runs only if something above throws, for example a reply without a
            // msg field.
            return;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AppUtils.showCustomToast(adapter.context, adapter.resources.getString(R.string.toast_caZanFailed), adapter.resources);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response)
    {
        try
        {
            AppUtils.showCustomToast(adapter.context, adapter.resources.getString(R.string.toast_caZanFailed), adapter.resources);
            ((Activity) adapter.context).finish();
            ((Activity) adapter.context).overridePendingTransition(R.anim.zoom_out, R.anim.zoom_out);
            return;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
    {
        if (throwable != null) {
            Log.d("ERROR", throwable.toString());
        }
        System.out.println("statusCode~~~~~~~~~~~" + statusCode);
        try
        {
            AppUtils.showCustomToast(adapter.context, adapter.resources.getString(R.string.toast_caZanFailed), adapter.resources);
            ((Activity) adapter.context).finish();
            ((Activity) adapter.context).overridePendingTransition(R.anim.zoom_out, R.anim.zoom_out);
            return;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
