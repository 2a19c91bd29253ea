/*
 * Screen that links a phone number to the signed-in account, using a phone field, a password field
 * and an SMS code field. Tapping the get-code button checks the phone, disables the button, starts
 * a 60-second countdown through handler and countdownRunnable, and asks SMSSDK to text a code to
 * the +86 number. Submitting runs validateInput, disables the submit button, shows a loading
 * dialog and hands the code to SMSSDK. SMSSDK answers on its own thread, and the registered
 * EventHandler forwards every event to handler as a message with what = 1. bindPhone then posts
 * the phone, encrypted password, session id and login type to the bind endpoint.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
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

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.CryptoUtils;
import com.garbenix.weijumei.util.HttpClient;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

	EditText phoneInput;
	EditText passwordInput;
	private EditText codeInput;
	Button submitButton;
	Button getCodeButton;
	private ImageView passwordToggle;
	/**
	 * Starts true. While it is true, the next toggle shows the password as plain text; each toggle
	 * flips it.
	 */
	private boolean passwordVisible = true;
	/**
	 * Set to 60 each time a code is requested, as the starting value for countdownRunnable.
	 */
	int countdown;
	/**
	 * Login type from the "type" preference, defaulting to 0. It is sent with the bind request,
	 * and a value of 1 makes validateInput require the stored password.
	 */
	int loginType;

	Handler handler = new BindPhoneHandler(this);

	Runnable countdownRunnable = new CountdownTicker(this);

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		try {
			// Tablets whose lowercased device name matches the configured special name get the pad
			// layout; all other devices get the phone layout.
			if (deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME)) {
				setContentView(R.layout.activity_bind_phone_pad);
			} else {
				setContentView(R.layout.activity_bind_phone);
			}
			((RelativeLayout) findViewById(R.id.titlebar_left)).setOnClickListener(this);
			((TextView) findViewById(R.id.titlebar_color)).setText(res.getString(R.string.bind_phone));

			((TextView) findViewById(R.id.forget_input)).setOnClickListener(this);

			phoneInput = (EditText) findViewById(R.id.phone_input);
			passwordInput = (EditText) findViewById(R.id.password_input);
			codeInput = (EditText) findViewById(R.id.bind_code_input);
			submitButton = (Button) findViewById(R.id.bind_submit_btn);
			submitButton.setOnClickListener(this);
			getCodeButton = (Button) findViewById(R.id.getcode_btn);
			getCodeButton.setOnClickListener(this);
			passwordToggle = (ImageView) findViewById(R.id.password_toggle);
			passwordToggle.setOnClickListener(this);
			// These stored account preferences also supply the saved password that validateInput
			// compares against.
			account = getSharedPreferences("account_info", MODE_PRIVATE);
			loginType = account.getInt("type", 0);

			// Registered here and dropped in onDestroy by unregisterAllEventHandler, which removes
			// every SMSSDK handler, not just this one.
			SMSSDK.registerEventHandler(new EventHandler() {

				public void afterEvent(int event, int result, Object data) {
					// SMSSDK 在工作线程回报：交给 handler 在主线程处理
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = event;
					msg.arg2 = result;
					msg.obj = data;
					handler.sendMessage(msg);
				}
			});
		} catch (Exception e) {
			// Any setup failure is only printed, so later clicks may find unbound fields.
			e.printStackTrace();
		}
	}

	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.titlebar_left:
			exitAnimation(R.anim.back_left_out);
			break;
		case R.id.forget_input:
			Intent intent = new Intent(LoadApp.getAppContext(), GetBackPwdActivity.class);
			enterAnimation(intent, R.anim.back_left_in);
			break;
		case R.id.bind_submit_btn:
			submitBind();
			break;
		case R.id.getcode_btn:
			// Same first three phone checks as validateInput: not empty, exactly 11 characters,
			// then AppUtils.isValidPhone. The first check that fails shows its toast and stops.
			if (TextUtils.isEmpty(phoneInput.getText().toString())) {
				AppUtils.showCustomToast(LoadApp.getAppContext(), res.getString(R.string.toast_phone_null), res);
				return;
			}
			if (phoneInput.getText().toString().length() != 11) {
				AppUtils.showCustomToast(LoadApp.getAppContext(), res.getString(R.string.toast_phone_length_has_wrong),
						res);
				return;
			}
			if (!AppUtils.isValidPhone(phoneInput.getText().toString())) {
				AppUtils.showCustomToast(LoadApp.getAppContext(), res.getString(R.string.toast_phone_has_wrong), res);
				return;
			}
			// The button stays disabled while countdownRunnable runs, and its first tick comes
			// 1000 ms after the code is requested.
			getCodeButton.setEnabled(false);
			countdown = 60;
			handler.postDelayed(countdownRunnable, 1000);
			getCodeButton.setBackgroundResource(R.drawable.code_bg);
			SMSSDK.getVerificationCode("86", phoneInput.getText().toString());

			break;
		case R.id.password_toggle:
			togglePasswordVisibility();
			break;
		}
	}

	private void togglePasswordVisibility() {
		if (passwordVisible) {
			passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			passwordToggle.setBackgroundResource(R.drawable.password_toggle_on);
		} else {
			passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
			passwordToggle.setBackgroundResource(R.drawable.password_toggle_off);
		}
		passwordVisible = !passwordVisible;
		passwordInput.postInvalidate();

		// Changing the transformation method can move the cursor, so it is put back at the end of
		// the text.
		CharSequence charSequence = passwordInput.getText();
		if (charSequence != null) {
			Spannable spanText = (Spannable) charSequence;
			Selection.setSelection(spanText, charSequence.length());
		}
	}

	private void submitBind() {
		if (validateInput()) {
			// The button stays disabled and the dialog stays up until the SMSSDK verification
			// result comes back through handler.
			submitButton.setEnabled(false);
			showLoadingDialog(res.getString(R.string.loading));

			SMSSDK.submitVerificationCode("86", phoneInput.getText().toString(), codeInput.getText().toString());
		}
	}

	final void bindPhone() {
		try {
			RequestParams params = AppUtils.buildSignedParams();
			params.put("username", phoneInput.getText().toString());
			// The password is sent encrypted with AppConfig.ENCRYPT_KEY, never as typed.
			params.put("password", CryptoUtils.encrypt(passwordInput.getText().toString(), AppConfig.ENCRYPT_KEY));
			params.put("sessionid", LoadApp.getSessionId());
			params.put("type", loginType);
			HttpClient.post(ApiUrls.bindPhoneUrl, params, new BindPhoneResponseHandler(this));

		} catch (Exception e) {
			e.printStackTrace();
			// If building or sending the request throws, only the loading dialog is closed.
			dismissLoadingDialog();
		}
	}

	/**
	 * Checks the fields in a fixed order and reports only the first failure with a toast. The
	 * password must have at least 6 characters. A password that differs from the stored "password"
	 * preference (empty if missing) is rejected only when loginType is 1. For example, with
	 * loginType 0, "abcdef" passes even if the stored value is "123456".
	 */
	private boolean validateInput() {

		if (TextUtils.isEmpty(phoneInput.getText().toString())) {
			AppUtils.showCustomToast(LoadApp.getAppContext(), res.getString(R.string.toast_phone_null), res);
			return false;
		} else if (phoneInput.getText().toString().length() != 11) {
			AppUtils.showCustomToast(LoadApp.getAppContext(), res.getString(R.string.toast_phone_length_has_wrong),
					res);
			return false;
		} else if (!AppUtils.isValidPhone(phoneInput.getText().toString())) {
			AppUtils.showCustomToast(LoadApp.getAppContext(), res.getString(R.string.toast_phone_has_wrong), res);
			return false;
		} else if (TextUtils.isEmpty(passwordInput.getText().toString())) {
			AppUtils.showCustomToast(LoadApp.getAppContext(), res.getString(R.string.input_password), res);
			return false;
		} else if (passwordInput.getText().toString().length() < 6) {
			AppUtils.showCustomToast(LoadApp.getAppContext(), res.getString(R.string.toast_password_length), res);
			return false;
		} else if (TextUtils.isEmpty(codeInput.getText().toString())) {
			AppUtils.showCustomToast(LoadApp.getAppContext(), res.getString(R.string.input_code), res);
			return false;
		} else if (!passwordInput.getText().toString().equals(account.getString("password", ""))) {
			if (loginType == 1) {
				AppUtils.showCustomToast(LoadApp.getAppContext(), res.getString(R.string.toast_password_has_wrong),
						res);
				return false;
			} else {
				return true;
			}
		} else {
			return true;
		}
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(BindPhoneActivity.this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(BindPhoneActivity.this);
	}

	protected void onDestroy() {

		super.onDestroy();

		handler.removeCallbacks(countdownRunnable);
		SMSSDK.unregisterAllEventHandler();

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key leaves with the same slide-out animation as the title bar back button.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			exitAnimation(R.anim.back_left_out);
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	public boolean dispatchTouchEvent(MotionEvent event) {
		// On each touch-down outside the focused text field the keyboard is hidden, and the event
		// is still dispatched normally.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isTouchOutsideEditText(v, event)) {
				hideKeyboard(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Uses window coordinates, with the edges counting as outside. Example: a field at left 20,
	 * top 100, size 300×50 keeps the keyboard only for 20 < x < 320 and 100 < y < 150. A null
	 * focus or a focused view that is not an EditText returns false.
	 */
	private boolean isTouchOutsideEditText(View v, MotionEvent event) {
		if ((v != null) && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				return false;
			}
			return true;
		}
		return false;
	}

	private void hideKeyboard(IBinder token) {
		// A view with no window token has nothing to hide, so the call is skipped.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
