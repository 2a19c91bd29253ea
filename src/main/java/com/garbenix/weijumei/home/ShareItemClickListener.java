/*
 * Handles taps on the share popup of ArticleCreateScanActivity by list position. Position 0 opens
 * the login screen, the editor or a submit request; 1 and 2 share to WeChat with different
 * weChatOrFriends values; 3 shares to QQ and 4 to Sina Weibo. The share branches read the static
 * BaseActivity.caZan* fields, which the activity's response handlers fill, so they hold this
 * work's content only after a reply has arrived. Each case catches its own exceptions, and the
 * popup is dismissed after any tap, including unknown positions.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.common.ShareBitmapLoader;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
    final ArticleCreateScanActivity activity;

    ShareItemClickListener(ArticleCreateScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long l) {
        switch (position) {
            case 0:
                try {
                    // Without a session id only the login screen opens, sliding in from the
                    // bottom; nothing is edited or submitted.
                    if (TextUtils.isEmpty(LoadApp.getSessionId())) {
                        activity.enterAnimation(new Intent(LoadApp.getAppContext(), LoginActivity.class), R.anim.in_from_bottom);
                    } else {
                        // Only isSelf == 1 opens the editor. The -1 default and any other value
                        // submit the work using "worksType" and "workid" from argsBundle.
                        if (activity.isSelf == 1) {
                            Intent intent2 = new Intent(LoadApp.getAppContext(), ArticleCreateActivity.class);
                            // shareDescription is the editurl with edit=1 already added by the
                            // response handlers; a relative path is prefixed with ApiUrls.baseUrl.
                            intent2.putExtra("loadUrl", activity.shareDescription.startsWith(ApiUrls.httpPrefix) ? activity.shareDescription : ApiUrls.baseUrl + activity.shareDescription);
                            activity.enterAnimation(intent2, R.anim.in_from_right);
                        } else {
                            activity.submitWorkRequest(activity.argsBundle.getString("worksType"), activity.argsBundle.getInt("workid"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    // registerWeChat runs before wxApi is used for the install check.
                    activity.registerWeChat();
                    if (activity.wxApi.isWXAppInstalled()) {
                        AppConfig.isWeChatShare = true;
                        // Cases 1 and 2 differ only in this value, 1 here and 0 below, set before
                        // ShareBitmapLoader starts with the cover URL.
                        activity.weChatOrFriends = 1;
                        new ShareBitmapLoader(activity).execute(BaseActivity.caZanCoverUrl);
                    } else {
                        AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.weixin_not_installed_text), activity.res);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    activity.registerWeChat();
                    if (activity.wxApi.isWXAppInstalled()) {
                        AppConfig.isWeChatShare = true;
                        activity.weChatOrFriends = 0;
                        new ShareBitmapLoader(activity).execute(BaseActivity.caZanCoverUrl);
                    } else {
                        AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.weixin_not_installed_text), activity.res);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    activity.registerQQ(LoadApp.getAppContext());
                    // assembleCazanUrl runs before caZanUrl is read, so the QQ share gets the URL
                    // it produced.
                    activity.assembleCazanUrl();
                    activity.shareToQQ(activity, BaseActivity.caZanTitle, BaseActivity.caZanDesc, BaseActivity.caZanUrl, BaseActivity.caZanCoverUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    activity.assembleCazanUrl();
                    // The description and URL are joined with no separator: "abc" plus "/s?id=2"
                    // gives "abc/s?id=2".
                    BaseActivity.weiBoContent = BaseActivity.caZanDesc + BaseActivity.caZanUrl;
                    activity.shareToSiNaWeiBo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        // Guarded because the popup may never have been created; every position, including the
        // default, reaches this point.
        if (activity.popupMenu != null) {
            activity.popupMenu.dismiss();
        }
    }
}
