/*
 * Shows a phone-and-password login screen and also starts QQ or WeChat login from it. A password
 * login is checked by validateInputs, which disables the submit button on success. It then posts
 * the phone number, the encrypted password and the push client id to the login endpoint, with a
 * LoginResponseHandler bound to this activity. QQ login goes through the Tencent SDK with
 * qqListener, and its result comes back via onActivityResult; WeChat login reads the saved open id
 * and token from the account_info preferences. Each time the screen resumes, a stored account type
 * of 2 or 3 closes it, unless AppConfig.skipAccountCheck is set.
 */
package com.garbenix.weijumei.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.igexin.sdk.PushManager;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.CryptoUtils;
import com.garbenix.weijumei.util.HttpClient;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements android.view.View.OnClickListener {

	TextView phoneInput;
	TextView passwordInput;
	Button loginButton;
	private ImageView passwordToggle;
	/**
	 * True means the next tap on the eye icon reveals the password; togglePasswordVisibility flips
	 * it after each switch.
	 */
	private boolean passwordVisible = true;

	/**
	 * One listener object serves both tencent.login and Tencent.onActivityResultData, so the SDK
	 * reports the login result to the same instance.
	 */
	IUiListener qqListener = new QqLoginListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// deviceName comes from BaseActivity and is lower-cased before the comparison, so
		// AppConfig.SPECIAL_DEVICE_NAME only matches if it is stored in lower case.
		if (deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME)) {
			setContentView(R.layout.aty_login_iphone);
		} else {
			setContentView(R.layout.aty_login);
		}
		LoadApp.getInstance().pushActivity(this);
		((RelativeLayout) findViewById(R.id.btn_qq)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.btn_we_chat)).setOnClickListener(this);
		phoneInput = (TextView) findViewById(R.id.et_phone);
		passwordInput = (TextView) findViewById(R.id.et_password);
		loginButton = (Button) findViewById(R.id.btn_submit);
		loginButton.setOnClickListener(this);

		passwordToggle = (ImageView) findViewById(R.id.iv_eye);
		passwordToggle.setOnClickListener(this);

		((TextView) findViewById(R.id.tv_getback_psw)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_register)).setOnClickListener(this);
		((ImageView) findViewById(R.id.iv_close)).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		try {
			// The QQ button always clears this flag, and the WeChat button clears it only when
			// WeChat is installed, so coming back from either login flow re-runs this check.
			if (!AppConfig.skipAccountCheck) {
				SharedPreferences sharedPreferences = getSharedPreferences("account_info", Context.MODE_PRIVATE);
				// A missing key reads as 0, which never closes the screen; 2 and 3 are the same
				// codes LogoutActivity uses to choose QQ or WeChat cleanup.
				int type = sharedPreferences.getInt("type", 0);
				// 已通过QQ或微信登录时关闭页面
				if (type == 2 || type == 3) {
					finish();
				}
			}
		} catch (Exception e) {
			// Any failure reading the preferences is only logged, and the screen stays open.
			e.printStackTrace();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_register:// 注册
			enterAnimation(new Intent(LoadApp.getAppContext(), RegisterActivity.class), R.anim.animation_enter_from_bottom);
			break;
		case R.id.tv_getback_psw:// 忘记密码
			enterAnimation(new Intent(LoadApp.getAppContext(), GetBackPwdActivity.class), R.anim.animation_enter_from_bottom);
			break;
		case R.id.btn_submit:
			attemptLogin();
			break;
		case R.id.iv_eye:
			togglePasswordVisibility();
			break;
		case R.id.btn_qq:
			// Cleared before the Tencent login starts, so the onResume check runs when this screen
			// comes back.
			AppConfig.skipAccountCheck = false;
			// QQ登录
			registerQQ(this);
			loginWithQq();
			break;
		case R.id.btn_we_chat:
			// WeChat登录
			registerWeChat();
			// The install check comes before any flag change, so when WeChat is missing only the
			// toast is shown and skipAccountCheck keeps its value.
			if (wxApi.isWXAppInstalled()) {
				AppConfig.skipAccountCheck = false;
				AppConfig.isWeChatShare = false;
				account = getSharedPreferences("account_info", Context.MODE_PRIVATE);
				// Missing values are read as empty strings and passed on as they are.
				verifyWeChatAccessToken(account.getString("we_chat_open_id", ""), account.getString("access_token", ""), false);
			} else {
				AppUtils.showCustomToast(LoadApp.getAppContext(), res.getString(R.string.toast_we_chat_not_install_message), res);
			}
			break;
		case R.id.iv_close:
			exitAnimation(R.anim.animation_exit_to_bottom);
			break;
		default:
			break;
		}
	}

	private void attemptLogin() {
		// 先执行输入检查
		if (validateInputs()) {
			// Disabled before the request, so repeated taps while the call is pending cannot post
			// a second login.
			loginButton.setEnabled(false);
			sendLoginRequest();
		}
	}

	private void sendLoginRequest() {
		try {
			showLoadingDialog(res.getString(R.string.loading_prompt_login));
			// Starts from the signed parameter set built by AppUtils, then adds the login fields
			// to it.
			RequestParams requestParams = AppUtils.buildSignedParams();
			requestParams.put("username", phoneInput.getText().toString());
			requestParams.put("password", CryptoUtils.encrypt(passwordInput.getText().toString(), AppConfig.ENCRYPT_KEY));
			// A null push client id is sent as an empty string, so the gtClientId parameter is
			// always present.
			requestParams.put("gtClientId", PushManager.getInstance().getClientid(LoadApp.getAppContext()) == null ? "" : PushManager.getInstance().getClientid(LoadApp.getAppContext()));
			requestParams.put("type", 1);
			// The reply is handled asynchronously by LoginResponseHandler, which receives this
			// activity.
			HttpClient.post(ApiUrls.LOGIN_URL, requestParams, new LoginResponseHandler(this));
		} catch (Exception e) {
			// On failure only the loading dialog opened above is closed.
			e.printStackTrace();
			dismissLoadingDialog();
		}
	}

	/**
	 * 输入检查
	 */
	private boolean validateInputs() {
		// 检查手机号码是否为空
		if (TextUtils.isEmpty(phoneInput.getText().toString())) {
			AppUtils.showCustomToast(LoadApp.getAppContext(), res.getString(R.string.toast_phone_number_is_null), res);
		}
		// 检查手机号码长度
		else if (phoneInput.getText().toString().length() != 11) {
			// Checks run in order and only the first failure is shown; for example, a 10-character
			// entry such as 0123456789 stops here and the method returns false without looking at
			// the password.
			AppUtils.showCustomToast(LoadApp.getAppContext(), res.getString(R.string.toast_phone_number_length), res);
		}
		// 检查手机号码格式
		else if (!AppUtils.isValidPhone(phoneInput.getText().toString())) {
			AppUtils.showCustomToast(LoadApp.getAppContext(), res.getString(R.string.toast_phone_number_format), res);
		}
		// 检查密码是否为空
		else if (TextUtils.isEmpty(passwordInput.getText().toString())) {
			AppUtils.showCustomToast(LoadApp.getAppContext(), res.getString(R.string.toast_password_is_null), res);
		}
		// 检查密码长度
		else if (passwordInput.getText().toString().length() < 6) {
			// Only a minimum length is enforced: "abc12" (5 characters) fails, while "abc123"
			// passes.
			AppUtils.showCustomToast(LoadApp.getAppContext(), res.getString(R.string.toast_password_too_short), res);
		} else {
			return true;
		}
		return false;
	}

	/**
	 * 切换密码显示/隐藏
	 */
	private void togglePasswordVisibility() {
		if (passwordVisible) {
			// Plain text is shown while the flag is true, and the eye icon is swapped to match.
			passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			passwordToggle.setBackgroundResource(R.drawable.ic_password_visible);
		} else {
			passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
			passwordToggle.setBackgroundResource(R.drawable.ic_password_invisible);
		}
		passwordVisible = !passwordVisible;
		passwordInput.postInvalidate();
		// Move cursor to the end.
		CharSequence text = passwordInput.getText();
		if (text != null) {
			// The cast requires the view's text to be Spannable, as an EditText's editable text
			// is; the selection is then placed after the last character.
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}

	/**
	 * 登陆QQ
	 */
	protected void loginWithQq() {
		// Login
		try {
			// When the Tencent session is still valid, the SDK login is skipped and updateUserInfo
			// is called directly.
			if (!tencent.isSessionValid()) {
				tencent.login(this, SCOPE, qqListener);
			} else {
				updateUserInfo();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Matching results go to the Tencent SDK with the same qqListener; super is still called
		// for every result.
		if (requestCode == Constants.REQUEST_LOGIN || resultCode == Constants.ACTIVITY_OK) {
			Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so the default finish does not run, and the screen leaves with the
		// bottom-exit animation instead.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			exitAnimation(R.anim.animation_exit_to_bottom);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only the ACTION_DOWN that starts a gesture is checked; the event always continues to
		// super, so the tapped view still receives it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isOutsideEditText(v, ev)) {
				hideKeyboard(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch lies outside its window
	 * rectangle. For example, a field at (40, 300) sized 600x120 spans x 40–640 and y 300–420, so
	 * a touch at (700, 350) returns true. The comparisons are strict, so a touch exactly on an
	 * edge counts as outside; a null or non-EditText focus returns false.
	 */
	private boolean isOutsideEditText(View v, MotionEvent ev) {
		boolean flag = false;
		if ((v != null) && (v instanceof EditText)) {
			int[] location = { 0, 0 };
			v.getLocationInWindow(location);
			int left = location[0], top = location[1], bottom = top + v.getHeight(), right = left + v.getWidth();
			if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
				// 点击的是输入框区域，保留点击Edittext
				flag = false;

			} else {
				flag = true;
			}
		}
		return flag;
	}

	private void hideKeyboard(IBinder token) {
		// A null window token skips the call; HIDE_NOT_ALWAYS leaves a keyboard up if it was shown
		// with SHOW_FORCED.
		if (token != null) {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
