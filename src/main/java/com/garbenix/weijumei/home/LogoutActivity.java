/*
 * Shows a logout confirmation dialog that is 90% as wide as the screen. The account type stored in
 * account_info is read once in onCreate. On confirm, logout() clears the QQ session or the saved
 * WeChat values according to that type, then posts the current session id to the logout endpoint
 * with a LogoutCallback bound to this activity. onLogoutComplete clears local login state, shows a
 * toast and closes the dialog.
 */
package com.garbenix.weijumei.home;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.HttpClient;

/**
 * 退出登录
 * 
 */
public class LogoutActivity extends BaseActivity implements View.OnClickListener {

	private TextView logoutButton;
	/**
	 * 2 selects QQ cleanup and 3 selects WeChat cleanup; 0, the default when unset, or any other
	 * value only sends the server request.
	 */
	private int accountType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_logout);
		configureDialogWindow();
		((TextView) findViewById(R.id.tv_cancel_label)).setOnClickListener(this);
		logoutButton = (TextView) findViewById(R.id.tv_logout_label);
		logoutButton.setOnClickListener(this);
		account = getSharedPreferences("account_info", Context.MODE_PRIVATE);
		accountType = account.getInt("type", 0);
	}

	/**
	 * 配置对话框宽度
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private void configureDialogWindow() {
		try {
			// 点击其他区域不关闭
			setFinishOnTouchOutside(false);
			WindowManager wm = getWindowManager();
			Display display = wm.getDefaultDisplay();
			Point displaySize = getDisplaySize(display);
			display.getSize(displaySize);
			WindowManager.LayoutParams params = getWindow().getAttributes();
			// For example, a display 1080 pixels wide gives a window 972 pixels wide.
			params.width = (int) (displaySize.x * 0.9);
			params.alpha = 1.0f; // 设置对话框不透明
			params.dimAmount = 0.5f; // 设置对话框周围遮罩的透明度
			getWindow().setAttributes(params);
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
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_cancel_label: // 取消
			exitAnimation(R.anim.animation_exit_to_bottom);
			break;
		case R.id.tv_logout_label:// 退出登录
			logout();
			break;
		default:
			break;
		}
	}

	private void logout() {
		if (accountType == 2) {
			// QQ logout runs only with a live session; the server request follows either way.
			if (tencent != null && tencent.isSessionValid()) {
				tencent.logout(LoadApp.getAppContext());
			}
		} else if (accountType == 3) {
			// The stored open id and token are overwritten rather than removed, so the WeChat
			// button in LoginActivity will read these values instead of the earlier ones.
			edit = account.edit();
			// 用无效的值覆盖微信登录信息
			edit.putString("we_chat_open_id", "131123123");
			edit.putString("access_token", "abcdefghijklmn");
			// commit writes synchronously before the logout request starts.
			edit.commit();
		}
		requestLogout();
	}

	private void requestLogout() {
		try {
			showLoadingDialog(res.getString(R.string.loading_prompt_logout));
			RequestParams requestParams = AppUtils.buildSignedParams();
			// The session id comes from LoadApp, and the reply goes to LogoutCallback, which
			// receives this activity.
			requestParams.put("sessionid", LoadApp.getSessionId());
			HttpClient.post(ApiUrls.LOGOUT_URL, requestParams, new LogoutCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
			dismissLoadingDialog();
		}
	}

	final void onLogoutComplete() {
		// It is not called within this class; local login state is cleared via AppUtils.logout
		// before the dialog closes and the screen leaves.
		logoutButton.setEnabled(true);
		AppUtils.logout(LoadApp.getAppContext());
		dismissLoadingDialog();
		AppUtils.showCustomToast(LoadApp.getAppContext(), res.getString(R.string.exit_sucess), res);
		exitAnimation(R.anim.animation_exit_to_bottom);
	}
}
