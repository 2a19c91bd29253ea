/*
 * Receives the results the WeChat SDK hands back to the app and closes itself when done. onCreate
 * and onNewIntent pass the incoming intent to wxApi.handleIntent, which calls onReq or onResp.
 * onResp uses AppConfig.isWeChatShare to tell a share result from a login: a share shows a
 * success, cancel or failure toast, a successful login passes its code to getAccessToken, and
 * anything else shows an authorization failure toast.
 */
package com.garbenix.weijumei.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;

/**
 * 微信回调：登录授权码交给 getAccessToken，分享结果给出提示
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerWeChat();
		// An intent the SDK does not recognise leaves nothing to wait for, so the page closes.
		if (!wxApi.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return this newer intent.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		if (AppConfig.isWeChatShare) {
			AppConfig.isWeChatShare = false;
			int text = resp.errCode == BaseResp.ErrCode.ERR_OK ? R.string.weibosdk_demo_toast_share_success
					: resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? R.string.weibosdk_demo_toast_share_canceled
					: R.string.weibosdk_demo_toast_share_failed;
			AppUtils.showCustomToast(LoadApp.getAppContext(), res.getString(text), res);
			finish();
		} else if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp) {
			// 用授权码换 access_token，再走第三方登录，完成后关闭本页
			getAccessToken(((SendAuth.Resp) resp).code);
		} else {
			AppUtils.showCustomToast(LoadApp.getAppContext(), res.getString(R.string.authorization_fail), res);
			finish();
		}
	}
}
