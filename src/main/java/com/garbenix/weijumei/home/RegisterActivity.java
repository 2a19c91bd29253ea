/*
 * Registers a new account by phone number. The user asks for an SMS code, and the code button then
 * counts down 60 seconds before it can be pressed again. On submit the form is validated and the
 * code is sent to SMSSDK to be checked. doRegister posts the phone number, the encrypted password
 * and the device model to the register API. doLogin posts the same credentials plus the push
 * client id to the login API. Both read the live text fields. countdownHandler and countdownTask
 * share countdownSeconds and drive each other once per second.
 */
package com.garbenix.weijumei.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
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

import cn.smssdk.SMSSDK;

import com.igexin.sdk.PushManager;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.CryptoUtils;
import com.garbenix.weijumei.util.HttpClient;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	EditText usernameInput; // 用户名
	EditText passwordInput;// 密码
	private EditText codeInput;//验证码（新增）
	private ImageView showPasswordBtn;

	Button submitButton;// 提交按钮
	Button getCodeButton;
	/**
	 * Seconds left before getCodeButton is enabled again. It is set to 60 on each accepted code
	 * request and lowered by one on each tick in countdownHandler.
	 */
	int countdownSeconds;

	/**
	 * True while the password field masks its text. togglePasswordVisibility flips it after
	 * swapping the transformation.
	 */
	private boolean passwordHidden = true;

	@SuppressLint("HandlerLeak")
	Handler countdownHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Reschedules the next tick before decrementing, so ticks continue while the count is
			// above 1. Trace from 60: the first tick, one second after the click, shows 59, and
			// the 59th shows 1. The 60th finds 1, stops rescheduling and restores the button,
			// about 60 seconds after the click.
			if (countdownSeconds > 1) {
				countdownHandler.postDelayed(countdownTask, 1000);
				getCodeButton.setText(String.format("(%1$d秒)重新发送", --countdownSeconds));
			} else {
				getCodeButton.setEnabled(true);
				getCodeButton.setText("获取验证码");
				getCodeButton.setBackgroundResource(R.drawable.bg_verify_code);
			}

		}
	};

	Runnable countdownTask = new Runnable() {

		@Override
		public void run() {
			// Each tick is this delayed Runnable sending an empty message. handleMessage then
			// decides whether to schedule another.
			countdownHandler.sendEmptyMessage(0);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// deviceName and res come from BaseActivity. A lower-cased match with
		// AppConfig.SPECIAL_DEVICE_NAME selects the v5 layout, and any other device gets the v4
		// one. Both layouts must define every view id looked up below.
		if (deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME)) {
			setContentView(R.layout.activity_register_v5);
		} else {
			setContentView(R.layout.activity_register_v4);
		}

		// 返回按钮
		RelativeLayout rl_left_back = (RelativeLayout) findViewById(R.id.rl_left_back);
		rl_left_back.setOnClickListener(this);

		// 标题
		TextView txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(res.getString(R.string.register));

		TextView txt_left_back = (TextView) findViewById(R.id.txt_left_back);
		txt_left_back.setOnClickListener(this);
		
		TextView mTextView_PrivyPolicy = (TextView) findViewById(R.id.register_mtextV_privypolicy);
		mTextView_PrivyPolicy.setOnClickListener(this);

		usernameInput = (EditText) findViewById(R.id.input_username);
		passwordInput = (EditText) findViewById(R.id.input_password);
		codeInput = (EditText) findViewById(R.id.set_verify_code_input);
		showPasswordBtn = (ImageView) findViewById(R.id.show_password_btn);
		showPasswordBtn.setOnClickListener(this);

		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
		getCodeButton = (Button) findViewById(R.id.btn_verify_code);
		getCodeButton.setOnClickListener(this);
		// SMSSDK reports the outcome of getVerificationCode and submitVerificationCode
		// asynchronously to registered event handlers. onDestroy unregisters them.
		SMSSDK.registerEventHandler(new RegisterSmsEventHandler(this));
	}
	
	
	 /**
     * 按钮监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the back area and its label close the screen with the closing animation, the
            // same as the hardware back key in onKeyDown.
            case R.id.rl_left_back:
            case R.id.txt_left_back:
            	 exitAnimation(R.anim.activity_close);  
                break;
           
           
            case R.id.register_mtextV_privypolicy:
            	try {
					Intent openActivityIntent = new Intent();
					// Opens PrivacyPolicyActivity with extra type = 1. Any failure to start it is
					// only logged.
					openActivityIntent.putExtra("type", 1);
					openActivityIntent.setClass(LoadApp.getAppContext(), PrivacyPolicyActivity.class);
					enterAnimation(openActivityIntent, R.anim.activity_open);
				} catch (Exception e) {
					e.printStackTrace();
				}
            	break;
           
            
            case R.id.show_password_btn:
            	
            	togglePasswordVisibility();
                break;
                
                
            case R.id.btn_verify_code:
            {
            	// These are the same phone checks, in the same order and with the same messages,
            	// as the first three in validateInput. A code is requested only when the number is
            	// non-empty, exactly 11 characters long and accepted by AppUtils.isValidPhone.
            	if (TextUtils
						.isEmpty(usernameInput.getText().toString())) {
					AppUtils.showCustomToast(
							LoadApp.getAppContext(),
							res.getString(R.string.phone_error_empty),
							res);
				} else if (usernameInput.getText().toString()
						.length() != 11) {
					AppUtils.showCustomToast(
							LoadApp.getAppContext(),
							res.getString(R.string.phone_error_length),
							res);
				} else if (!AppUtils.isValidPhone(usernameInput
						.getText().toString())) {
					AppUtils.showCustomToast(
							LoadApp.getAppContext(),
							res.getString(R.string.phone_error_invalid),
							res);
				} else {
					// 开始计时
	                getCodeButton.setEnabled(false);
	                // With the button already disabled, this starts the countdown, whose first
	                // tick fires one second later. The greyed background set below is replaced
	                // when the countdown ends. The SMS request that follows uses country code 86
	                // and the raw input.
	                countdownSeconds = 60;
	                countdownHandler.postDelayed(countdownTask, 1000);
	                getCodeButton.setBackgroundResource(R.drawable.bg_verify_code_invalid);

	                // 获取验证码
	                SMSSDK.getVerificationCode("86", usernameInput.getText().toString());
				}
            	break;
            }
            	
            case R.id.btn_submit:
            {
            	// Only validates the form and submits the SMS code. doRegister is not called from
            	// this method.
            	verifyCode();
            	
            	break;
            }
                
        }

    }
	
	
	/**
	 * 验证验证码（新增）
	 */
	private void verifyCode() {
		// On invalid input, validateInput has already shown a toast and nothing else happens.
		// Otherwise the submit button is disabled and a loading dialog is shown while SMSSDK
		// checks the code for country code 86.
		if (validateInput()) {
			submitButton.setEnabled(false);
			showLoadingDialog(res.getString(R.string.doing_register));
			SMSSDK.submitVerificationCode("86", usernameInput.getText().toString(), codeInput.getText().toString());
		}

	}
	
	/**
     * 进行注册
     */
	final void doRegister() {

		try {
			
			// Starts from AppUtils.buildSignedParams. It adds the phone number as username, the
			// password encrypted with CryptoUtils and AppConfig.ENCRYPT_KEY, and Build.MODEL as
			// nickname.
			com.loopj.android.http.RequestParams params = AppUtils.buildSignedParams();
			params.put("username", usernameInput.getText().toString());
			params.put("password", CryptoUtils.encrypt(passwordInput.getText().toString(),AppConfig.ENCRYPT_KEY));
			params.put("nickname", Build.MODEL);

			// The reply goes to RegisterResponseHandler, which is given this activity.
			HttpClient.post(ApiUrls.REGISTER_URL, params,
					new RegisterResponseHandler(this));

		} catch (Exception e) {
			// A failure while building or sending the request is only logged, and the loading
			// dialog shown by verifyCode is dismissed.
			e.printStackTrace();
			dismissLoadingDialog();
		}

	}

	/**
	 * 注册成功后自动进行登录
	 */
	final void doLogin() {

		try {

			// Shows its own loading dialog, with the login message, before building the request.
			showLoadingDialog(res.getString(R.string.doing_login));

			com.loopj.android.http.RequestParams params = AppUtils.buildSignedParams();
			params.put("username", usernameInput.getText().toString());
			params.put("password", CryptoUtils.encrypt(passwordInput.getText().toString(),AppConfig.ENCRYPT_KEY));
			// The push client id is sent as an empty string when PushManager returns null. type is
			// fixed at 1.
			params.put("gtClientId", PushManager.getInstance().getClientid(LoadApp.getAppContext()) == null ? "" : PushManager.getInstance().getClientid(LoadApp.getAppContext()));
			params.put("type", 1);

			HttpClient.post(ApiUrls.LOGIN_URL, params,
					new RegisterLoginHandler(this));

		} catch (Exception e) {
			// As in doRegister, failures are logged and only the loading dialog is closed.
			e.printStackTrace();
			dismissLoadingDialog();
		}

	}

	/**
	 * 验证输入的数据的有效性
	 * 
	 * @return true有效，false无效
	 */
	private boolean validateInput() {
		// Checks stop at the first failure, and only that one is reported by toast. Example: a
		// 10-character phone number fails the length check, so the password and code are not
		// examined. Passwords need at least 6 characters. The code only has to be non-empty, and
		// its correctness is left to SMSSDK.
		boolean ok = true;

		if (TextUtils.isEmpty(usernameInput.getText().toString())) {
			ok = false;
			AppUtils.showCustomToast(LoadApp.getAppContext(),
					res.getString(R.string.phone_error_empty), res);
		} else if (usernameInput.getText().toString().length() != 11) {
			ok = false;
			AppUtils.showCustomToast(LoadApp.getAppContext(),
					res.getString(R.string.phone_error_length), res);
		} else if (!AppUtils.isValidPhone(usernameInput.getText().toString())) {
			ok = false;
			AppUtils.showCustomToast(LoadApp.getAppContext(),
					res.getString(R.string.phone_error_invalid), res);
		} else if (TextUtils.isEmpty(passwordInput.getText().toString())) {
			ok = false;
			AppUtils.showCustomToast(LoadApp.getAppContext(),
					res.getString(R.string.password_error_empty), res);
		} else if (passwordInput.getText().toString().length() < 6) {
			ok = false;
			AppUtils.showCustomToast(LoadApp.getAppContext(),
					res.getString(R.string.password_error_length), res);
		} 
		else if (TextUtils.isEmpty(codeInput.getText().toString())) {
                ok = false;
                AppUtils.showCustomToast(LoadApp.getAppContext(),
                                res.getString(R.string.register_verifycode_error), res);
        } 
		
		

		return ok;
	}

	/**
	 * 切换密码框内容是否可见
	 */
	private void togglePasswordVisibility() {
		// Hidden becomes plain text with the show_password_true icon. Shown becomes masked with
		// the show_password_false icon.
		if (passwordHidden) {
			passwordInput
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
			showPasswordBtn.setBackgroundResource(R.drawable.show_password_true);

		} else {
			passwordInput
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
			showPasswordBtn
					.setBackgroundResource(R.drawable.show_password_false);
		}
		// The flag flips after the swap, so it describes the state just applied.
		passwordHidden = !passwordHidden;
		passwordInput.postInvalidate();
		// Moves the cursor to the end of the text. An EditText holds an Editable, so the cast to
		// Spannable holds.
		CharSequence text = passwordInput.getText();
		if (text != null) {
			Spannable span = (Spannable) text;
			Selection.setSelection(span, text.length());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the resume to Umeng analytics for session timing. It is paired with the call in
		// onPause.
		com.umeng.analytics.MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a pending countdown tick so no view updates are scheduled after destruction. It
		// also detaches all SMSSDK event handlers, including the one registered in onCreate.
		countdownHandler.removeCallbacks(countdownTask);
		SMSSDK.unregisterAllEventHandler();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// 4 is KeyEvent.KEYCODE_BACK. The back key closes the screen with the same animation
			// as the on-screen back button and is consumed. Other keys go to the superclass.
			if (keyCode == 4) {
				result = true;

				exitAnimation(R.anim.activity_close);  
			}
		}

		return result ? result : super.onKeyDown(keyCode, event);
	}

	@Override
	// 触摸事件，当点击edittext外部的时候，隐藏键盘
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only the initial press is checked. The event is passed on afterwards in every case, so
		// taps outside a field still reach their targets.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus(); // 获得当前得到焦点的View
			if (isTouchOutsideEditText(v, ev)) {
				hideKeyboard(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 判断点击的坐标是否在editText的外面
	 */
	private boolean isTouchOutsideEditText(View view, MotionEvent ev) {
		boolean result = false;
		// Only a focused EditText counts; a null or non-EditText focus gives false. Bounds use
		// window coordinates and strict comparisons. For a field at left 40, top 300, sized 600 by
		// 100, a touch is inside only for 40 < x < 640 and 300 < y < 400, so x = 40 counts as
		// outside.
		if (view != null && view instanceof EditText) {
			int[] location = { 0, 0 };
			view.getLocationInWindow(location);// 获取editText所在界面位置坐标
			int left = location[0];
			int top = location[1];
			int bottom = top + view.getHeight();
			int right = left + view.getWidth();
			if (!(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev
					.getY() < bottom)) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 隐藏键盘
	 */
	private void hideKeyboard(IBinder token) {
		// A view not attached to a window has a null token, and then nothing is done.
		if (token != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
