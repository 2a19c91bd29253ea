/*
 * Handles taps on the share pop menu of ArticleFavoriteScanActivity by position, and the same
 * position acts differently for the author (isSelf 1) and for others. For the author, 0 and 1
 * start a WeChat share with weChatOrFriends 1 or 0, 2 shares to QQ and 3 to Weibo. For others, 0
 * opens login or loads comments, 1 and 2 are the WeChat shares with 1 and 0, and 3 is QQ. Position
 * 4 posts to Weibo for both.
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
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;

/**
 * 
 *分享菜单监听器
 */
class ShareMenuItemListener implements AdapterView.OnItemClickListener {

    final ArticleFavoriteScanActivity activity;

    ShareMenuItemListener(ArticleFavoriteScanActivity activity) {
        this.activity = activity;
    }

    /**
     * 
     *分享菜单项点击回调
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                try {
                    if (activity.isSelf == 1) {
                        // 如果是所属作者
                    	activity.registerWeChat();
                        // Every WeChat path registers first and checks that the app is installed.
                        // isWeChatShare and weChatOrFriends are set before ShareBitmapLoader
                        // starts with caZanCoverUrl, which ArticleCreateHandler fills from
                        // worksimg.
                        if (activity.wxApi.isWXAppInstalled()) {
                            AppConfig.isWeChatShare = true;
                            activity.weChatOrFriends = 1;
                            new ShareBitmapLoader(activity).execute(BaseActivity.caZanCoverUrl);
                        } else {
                            AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.wechat_not_installed), activity.res);
                        }
                    } else {
                        // 如果不是所属作者
                        if (TextUtils.isEmpty(LoadApp.getSessionId())) {
                            activity.enterAnimation(new Intent(LoadApp.getAppContext(), LoginActivity.class), R.anim.bottom_in);
                        } else {
                        	// worksType and workid come from intentExtras; Bundle.getInt returns 0
                        	// when workid is absent.
                        	activity.loadWorkComments( activity.intentExtras.getString("worksType"), activity.intentExtras.getInt("workid") );
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    if (activity.isSelf == 1) {
                        // 如果是所属作者
                    	activity.registerWeChat();
                        if (activity.wxApi.isWXAppInstalled()) {
                            AppConfig.isWeChatShare = true;
                            activity.weChatOrFriends = 0;
                            new ShareBitmapLoader(activity).execute(BaseActivity.caZanCoverUrl);
                        } else {
                            AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.wechat_not_installed), activity.res);
                        }
                    } else {
                        // 如果不是所属作者
                    	activity.registerWeChat();
                        if (activity.wxApi.isWXAppInstalled()) {
                            AppConfig.isWeChatShare = true;
                            activity.weChatOrFriends = 1;
                            new ShareBitmapLoader(activity).execute(BaseActivity.caZanCoverUrl);
                        } else {
                            AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.wechat_not_installed), activity.res);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    if (activity.isSelf == 1) {
                        // 如果是所属作者
                    	activity.registerQQ(LoadApp.getAppContext());
                    	// assembleCazanUrl is called before caZanUrl is read for the share, and
                    	// the same order is used for the Weibo paths below.
                    	activity.assembleCazanUrl();
                    	activity.shareToQQ(activity, BaseActivity.caZanTitle, BaseActivity.caZanDesc, BaseActivity.caZanUrl, BaseActivity.caZanCoverUrl);
                    } else {
                        // 如果不是所属作者
                    	activity.registerWeChat();
                        if (activity.wxApi.isWXAppInstalled()) {
                            AppConfig.isWeChatShare = true;
                            activity.weChatOrFriends = 0;
                            new ShareBitmapLoader(activity).execute(BaseActivity.caZanCoverUrl);
                        } else {
                            AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.wechat_not_installed), activity.res);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    if (activity.isSelf == 1) {
                        // 如果是所属作者
                    	activity.assembleCazanUrl();
                        // The post text joins the description and link with no separator, so a
                        // description "Nice" and a link "u" give "Niceu".
                        BaseActivity.weiBoContent = BaseActivity.caZanDesc + BaseActivity.caZanUrl;
                        activity.shareToSiNaWeiBo();
                    } else {
                        // 如果不是所属作者
                    	activity.registerQQ(LoadApp.getAppContext());
                    	activity.assembleCazanUrl();
                    	activity.shareToQQ(activity, BaseActivity.caZanTitle, BaseActivity.caZanDesc, BaseActivity.caZanUrl, BaseActivity.caZanCoverUrl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                	activity.assembleCazanUrl();
                    BaseActivity.weiBoContent = BaseActivity.caZanDesc + BaseActivity.caZanUrl;
                    activity.shareToSiNaWeiBo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

        // Each branch catches its own exceptions, so this dismissal runs after any position,
        // including unknown ones, but only when popMenu is set.
        if (activity.popMenu != null) {
        	activity.popMenu.dismiss();
        }
    }
}
