/*
 * Resets a forgotten password in three steps: SMSSDK sends a code to the phone, SMSSDK checks the
 * code the user enters, and then the phone number and the encrypted new password are posted to the
 * server. SMSSDK events are forwarded as message 1 to countdownHandler, the GetBackPwdHandler that
 * also serves the resend countdown driven by countdownTask and countdownSeconds.
 * handleSendCodeError is the step that posts the new password.
 */
package com.garbenix.weijumei.home;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

/**
 * 找回密码：短信验证码校验通过后提交新密码
 */
public class GetBackPwdActivity extends BaseActivity implements View.OnClickListener {

	private EditText phoneInput;
	private EditText codeInput;
	private EditText passwordInput;
	/**
	 * Package-private, like the fields below, so GetBackPwdHandler and GetBackPwdCountdown can
	 * reach them.
	 */
	Button sendCodeButton;
	Button submitButton;
	int countdownSeconds;

	Handler countdownHandler = new GetBackPwdHandler(this);
	Runnable countdownTask = new GetBackPwdCountdown(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_back_pwd);
		findViewById(R.id.rl_left_back).setOnClickListener(this);
		phoneInput = (EditText) findViewById(R.id.et_phone);
		codeInput = (EditText) findViewById(R.id.et_identifying_code);
		passwordInput = (EditText) findViewById(R.id.et_password);
		sendCodeButton = (Button) findViewById(R.id.btn_send_code);
		submitButton = (Button) findViewById(R.id.btn_submit);
		sendCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		SMSSDK.registerEventHandler(new EventHandler() {
			@Override
			public void afterEvent(int event, int result, Object data) {
				// Forwards the event as what 1 with the event kind in arg1, the result in arg2 and
				// the data in obj, so it is handled on countdownHandler's thread rather than
				// inside the SDK callback.
				countdownHandler.obtainMessage(1, event, result, data).sendToTarget();
			}
		});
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_left_back:
			exitAnimation(R.anim.animation_exit_to_bottom);
			break;
		case R.id.btn_send_code:
			if (checkPhone()) {
				// The button stays disabled for the countdown: 60 seconds, with the first tick one
				// second from now. "86" is the country code passed to SMSSDK with the number.
				sendCodeButton.setEnabled(false);
				countdownSeconds = 60;
				countdownHandler.postDelayed(countdownTask, 1000);
				sendCodeButton.setBackgroundResource(R.drawable.bg_sms_code_count_down);
				SMSSDK.getVerificationCode("86", phoneInput.getText().toString());
			}
			break;
		case R.id.btn_submit:
			if (checkPhone()) {
				String error = null;
				// Checks run in order and only the first failure is shown; a 5-character password
				// with a filled-in code gives the length message.
				if (TextUtils.isEmpty(codeInput.getText().toString())) {
					error = res.getString(R.string.register_verifycode_error);
				} else if (TextUtils.isEmpty(passwordInput.getText().toString())) {
					error = res.getString(R.string.password_error_empty);
				} else if (passwordInput.getText().toString().length() < 6) {
					error = res.getString(R.string.password_error_length);
				}
				if (error != null) {
					AppUtils.showCustomToast(LoadApp.getAppContext(), error, res);
				} else {
					// Submit stays disabled and the dialog open until a later step re-enables it.
					submitButton.setEnabled(false);
					showLoadingDialog(res.getString(R.string.loading));
					SMSSDK.submitVerificationCode("86", phoneInput.getText().toString(), codeInput.getText().toString());
				}
			}
			break;
		}
	}

	private boolean checkPhone() {
		String phone = phoneInput.getText().toString();
		// Empty gives the empty message, any length other than 11 the length message, and a
		// failing isValidPhone the invalid message; a 10-digit entry stops at the length check.
		String error = TextUtils.isEmpty(phone) ? res.getString(R.string.phone_error_empty)
				: phone.length() != 11 ? res.getString(R.string.phone_error_length)
				: !AppUtils.isValidPhone(phone) ? res.getString(R.string.phone_error_invalid) : null;
		if (error != null) {
			AppUtils.showCustomToast(LoadApp.getAppContext(), error, res);
		}
		return error == null;
	}

	/**
	 * 验证码校验通过：提交新密码
	 */
	final void handleSendCodeError() {
		try {
			RequestParams params = AppUtils.buildSignedParams();
			params.put("username", phoneInput.getText().toString());
			// The username sent is the phone number, and the password is encrypted with
			// ENCRYPT_KEY before it leaves the device. If building the request throws, only the
			// submit button is re-enabled.
			params.put("password", CryptoUtils.encrypt(passwordInput.getText().toString(), AppConfig.ENCRYPT_KEY));
			HttpClient.post(ApiUrls.RESET_PASSWORD_URL, params, new GetBackPwdResponseHandler(this));
		} catch (Exception e) {
			e.printStackTrace();
			submitButton.setEnabled(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops pending countdown ticks, then removes every SMSSDK event handler, not only the one
		// registered by this activity.
		countdownHandler.removeCallbacks(countdownTask);
		SMSSDK.unregisterAllEventHandler();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			exitAnimation(R.anim.animation_exit_to_bottom);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
