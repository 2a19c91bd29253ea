/*
 * Fills the personal center from the profile reply and then starts the works list. On status 1 it
 * copies the avatar, the text fields, the counts and the isself/isfocus flags into the activity.
 * It styles the edit button as an edit control on one's own page and as a follow indicator
 * otherwise. It then installs a fresh SwipeCardAdapter over activity.items and resets paging to
 * load page 0. Other statuses show a toast, status -16 also logs out, and failures go to
 * showFailure.
 */
package com.garbenix.weijumei.home;

import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bumptech.glide.Glide;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.adapter.SwipeCardAdapter;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppUtils;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * Handler processes personal page infor's http response.
 */
class PersonalPageHandler extends JsonHttpResponseHandler {

    final PersonalCenterActivity activity;

    PersonalPageHandler(PersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        System.out.println("My page JSONObject~~~~~~~~~~~" + response.toString());
        try {
            int status = response.getInt("status");
            if (status == 1) {
                // Absent keys fall back to an empty string. As written, nickName takes "desc" and
                // markDesc takes "nickname", and the views below are filled from these fields.
                activity.avatarUrl = response.has("headimgurl") ? response.getString("headimgurl") : "";
                activity.nickName = response.has("desc") ? response.getString("desc") : "";
                activity.markDesc = response.has("nickname") ? response.getString("nickname") : "";
                Glide.with(LoadApp.getAppContext()).load(activity.avatarUrl).into(activity.avatarView);
                // Both text views are static members of PersonalCenterActivity. markDescView is
                // set only for a non-empty value and otherwise keeps its earlier text.
                PersonalCenterActivity.nicknameView.setText(activity.markDesc);
                if (!TextUtils.isEmpty(activity.nickName)) {
                    PersonalCenterActivity.markDescView.setText(activity.nickName);
                }
                // Missing counts show as "0". Present ones must be numeric, or getInt throws and
                // the catch shows the fetch error.
                activity.followingCountView.setText(response.has("focusnum") ?
                    String.valueOf(response.getInt("focusnum")) : String.valueOf(0));
                activity.fansCountView.setText(response.has("fansnum") ?
                    String.valueOf(response.getInt("fansnum")) : String.valueOf(0));
                activity.likeCountView.setText(response.has("articlenum") ?
                    String.valueOf(response.getInt("articlenum")) : String.valueOf(0));
                // -1 stands for an absent flag. An isSelf of -1 takes the visitor branch, and a
                // relation of -1 styles the button as not followed.
                activity.isSelf = response.has("isself") ? response.getInt("isself") : (-1);
                activity.relation = response.has("isfocus") ? response.getInt("isfocus") : (-1);
                if (activity.isSelf == 1) {
                    activity.editButton.setText(activity.res.getString(R.string.edit_info));
                    activity.editButton.setTextColor(activity.res.getColor(R.color.text_common));
                    activity.editButton.setBackgroundResource(R.drawable.border_all);
                } else {
                    if (activity.relation == 1) {
                        activity.editButton.setText(activity.res.getString(R.string.relation_active_status));
                        activity.editButton.setTextColor(activity.res.getColor(R.color.text_activestatus));
                        activity.editButton.setBackgroundResource(R.drawable.border_button_white);
                    } else {
                        activity.editButton.setText(activity.res.getString(R.string.relation_common_status));
                        activity.editButton.setTextColor(activity.res.getColor(R.color.text_common));
                        activity.editButton.setBackgroundResource(R.drawable.border_all);
                    }
                }
                // The adapter is rebuilt only after isSelf is known, because it receives that
                // value at construction.
                activity.adapter = new SwipeCardAdapter(
                    activity, activity.items, activity.isSelf, activity.res);
                activity.listView.setAdapter(activity.adapter);
                // Resetting page to 0 starts the works list from its first page and drops any
                // earlier load-more position.
                activity.page = 0;
                activity.loadPage(activity.page);
            } else if (status == -16) {
                AppUtils.logout(LoadApp.getAppContext());
                AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"),
                    activity.res);
            } else {
                // Unlike -16, these statuses show the generic fetch error rather than the server's
                // msg.
                AppUtils.showCustomToast(LoadApp.getAppContext(),
                    activity.res.getString(R.string.fetch_data_error), activity.res);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showCustomToast(LoadApp.getAppContext(),
                activity.res.getString(R.string.fetch_data_error), activity.res);
        }
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        activity.showFailure();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
        if (throwable != null) {
            Log.d("ERROR", throwable.toString());
        }
        System.out.println("statusCode statusCode~~~~~~~~~~~" + statusCode);
        activity.showFailure();
    }
}
