/*
 * Handles share menu taps. It records the row as shareImageType, then for rows 0 to 4 shows a
 * preparing dialog and starts CoverImageDownloadTask. WeChat rows (0 moments, 1 friends) first
 * require the app to be installed and set the share flags. QQ rows (3, 4) register QQ first, and
 * row 2 starts the download directly. Each branch prints and swallows its own exceptions, and the
 * popup menu is dismissed afterwards.
 */
package com.garbenix.weijumei.common;

import android.view.View;
import android.widget.AdapterView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;

class ShareMenuItemClickListener implements AdapterView.OnItemClickListener {

    final BaseActivity activity;

    ShareMenuItemClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // Stored for every position, including unhandled ones, before any branch runs.
        activity.shareImageType = position;

        switch (position) {
            case 0:
                try {
                    activity.registerWeChat();
                    if (activity.wxApi.isWXAppInstalled()) {
                        AppConfig.isWeChatShare = true;
                        activity.weChatOrFriends = 1; //分享至朋友圈
                        // The loading dialog is shown before the download starts; nothing in this
                        // class hides it.
                        activity.showLoadingDialog(activity.res.getString(R.string.share_preparing));
                        new CoverImageDownloadTask(activity).execute("http://www.share-page.example");
                    } else {
                        AppUtils.showCustomToast(
                                LoadApp.getAppContext(),
                                activity.res.getString(R.string.wechat_uninstalled),
                                activity.res
                        );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    activity.registerWeChat();
                    if (activity.wxApi.isWXAppInstalled()) {
                        AppConfig.isWeChatShare = true;
                        activity.weChatOrFriends = 0; //分享至好友
                        activity.showLoadingDialog(activity.res.getString(R.string.share_preparing));
                        new CoverImageDownloadTask(activity).execute("http://www.share-page.example");
                    } else {
                        AppUtils.showCustomToast(
                                LoadApp.getAppContext(),
                                activity.res.getString(R.string.wechat_uninstalled),
                                activity.res
                        );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    // Row 2 needs no registration step before the download.
                    activity.showLoadingDialog(activity.res.getString(R.string.share_preparing));
                    new CoverImageDownloadTask(activity).execute("http://www.share-page.example");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    // Registration comes before the dialog and download, so if it throws, the
                    // catch skips both.
                    activity.registerQQ(LoadApp.getAppContext());
                    activity.showLoadingDialog(activity.res.getString(R.string.share_preparing));
                    new CoverImageDownloadTask(activity).execute("http://www.share-page.example");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    activity.registerQQ(LoadApp.getAppContext());
                    activity.showLoadingDialog(activity.res.getString(R.string.share_preparing));
                    new CoverImageDownloadTask(activity).execute("http://www.share-page.example");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Any other position only sets shareImageType and closes the menu.
            default:
                break;
        }
        //关闭popMenu
        activity.popMenu.dismiss();
    }
}
