/*
 * Presents a bottom-anchored share sheet with four targets: QQ, WeChat chat, WeChat moments and
 * Weibo. Each target shares the inherited caZan title, description, link and cover fields.
 * onCreate sizes the window, wires the targets and sets up the Weibo API once. Weibo results come
 * back as intents, so they are handled both in onCreate when the activity is rebuilt and in
 * onNewIntent.
 */
package com.garbenix.weijumei.home;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.umeng.analytics.MobclickAgent;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;

public class ShareActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Stays empty unless the launching intent carries a "shareUrl" extra.
	 */
	String shareUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
            if (deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME)) {
                setContentView(R.layout.share_to_friends_for_floating);
            } else {
                setContentView(R.layout.share_to_friends);
            }

            setupDialogWindow();

            RelativeLayout cajoinQq = (RelativeLayout) findViewById(R.id.cajoin_qq);
			RelativeLayout cajoinWechat = (RelativeLayout) findViewById(R.id.cajoin_wechat);
			RelativeLayout cajoinPyq = (RelativeLayout) findViewById(R.id.cajoin_pyq);
			RelativeLayout cajoinWb = (RelativeLayout) findViewById(R.id.cajoin_wb);

			cajoinQq.setOnClickListener(this);
			cajoinWechat.setOnClickListener(this);
			cajoinPyq.setOnClickListener(this);
			cajoinWb.setOnClickListener(this);

			Intent shareIntent = this.getIntent();
			if (shareIntent != null) {
				Bundle extras = shareIntent.getExtras();
				if (extras != null) {
					shareUrl = extras.getString("shareUrl");
				}
			}

			// 初始化微博分享
			if (weiBoShareAPI == null) {
				weiBoShareAPI = WeiboShareSDK.createWeiboAPI(this,
						AppConfig.WEIBO_APP_KEY);
			}
			weiBoShareAPI.registerApp(); // 将应用注册到微博客户端
			// A non-null saved state means the activity was recreated, possibly while Weibo was
			// returning a result, so the current intent is checked for a response.
			if (savedInstanceState != null) {
				weiBoShareAPI.handleWeiboResponse(getIntent(), this);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * 设置Dialog窗口
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private void setupDialogWindow() {
        // setFinishOnTouchOutside and Display.getSize need API 11 and 13, so older platforms throw
        // NoSuchMethodError here and keep the default window.
        try {
            setFinishOnTouchOutside(true);
            Display dis = getWindowManager().getDefaultDisplay();
            Point point = getDisplaySize(dis);
            // Overwrites the point with the real display size before it is used for the width.
            dis.getSize(point);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Fixed 120dp height at full screen width: on a 1080px-wide display, width is
            // (int)(1080 * 1.0) = 1080.
            params.height = AppUtils.dpToPx(res, 120.0f);
            params.width = (int) (point.x * 1.0);
            params.alpha = 1.0f;
            params.dimAmount = 0.5f;
            getWindow().setAttributes(params);
            getWindow().setGravity(Gravity.BOTTOM);
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        }
    }

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Weibo returns its share result by relaunching this activity, and the result is passed on
		// to the API here.
		weiBoShareAPI.handleWeiboResponse(intent, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cajoin_qq:
			registerQQ(LoadApp.getAppContext());
			shareToQQ(ShareActivity.this, caZanTitle, caZanDesc, caZanUrl, caZanCoverUrl);
			break;
		case R.id.cajoin_wechat:
			try {
				// Both WeChat targets share this path and differ only in weChatOrFriends: 0 for
				// the cajoin_wechat row and 1 for the cajoin_pyq row. The image task receives the
				// cover URL, and a toast replaces the share when WeChat is not installed.
				registerWeChat();
				if (wxApi.isWXAppInstalled()) {
					AppConfig.isWeChatShare = true;
					weChatOrFriends = 0;
					new ShareImageLoadTask(ShareActivity.this)
							.execute(caZanCoverUrl);
				} else {
					String noInstallWeChat = res
							.getString(R.string.curr_no_install_wechat);
					AppUtils.showCustomToast(LoadApp.getAppContext(), noInstallWeChat, res);
				}
			} catch (Exception e4) {
				e4.printStackTrace();
			}
			break;
		case R.id.cajoin_pyq:
			try {
				registerWeChat();
				if (wxApi.isWXAppInstalled()) {
					AppConfig.isWeChatShare = true;
					weChatOrFriends = 1;
					new ShareImageLoadTask(ShareActivity.this)
							.execute(caZanCoverUrl);
				} else {
					String noInstallWeChat = res
							.getString(R.string.curr_no_install_wechat);
					AppUtils.showCustomToast(LoadApp.getAppContext(), noInstallWeChat, res);
				}
			} catch (Exception e3) {
				e3.printStackTrace();
			}
			break;
		case R.id.cajoin_wb:
			// Description and URL are joined with no separator, so "abc" and "xyz" give "abcxyz".
			weiBoContent = caZanDesc + caZanUrl;
			shareToSiNaWeiBo();
			break;
		}
	}

}
