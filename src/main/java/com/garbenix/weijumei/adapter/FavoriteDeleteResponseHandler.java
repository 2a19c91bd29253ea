/*
 * Handles the server reply to deleting a favorite from CircleAdapter. The item is captured at
 * construction, so on success that object is removed even if positions changed in the meantime.
 * The count text shown by the adapter then drops by one. Status -16 logs the user out and shows
 * the server message, and any other non-success status shows the message. Transport failures are
 * only logged, with no toast.
 */
package com.garbenix.weijumei.adapter;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppUtils;

import java.util.Locale;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

class FavoriteDeleteResponseHandler extends JsonHttpResponseHandler {
    final CircleAdapter owner;
    final int position;
    /**
     * Captured while position still points at the intended item, because List.remove(Object) below
     * matches by equals rather than by index.
     */
    private final Object item;

    FavoriteDeleteResponseHandler(CircleAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
        this.item = owner.items.get(position);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        System.out.println("Favorite Delete JSONObject~~~~~~~~~~~" + response.toString());

        try {
            int status = response.getInt("status");
            if (status == 1) {  //取消成功
                owner.items.remove(item);
                owner.notifyDataSetChanged();
                //更新标题中的数目值
                if (owner.selectedPosition > 0) {
                    // selectedPosition serves as the displayed count and is decreased only while
                    // positive. For example, mode 1 with a count of 5 shows "已喜欢作品：4", and any
                    // other mode uses the collection label.
                    owner.selectedPosition = owner.selectedPosition - 1;
                    owner.countView.setText(String.format(Locale.CHINESE, "%s%d", owner.mode == 1 ? "已喜欢作品：" : "已收藏作品：", owner.selectedPosition));
                }

            } else if (status == -16) { //登录信息已失效
                // Logout happens before msg is read, so even if msg is missing the user is logged
                // out, and the catch then shows the generic toast.
                AppUtils.logout(LoadApp.getAppContext());
                String meg = response.getString("msg");
                AppUtils.showCustomToast(LoadApp.getAppContext(), meg, owner.resources);
            } else {
                String meg = response.getString("msg");
                AppUtils.showCustomToast(LoadApp.getAppContext(), meg, owner.resources);
            }
        } catch (Exception e) {
            // Reached on a missing "status" key or a failure while updating the list or the count
            // view.
            e.printStackTrace();
            AppUtils.showCustomToast(LoadApp.getAppContext(), owner.resources.getString(R.string.load_exception), owner.resources);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
        try {
            if (t != null) {
                // The plain-text failure path only logs and shows the user nothing.
                Log.d("ERROR", t.toString());
            }
            System.out.println("statusCode statusCode~~~~~~~~~~~" + statusCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        try {
            if (errorResponse != null) {
                // The JSON failure path also only logs.
                Log.d("ERROR", errorResponse.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
