/*
 * Refreshes the like, collect and ownership flags and the share data for the work shown in
 * ArticleCreateScanActivity, without reloading the web page or changing view visibility. It reads
 * the share fields from "title", "desc" and "cover", where ArticleCreateResponseHandler reads
 * "sharetitle", "worksdesc" and "worksimg". Missing flags default to -1 instead of 0, and the
 * existing popup menu's items are replaced rather than rebuilt with initPopMenu. It never touches
 * the loading dialog; every error ends in a toast.
 */
package com.garbenix.weijumei.home;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class ArticleScanInfoResponseHandler extends JsonHttpResponseHandler {
    final ArticleCreateScanActivity activity;

    ArticleScanInfoResponseHandler(ArticleCreateScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int i, Header[] headers, JSONObject jSONObject) {
        System.out.println("Article scan info JSONObject~~~~~~~~~~~" + jSONObject.toString());
        try {
            int status = jSONObject.getInt("status");
            if (status == 1) {
                // A missing likestate gives -1, which shows the unliked icon because only 1
                // selects post_heart_active.
                activity.likeState = jSONObject.has("likestate") ? jSONObject.getInt("likestate") : -1;
                activity.likeIcon.setImageResource(activity.likeState == 1 ? R.drawable.post_heart_active : R.drawable.post_like);
                // -1 when absent; RecommendResponseHandler treats any value other than 1 as not
                // collected, so a toggle from -1 sets it to 1.
                activity.workType = jSONObject.has("iscollect") ? jSONObject.getInt("iscollect") : -1;
                activity.isSelf = jSONObject.has("isself") ? jSONObject.getInt("isself") : -1;
                activity.shareDescription = jSONObject.has("editurl") ? jSONObject.getString("editurl") : "";
                // Same rule as the create handler: "x?id=7" becomes "x?id=7&edit=1", and an
                // editurl that already contains edit=1 is left as it is.
                if (!activity.shareDescription.contains("edit=1")) {
                    if (activity.shareDescription.endsWith("&")) {
                        activity.shareDescription += "edit=1";
                    } else {
                        activity.shareDescription += "&edit=1";
                    }
                }
                BaseActivity.caZanTitle = jSONObject.has("title") ? jSONObject.getString("title") : "";
                BaseActivity.caZanDesc = jSONObject.has("desc") ? jSONObject.getString("desc") : "";
                BaseActivity.caZanCoverUrl = jSONObject.has("cover") ? jSONObject.getString("cover") : "";
                BaseActivity.caZanUrl = jSONObject.has("shareurl") ? jSONObject.getString("shareurl") : "";
                // The title text is taken from the shared static field, so the visible title
                // always matches the title used for sharing.
                activity.titleText.setText(BaseActivity.caZanTitle);
                // popupMenu must already exist here; if it does not, the call throws and the catch
                // shows the network error toast instead.
                activity.popupMenu.replaceItems(activity.buildMenuItems());
            } else if (status == -16) {
                AppUtils.logout(LoadApp.getAppContext());
                AppUtils.showCustomToast(LoadApp.getAppContext(), jSONObject.getString("msg"), activity.res);
            } else {
                AppUtils.showCustomToast(LoadApp.getAppContext(), jSONObject.getString("msg"), activity.res);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.net_error), activity.res);
        }
    }

    @Override
    public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jSONObject) {
        try {
            if (jSONObject != null) {
                Log.d("ERROR", jSONObject.toString());
            }
            AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.net_error), activity.res);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String msg, Throwable throwable) {
        try {
            if (throwable != null) {
                Log.d("ERROR", throwable.toString());
            }
            AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.net_error), activity.res);
            System.out.println("statusCode statusCode~~~~~~~~~~~" + statusCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
