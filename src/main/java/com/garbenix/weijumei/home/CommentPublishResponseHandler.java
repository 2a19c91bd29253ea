/*
 * Handles the reply to posting a comment from CommentActivity. On status 1 it parses the returned
 * data into the list, shows the list, clears the input and increments the static comment count.
 * For type 2 it then clears the reply ids and adds one to the matching feed item's count in
 * CommonFragment. Other types set a change flag and write the new count into a detail screen's
 * static text view. Status -16 sets refreshAfterLogin and logs out. onSuccess and both failure
 * handlers re-enable the send button and dismiss the loading dialog.
 */
package com.garbenix.weijumei.home;

import android.util.Log;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.model.FeedItem;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.fragment.CommonFragment;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

class CommentPublishResponseHandler extends JsonHttpResponseHandler {
    final CommentActivity activity;

    CommentPublishResponseHandler(final CommentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
        System.out.println("Publish Commend JSONObject~~~~~~~~~~~" + response.toString());

        try {
            final int status = response.getInt("status");
            if (status == 1) {
                JSONArray jArray = response.getJSONArray("data");
                // parseComments receives 0 as its second argument here, whereas the list loader
                // passes 1.
                activity.parseComments(jArray, 0);
                activity.commentAdapter.notifyDataSetChanged();
                activity.contentLayout.setVisibility(View.GONE);
                activity.emptyView.setVisibility(View.GONE);
                activity.refreshLayout.setVisibility(View.VISIBLE);
                activity.contentInput.setText("");
                activity.contentInput.setHint(activity.res.getString(R.string.COMMENT_HINT));
                // commentNum is static, so the new total is shared with every screen that reads
                // CommentActivity.commentNum.
                CommentActivity.commentNum++;
                if (activity.type == 2) {
                    activity.commentId = 0;
                    activity.originalUid = 0;
                    // Finds the feed item whose id equals circleId, adds one to its comment count
                    // and stops at the first match. With no match nothing changes and the adapter
                    // is not notified.
                    for (final Object object : CommonFragment.items) {
                        final FeedItem item = (FeedItem) object;
                        if (item.getId() == activity.circleId) {
                            item.setCommentNum(item.getCommentNum() + 1);
                            CommonFragment.worksAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                } else {
                    // The count is written into a static text view: ArticleCreateScanActivity's
                    // for type 3, RecommendScanActivity's for any other type. A failure there is
                    // caught below.
                    AppConfig.commentCountChanged = true;
                    System.out.println("comment number~~~~~~~~~~~~~~~" + CommentActivity.commentNum);
                    (activity.type == 3 ? ArticleCreateScanActivity.commentCountText : RecommendScanActivity.commentCountView).setText(String.valueOf(CommentActivity.commentNum));
                }
                AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.COMMENT_SUCCESSFUL), activity.res);
            } else if (status == -16) {
                // Besides logging out, this path sets AppConfig.refreshAfterLogin, which the list
                // handlers do not.
                AppConfig.refreshAfterLogin = true;
                AppUtils.logout(LoadApp.getAppContext());
                AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), activity.res);
            } else {
                AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), activity.res);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.UNKNOWN_ERROR), activity.res);
        }
        // Runs after every status and after a caught exception, so the send button is usable again
        // for another attempt.
        activity.sendButton.setEnabled(true);
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, final JSONObject errorResponse) {
        try {
            if (errorResponse != null)
                Log.d("ERROR", errorResponse.toString());
            activity.sendButton.setEnabled(true);
            activity.dismissLoadingDialog();
            AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.UNKNOWN_ERROR), activity.res);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
        try {
            if (throwable != null)
                Log.d("ERROR", throwable.toString());
            activity.sendButton.setEnabled(true);
            activity.dismissLoadingDialog();
            AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.UNKNOWN_ERROR), activity.res);
            System.out.println("statusCode statusCode~~~~~~~~~~~" + statusCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
