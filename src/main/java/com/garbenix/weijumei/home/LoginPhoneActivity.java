/*
 * Runs a two-tab phone screen: mode 0 logs in with phone and password, and mode 1 verifies an SMS
 * code through SMSSDK. The mode field is set by switchToPasswordMode and switchToCodeMode, and it
 * decides what the submit button does and whether validateInputs also requires a code. Sending a
 * code starts a 60-second countdown driven by countdownHandler and countdownTask, and asks SMSSDK
 * to text the phone. SDK results reach the SmsEventHandler registered in onCreate and removed in
 * onDestroy. Password login posts to the login endpoint with a LoginPhoneResponseHandler, and
 * registerAccount posts to the register endpoint with a RegisterCallback.
 */
package com.garbenix.weijumei.home;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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

import cn.smssdk.SMSSDK;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.igexin.sdk.PushManager;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.CryptoUtils;
import com.garbenix.weijumei.util.HttpClient;

/**
 * 手机登录
 * 
 */
public class LoginPhoneActivity extends BaseActivity implements android.view.View.OnClickListener {

	/**
	 * loginTab is bound to the password tab and registerTab to the code tab, as their view ids
	 * show.
	 */
	RelativeLayout loginTab;
	RelativeLayout registerTab;
	Button submitButton;
	private TextView titleText;
	private TextView passwordTabText;
	private TextView codeTabText;
	private TextView forgotPasswordLink;
	private View passwordIndicator;
	private View codeIndicator;
	private ImageView passwordToggle;
	EditText phoneInput;
	EditText passwordInput;
	private EditText codeInput;
	RelativeLayout codeInputLayout;
	Button sendCodeButton;
	/**
	 * 0 selects password login and 1 selects code verification; onClick and validateInputs both
	 * read it.
	 */
	private int mode = 0;
	/**
	 * True means the next eye tap reveals the password.
	 */
	private boolean passwordVisible = true;
	/**
	 * Set to 60 when a code is sent. It is package-visible, as are the runnable and handler below
	 * that receive this activity.
	 */
	int countdownSeconds;

	/**
	 * The same Runnable object is posted and later removed in onDestroy; removeCallbacks only
	 * cancels that exact instance, so this field must not be reassigned.
	 */
	Runnable countdownTask = new LoginPhoneCountdown(this);
	Handler countdownHandler = new CountdownHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_login_phone);
		initViews();
		// Registered once per creation and undone by unregisterAllEventHandler in onDestroy; SDK
		// results for sending and verifying codes are delivered to this handler.
		SMSSDK.registerEventHandler(new SmsEventHandler(this));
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

	private void initViews() {
		try {
			((RelativeLayout) findViewById(R.id.rl_close)).setOnClickListener(this);
			titleText = (TextView) findViewById(R.id.middleTitle);
			// The initial title, tab colours and indicator match password mode, which is mode 0.
			titleText.setText(res.getString(R.string.login_dialog_title_text_password));
			forgotPasswordLink = (TextView) findViewById(R.id.tv_getback_psw);
			forgotPasswordLink.setOnClickListener(this);
			forgotPasswordLink.setVisibility(View.VISIBLE);
			phoneInput = (EditText) findViewById(R.id.et_phone);
			passwordInput = (EditText) findViewById(R.id.et_password);
			codeInput = (EditText) findViewById(R.id.et_identifying_code);
			passwordToggle = (ImageView) findViewById(R.id.iv_eye);

			submitButton = (Button) findViewById(R.id.btn_phone_submit);
			sendCodeButton = (Button) findViewById(R.id.btn_send_code);

			submitButton.setOnClickListener(this);
			passwordToggle.setOnClickListener(this);
			sendCodeButton.setOnClickListener(this);

			passwordTabText = (TextView) findViewById(R.id.tv_mode_password_label);
			codeTabText = (TextView) findViewById(R.id.tv_mode_code_label);

			passwordTabText.setTextColor(res.getColor(R.color.theme_text_color));
			codeTabText.setTextColor(res.getColor(R.color.text_dark_gray));

			passwordIndicator = findViewById(R.id.sliding_password_mode);
			codeIndicator = findViewById(R.id.sliding_code_mode);
			passwordIndicator.setBackgroundResource(R.color.theme_text_color);
			// INVISIBLE rather than GONE keeps the code indicator's space, so the tab row does not
			// shift when the modes swap.
			codeIndicator.setVisibility(View.INVISIBLE);

			loginTab = (RelativeLayout) findViewById(R.id.rl_tab_password);
			registerTab = (RelativeLayout) findViewById(R.id.rl_tab_code);
			codeInputLayout = (RelativeLayout) findViewById(R.id.rl_identifying_code);

			loginTab.setOnClickListener(this);
			registerTab.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Restores the password-mode state; each view change here mirrors switchToCodeMode in reverse,
	 * so a new change must be added to both methods.
	 */
	private void switchToPasswordMode() {
		mode = 0;
		titleText.setText(res.getString(R.string.login_dialog_title_text_password));
		submitButton.setText(res.getString(R.string.login_dialog_title_text_password));
		passwordTabText.setTextColor(res.getColor(R.color.theme_text_color));
		codeTabText.setTextColor(res.getColor(R.color.text_dark_gray));
		// GONE removes the code row from the layout entirely, and the forgot-password link becomes
		// visible again.
		codeInputLayout.setVisibility(View.GONE);
		forgotPasswordLink.setVisibility(View.VISIBLE);
		passwordIndicator.setVisibility(View.VISIBLE);
		passwordIndicator.setBackgroundResource(R.color.theme_text_color);
		codeIndicator.setVisibility(View.INVISIBLE);
	}

	private void switchToCodeMode() {
		mode = 1;
		// Code mode reuses the register title and button text.
		titleText.setText(res.getString(R.string.register_dialog_title_text_register));
		submitButton.setText(res.getString(R.string.register_dialog_title_text_register));
		passwordTabText.setTextColor(res.getColor(R.color.text_dark_gray));
		codeTabText.setTextColor(res.getColor(R.color.theme_text_color));
		codeInputLayout.setVisibility(View.VISIBLE);
		forgotPasswordLink.setVisibility(View.INVISIBLE);
		passwordIndicator.setVisibility(View.INVISIBLE);
		codeIndicator.setVisibility(View.VISIBLE);
		codeIndicator.setBackgroundResource(R.color.theme_text_color);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_close:
			exitAnimation(R.anim.animation_exit_to_bottom_0);
			break;
		case R.id.rl_tab_password:// 输入密码登录
			switchToPasswordMode();
			break;
		case R.id.rl_tab_code:// 使用验证码登录
			switchToCodeMode();
			break;
		case R.id.tv_getback_psw:// 忘记密码
			enterAnimation(new Intent(LoadApp.getAppContext(), GetBackPwdActivity.class), R.anim.animation_enter_from_bottom);
			break;
		case R.id.btn_phone_submit:
			// 密码登录
			if (mode == 0) {
				attemptPasswordLogin();
			}
			// 使用验证码登录
			else {
				verifyCode();
			}
			break;
		case R.id.iv_eye:
			togglePasswordVisibility();
			break;
		case R.id.btn_send_code:
			// These are the same three phone checks as validateInputs, with no password check,
			// because only the number is needed to request a code.
			if (TextUtils.isEmpty(phoneInput.getText().toString())) {
				AppUtils.showCustomToast(LoadApp.getAppContext(), res.getString(R.string.toast_phone_number_is_null), res);
			} else if (phoneInput.getText().toString().length() != 11) {
				AppUtils.showCustomToast(LoadApp.getAppContext(), res.getString(R.string.toast_phone_number_length), res);
			} else if (!AppUtils.isValidPhone(phoneInput.getText().toString())) {
				AppUtils.showCustomToast(LoadApp.getAppContext(), res.getString(R.string.toast_phone_number_format), res);
			} else {
				sendCodeButton.setEnabled(false);
				// The first countdown tick is posted for one second later, with 60 seconds left.
				countdownSeconds = 60;
				countdownHandler.postDelayed(countdownTask, 1000);
				sendCodeButton.setBackgroundResource(R.drawable.bg_sms_code_count_down);
				// verifyCode passes the same "86" first argument, so the two calls should stay in
				// step.
				SMSSDK.getVerificationCode("86", phoneInput.getText().toString());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 切换密码显示/隐藏
	 */
	private void togglePasswordVisibility() {
		if (passwordVisible) {
			// Plain text is shown while the flag is true; the flag is then flipped and the cursor
			// moved to the end.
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
			// An EditText's text is Editable and therefore Spannable, so the cast holds here.
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}

	private void attemptPasswordLogin() {
		// 先执行输入检查
		if (validateInputs()) {
			// Disabled before the request, so a second tap cannot post another login while the
			// first is pending.
			submitButton.setEnabled(false);
			loginWithPassword();
		}
	}

	/**
	 * 密码登录
	 */
	final void loginWithPassword() {
		// Builds the same request as the login in LoginActivity, with type 1, but hands the reply
		// to a LoginPhoneResponseHandler bound to this activity.
		try {
			showLoadingDialog(res.getString(R.string.loading_prompt_login));
			RequestParams requestParams = AppUtils.buildSignedParams();
			requestParams.put("username", phoneInput.getText().toString());
			requestParams.put("password", CryptoUtils.encrypt(passwordInput.getText().toString(), AppConfig.ENCRYPT_KEY));
			// A null push client id becomes an empty string.
			requestParams.put("gtClientId", PushManager.getInstance().getClientid(LoadApp.getAppContext()) == null ? "" : PushManager.getInstance().getClientid(LoadApp.getAppContext()));
			requestParams.put("type", 1);
			HttpClient.post(ApiUrls.LOGIN_URL, requestParams, new LoginPhoneResponseHandler(this));
		} catch (Exception e) {
			e.printStackTrace();
			// Only the loading dialog is closed on failure; submitButton keeps the state its
			// caller set.
			dismissLoadingDialog();
		}
	}

	/**
	 * 验证短信验证码
	 */
	private void verifyCode() {
		// Here validateInputs runs with mode 1, so it needs both a valid password and a non-empty
		// code.
		if (validateInputs()) {
			submitButton.setEnabled(false);
			showLoadingDialog(res.getString(R.string.loading_sms_code));
			// 执行校验
			SMSSDK.submitVerificationCode("86", phoneInput.getText().toString(), codeInput.getText().toString());
		}
	}

	/**
	 * 注册账户
	 */
	final void registerAccount() {
		try {
			// Nothing in this class calls this method. It posts the phone number, the encrypted
			// password and Build.MODEL as the nickname. It opens no loading dialog itself, yet its
			// catch dismisses one, such as the dialog verifyCode showed.
			RequestParams requestParams = AppUtils.buildSignedParams();
			requestParams.put("username", phoneInput.getText().toString());
			requestParams.put("password", CryptoUtils.encrypt(passwordInput.getText().toString(), AppConfig.ENCRYPT_KEY));
			requestParams.put("nickname", Build.MODEL);
			HttpClient.post(ApiUrls.REGISTER_URL, requestParams, new RegisterCallback(this));
		} catch (Exception e) {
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
			AppUtils.showCustomToast(LoadApp.getAppContext(), res.getString(R.string.toast_password_too_short), res);
		}
		// 检查验证码是否为空
		else if (TextUtils.isEmpty(codeInput.getText().toString()) && mode == 1) {
			AppUtils.showCustomToast(LoadApp.getAppContext(), res.getString(R.string.toast_sms_code_is_null), res);
		} else {
			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a pending countdown tick so it cannot run against a destroyed activity; the
		// SMSSDK handlers are dropped afterwards.
		countdownHandler.removeCallbacks(countdownTask);
		SMSSDK.unregisterAllEventHandler();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed and replaced by the animation_exit_to_bottom_0 exit that the close
			// button also uses.
			exitAnimation(R.anim.animation_exit_to_bottom_0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A down event outside the focused EditText hides the keyboard; the event still goes on to
		// super.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isOutsideEditText(v, ev)) {
				hideKeyboard(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Uses the same bounds test as LoginActivity: for example, a field at (0, 200) sized 720x100
	 * spans y 200–300, so a touch at exactly y = 300 counts as outside.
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
		// Skipped when the focused view has no window token.
		if (token != null) {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
