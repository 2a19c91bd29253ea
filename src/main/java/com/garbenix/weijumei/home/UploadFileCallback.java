/*
 * Handles the reply to one image upload for an app-circle post and drives the rest of the
 * sequence. A reply containing 100 appends the returned id to activity.uploadedIds, then either
 * calls uploadNext for the next item or, once uploadIndex reaches the size of
 * AppUtils.cachedSongs, publishes the work with the joined ids. Any other reply, a decoding error
 * or an HTTP failure re-enables the submit button, closes the loading dialog and shows an
 * upload-failure toast; a reply containing -16 logs the user out first.
 */
package com.garbenix.weijumei.home;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppUtils;

import cz.msebera.android.httpclient.Header;

/**
 * 应用圈发帖：逐张上传图片，全部上传后发布
 */
class UploadFileCallback extends AsyncHttpResponseHandler {
    final AppsPublishActivity activity;

    UploadFileCallback(AppsPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            String result = new String(responseBody, "UTF-8");
            System.out.println("Upload File jsonObject~~~~~~~~~~~" + result);
            if (result.contains("100")) {
                // Takes the second comma-separated field as the uploaded file's id: a reply
                // "100,57" appends "57,", so after two uploads the ids read like "57,58," with a
                // trailing comma.
                activity.uploadedIds.append(result.split(",")[1]).append(",");
                // Pre-increment moves to the next index before comparing: with three cached items,
                // the third success makes uploadIndex 3 and publishes instead of uploading again.
                if (++activity.uploadIndex < AppUtils.cachedSongs.size()) {
                    activity.uploadNext();
                } else {
                    activity.publishWork(activity.workType, 1, activity.contentInput.getText().toString(), activity.uploadedIds.toString());
                }
                // Returning here keeps a successful step from falling through to fail().
                return;
            }
            if (result.contains("-16")) {
                AppUtils.logout(LoadApp.getAppContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        fail();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        fail();
    }

    private void fail() {
        activity.submitButton.setEnabled(true);
        activity.dismissLoadingDialog();
        AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.app_fail_to_upload), activity.res);
    }
}
