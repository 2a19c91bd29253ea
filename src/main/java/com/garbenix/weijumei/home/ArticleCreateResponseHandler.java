/*
 * Handles the server's reply to a request that opens a work in ArticleCreateScanActivity. On
 * status 1 it shows the page views, loads the work URL into the WebView, copies counts and flags
 * into the activity's fields and fills the static BaseActivity share fields, then builds the popup
 * menu. Status -16 logs the user out and shows the server's message. Any other status, a parse
 * error or a failed request leaves the content hidden and shows an error. The loading dialog is
 * dismissed at the end of each of these paths, so the caller is expected to show it before sending
 * the request.
 */
package com.garbenix.weijumei.home;

import android.util.Log;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class ArticleCreateResponseHandler extends JsonHttpResponseHandler {
    final ArticleCreateScanActivity activity;

    ArticleCreateResponseHandler(ArticleCreateScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int i, Header[] headers, JSONObject jSONObject) {
        System.out.println("Article create url JSONObject~~~~~~~~~~~" + jSONObject.toString());
        try {
            // getInt throws if "status" is missing or not a number; the catch below then shows the
            // net_error toast, and the dialog is still dismissed afterwards.
            int status = jSONObject.getInt("status");
            if (status == 1) {
                activity.progressBar.setVisibility(View.VISIBLE);
                activity.webView.setVisibility(View.VISIBLE);
                activity.likeLayout.setVisibility(View.VISIBLE);
                activity.commentLayout.setVisibility(View.VISIBLE);
                activity.menuLayout.setVisibility(View.VISIBLE);
                activity.moreLayout.setVisibility(View.GONE);

                // A missing worksurl becomes an empty string, so the next line loads
                // ApiUrls.baseUrl on its own.
                activity.scanUrl = jSONObject.has("worksurl") ? jSONObject.getString("worksurl") : "";
                System.out.println("Open url~~~~~~~~~~~" + activity.scanUrl);
                // Relative paths are joined to ApiUrls.baseUrl, so "/works/5" loads baseUrl +
                // "/works/5"; a URL that starts with ApiUrls.httpPrefix loads unchanged.
                activity.webView.loadUrl(activity.scanUrl.startsWith(ApiUrls.httpPrefix) ? activity.scanUrl : (ApiUrls.baseUrl + activity.scanUrl));

                if (jSONObject.has("sharetitle")) {
                    activity.titleText.setText(jSONObject.getString("sharetitle"));
                } else {
                    activity.titleText.setText("");
                }

                activity.commentCount = jSONObject.has("commentnum") ? jSONObject.getInt("commentnum") : 0;
                activity.likeCount = jSONObject.has("like") ? jSONObject.getInt("like") : 0;
                activity.likeState = jSONObject.has("likestate") ? jSONObject.getInt("likestate") : 0;
                activity.workType = jSONObject.has("iscollect") ? jSONObject.getInt("iscollect") : 0;

                activity.likeIcon.setImageResource(activity.likeState == 1 ? R.drawable.post_heart_active : R.drawable.post_like);
                ArticleCreateScanActivity.likeCountText.setText(activity.likeCount != 0 ? String.valueOf(activity.likeCount) : "");
                ArticleCreateScanActivity.commentCountText.setText(activity.commentCount != 0 ? String.valueOf(activity.commentCount) : "");
                // isSelf defaults to -1 when absent; ShareItemClickListener opens the editor only
                // for 1, so -1 leads to the submit path.
                activity.isSelf = jSONObject.has("isself") ? jSONObject.getInt("isself") : -1;
                if (jSONObject.has("editurl")) {
                    activity.shareDescription = jSONObject.getString("editurl");
                } else {
                    activity.shareDescription = "";
                }
                // Adds the edit=1 flag once: "a?id=3" becomes "a?id=3&edit=1", "a?id=3&" becomes
                // "a?id=3&edit=1", and an empty editurl becomes "&edit=1". The contains check
                // stops a second append.
                if (!activity.shareDescription.contains("edit=1")) {
                    if (activity.shareDescription.endsWith("&")) {
                        activity.shareDescription += "edit=1";
                    } else {
                        activity.shareDescription += "&edit=1";
                    }
                }
                // These static fields are shared by the whole process, and ShareItemClickListener
                // reads them when sharing, so each later response overwrites what an earlier one
                // stored.
                BaseActivity.caZanTitle = jSONObject.has("sharetitle") ? jSONObject.getString("sharetitle") : "";
                BaseActivity.caZanDesc = jSONObject.has("worksdesc") ? jSONObject.getString("worksdesc") : "";
                BaseActivity.caZanCoverUrl = jSONObject.has("worksimg") ? jSONObject.getString("worksimg") : "";
                BaseActivity.caZanUrl = jSONObject.has("shareurl") ? jSONObject.getString("shareurl") : "";
                // Runs last, after isSelf, workType and the share fields have been assigned.
                activity.initPopMenu();
            } else if (status == -16) {
                activity.hideContent();
                // Unlike a request failure, which shows moreLayout, a refused request hides it and
                // shows shareLayout.
                activity.moreLayout.setVisibility(View.GONE);
                activity.shareLayout.setVisibility(View.VISIBLE);
                AppUtils.logout(LoadApp.getAppContext());
                AppUtils.showCustomToast(LoadApp.getAppContext(), jSONObject.getString("msg"), activity.res);
            } else {
                activity.hideContent();
                activity.moreLayout.setVisibility(View.GONE);
                activity.shareLayout.setVisibility(View.VISIBLE);
                activity.subtitleText.setText(activity.res.getString(R.string.open_failed_text));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.net_error), activity.res);
        }
        // Runs after the try/catch, so the dialog closes even when parsing throws.
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jSONObject) {
        try {
            if (jSONObject != null) {
                Log.d("ERROR", jSONObject.toString());
            }
            activity.hideContent();
            // On a transport failure moreLayout stays visible, unlike the non-success status
            // branches in onSuccess, which hide it.
            activity.moreLayout.setVisibility(View.VISIBLE);
            activity.dismissLoadingDialog();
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
            activity.hideContent();
            activity.moreLayout.setVisibility(View.VISIBLE);
            activity.dismissLoadingDialog();
            AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.net_error), activity.res);
            System.out.println("statusCode statusCode~~~~~~~~~~~" + statusCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
