/*
 * Handles taps in the share menu for BaseActivity's static caZan title, description, URL and
 * cover, choosing the target by row position: WeChat moments (0), WeChat friends (1), Sina Weibo
 * (2), QQ (3) or Qzone (4). WeChat rows check that the app is installed, set the share flags and
 * pass the cover URL to ShareBitmapLoader. The other rows build the URL with assembleCazanUrl
 * before sharing. Each branch catches and prints its own exceptions, and the popup menu is
 * dismissed after the switch.
 */
package com.garbenix.weijumei.common;

import android.view.View;
import android.widget.AdapterView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;

class CaZanShareClickListener implements AdapterView.OnItemClickListener {

    final BaseActivity activity;

    CaZanShareClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        System.out.println("coverUrl~~~~~~~~~~~~~~~~~~" + BaseActivity.caZanCoverUrl);
        System.out.println("caZanUrl~~~~~~~targetUrl~~~~~~~~~~~~~~~~~~" + BaseActivity.caZanUrl);

        switch (position) {
            case 0:
                try {
                    activity.registerWeChat();
                    if (activity.wxApi.isWXAppInstalled()) {
                        // The flags are set before the loader starts; weChatOrFriends is 1 for
                        // moments and 0 for friends.
                        AppConfig.isWeChatShare = true;
                        activity.weChatOrFriends = 1; //分享至朋友圈
                        // The WeChat rows do not call assembleCazanUrl, unlike rows 2 to 4.
                        new ShareBitmapLoader(activity).execute(BaseActivity.caZanCoverUrl);
                    } else {
                        // Without WeChat installed, only a toast appears: no flag changes and no
                        // loader starts.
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
                        new ShareBitmapLoader(activity).execute(BaseActivity.caZanCoverUrl);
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
                    activity.assembleCazanUrl();
                    // assembleCazanUrl runs first because caZanUrl is appended to the description
                    // to form the Weibo text.
                    BaseActivity.weiBoContent = BaseActivity.caZanDesc + BaseActivity.caZanUrl;
                    activity.shareToSiNaWeiBo();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 3:
                try {
                    // Both QQ rows register with the application context; row 3 passes the
                    // activity to shareToQQ, while the Qzone call takes no activity.
                    activity.registerQQ(LoadApp.getAppContext());
                    activity.assembleCazanUrl();
                    activity.shareToQQ(activity, BaseActivity.caZanTitle, BaseActivity.caZanDesc, BaseActivity.caZanUrl, BaseActivity.caZanCoverUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    activity.registerQQ(LoadApp.getAppContext());
                    activity.assembleCazanUrl();
                    activity.shareToQzone(BaseActivity.caZanTitle, BaseActivity.caZanDesc, BaseActivity.caZanUrl, BaseActivity.caZanCoverUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Any other position shares nothing but still closes the menu.
            default:
                break;
        }

        //关闭popMenu
        activity.popMenu.dismiss();
    }
}
