/*
 * Drives a sequential upload of the images selected in the photo picker. Each successful reply
 * adds an id to activity.resultBuilder and advances uploadIndex. While images remain, this handler
 * starts the next upload. After the last one it clears the selection, asks for the completion
 * notification and, depending on AppConfig.pictureManagerMode and the activity type, passes the
 * ids on. Failures post message 2 and call uploadFailTips.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.adapter.SelectableImageAdapter;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;

import cz.msebera.android.httpclient.Header;

/**
 * Handler of picture uploading.
 */
class PictureUploadHandler extends AsyncHttpResponseHandler {

    final PhotoPickActivity activity;

    PictureUploadHandler(PhotoPickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            String jsonObject = new String(responseBody, "UTF-8");
            System.out.println("Upload Picture jsonObject~~~~~~~~~~~" + jsonObject);
            if (statusCode == 200) {
                if (jsonObject.contains("100")) {
                    if (activity.type == 0) {
                        // The id is whatever lies between the first and second comma of the raw
                        // reply. Type 0 ends each id with "-" and positive types end it with ",";
                        // negative types such as -1 append nothing. For type 0 and ids 7 and 8 the
                        // builder reads "7-8-".
                        activity.resultBuilder
                            .append(jsonObject.split(",")[1])
                            .append("-");
                    } else if (activity.type > 0) {
                        activity.resultBuilder
                            .append(jsonObject.split(",")[1])
                            .append(",");
                    }
                    ++activity.uploadIndex;
                    // In multi-image mode progress advances once per finished image through
                    // message 0; single-image mode reports byte progress in onProgress instead.
                    if (!PhotoPickActivity.singleImageSelected) {
                        activity.handler.sendEmptyMessage(0);
                    }
                    // The next image is started from this callback, so uploads run one after
                    // another rather than in parallel.
                    if (activity.uploadIndex < SelectableImageAdapter.selectedPaths.size()) {
                        activity.uploadCurrentImage();
                    } else {
                        activity.pendingTime = System.currentTimeMillis();
                        System.out.println("上传了" + SelectableImageAdapter.selectedPaths.size() +
                            "张图片，用时：" + (activity.pendingTime - activity.startTime) + "毫秒！");
                        activity.clearSelection();
                        activity.handler.sendEmptyMessage(1);
                        // Navigation follows only while the picker is still the current activity;
                        // otherwise only the notification and the dialog show that the upload
                        // finished.
                        if (activity.getCurrentActivity() instanceof PhotoPickActivity) {
                            if (AppConfig.pictureManagerMode == 0) {
                                AppUtils.showCustomToast(LoadApp.getAppContext(),
                                    activity.res.getString(R.string.concern_on_create), activity.res);
                                AppConfig.pictureManagerMode = 1;
                                activity.exitAnimation(R.anim.slide_down_out);
                            } else {
                                if (AppConfig.pictureManagerMode == 2) {
                                    if (activity.type == -1) {
                                        Intent intent = new Intent(
                                            LoadApp.getAppContext(), PictureManagerActivity.class);
                                        activity.enterAnimation(intent, R.anim.slide_up_in);
                                    } else if (activity.type == 0) {
                                        AppConfig.urlMode = 1;
                                        AppConfig.reloadPending = true;
                                        // The trailing "-" is stripped, so "7-8-" becomes "7-8".
                                        // picids is joined to currentUrl with "&" unless the url
                                        // already ends in one, so "a?x=1" gives
                                        // "a?x=1&picids=7-8".
                                        String picIds = activity.resultBuilder.toString();
                                        picIds = picIds.endsWith("-") ?
                                            picIds.substring(0, picIds.length() - 1) : picIds;
                                        if (AppConfig.currentUrl.endsWith("&")) {
                                            AppConfig.currentUrl = AppConfig.currentUrl + "picids=" + picIds;
                                        } else {
                                            AppConfig.currentUrl = AppConfig.currentUrl + "&picids=" + picIds;
                                        }
                                        activity.finish();
                                    } else {
                                        // Other types pass the builder as it is, trailing ","
                                        // included.
                                        activity.submitPicIds(activity.resultBuilder.toString());
                                    }
                                }
                            }
                        }
                        if (PhotoPickActivity.dialog != null) {
                            PhotoPickActivity.dialog.dismiss();
                        }
                    }
                } else if (jsonObject.contains("-16")) {
                    if (PhotoPickActivity.dialog != null) {
                        PhotoPickActivity.dialog.dismiss();
                    }
                    activity.handler.sendEmptyMessage(2);
                    AppUtils.logout(LoadApp.getAppContext());
                    AppUtils.showCustomToast(LoadApp.getAppContext(),
                        activity.res.getString(R.string.upload_fail), activity.res);
                } else if (jsonObject.contains("-20")) {
                    if (PhotoPickActivity.dialog != null) {
                        PhotoPickActivity.dialog.dismiss();
                    }
                    activity.handler.sendEmptyMessage(2);
                    AppUtils.showCustomToast(LoadApp.getAppContext(),
                        activity.res.getString(R.string.upload_fail2), activity.res);
                }
            } else {
                activity.handler.sendEmptyMessage(2);
                activity.uploadFailTips(activity.currentFileName);
            }
        } catch (Exception e) {
            activity.handler.sendEmptyMessage(2);
            activity.uploadFailTips(activity.currentFileName);
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        activity.handler.sendEmptyMessage(2);
        activity.uploadFailTips(activity.currentFileName);
        if (error != null) {
            error.printStackTrace();
        }
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        super.onProgress(bytesWritten, totalSize);
        if (PhotoPickActivity.singleImageSelected) {
            // This is the percentage of bytes sent, so 512 of 2048 gives 25, and values above 100
            // are shown as 99. A zero totalSize gives Infinity or NaN, which the int cast turns
            // into Integer.MAX_VALUE (shown as 99) or into 0.
            activity.progress = (int) ((bytesWritten * 1.0 / totalSize) * 100);
            activity.createNotification(activity.currentFileName, (activity.progress < 101) ? activity.progress : 99);
            if (PhotoPickActivity.dialog != null) {
                PhotoPickActivity.dialog.setProgress((activity.progress < 101) ? activity.progress : 99, activity.currentFileName);
            }
        }
    }
}
