/*
 * Changes the login password. The user enters the old password, a new one and a confirmation, and
 * each field has its own show/hide toggle. onClick routes each tap to navigation, to one of the
 * three toggle methods, or to submitPassword. submitPassword first runs validatePasswordForm,
 * which compares the old password with the value saved in the "account_info" preferences under
 * "password". It then encrypts the old and new passwords with CryptoUtils and
 * AppConfig.ENCRYPT_KEY and posts them with the session id, handing the reply to
 * ModifyPwdResponseHandler. The confirmation field is only compared on the device and is not sent.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;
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
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.CryptoUtils;
import com.garbenix.weijumei.util.HttpClient;

/**
 * Handles modification of login password.
 */
public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText oldPasswordInput;
    EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private ImageView oldPasswordToggle;
    private ImageView newPasswordToggle;
    private ImageView confirmPasswordToggle;
    Button submitButton;
    /**
     * Each flag starts true, so the first tap on a toggle shows its field as plain text; every
     * later tap flips the flag again.
     */
    private boolean oldPasswordVisible = true;
    private boolean newPasswordVisible = true;
    private boolean confirmPasswordVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lower-cased device name match picks the alternate layout; all other devices use the
        // default one.
        if(deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME)) {
        	setContentView(R.layout.modify_password_galaxy_s3);
        }else {
        	setContentView(R.layout.modify_password);
        }

        RelativeLayout backLayout = (RelativeLayout)findViewById(R.id.common_back_layout);
        backLayout.setOnClickListener(this);
        TextView getPassword = (TextView)findViewById(R.id.get_password_text);
        getPassword.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.common_title_text);
        title.setText(res.getString(R.string.modifypwd_text));
        oldPasswordInput = (EditText)findViewById(R.id.old_password_input);
        newPasswordInput = (EditText)findViewById(R.id.new_password_input);
        confirmPasswordInput = (EditText)findViewById(R.id.new_confirm_password_input);
        oldPasswordToggle = (ImageView)findViewById(R.id.old_password_toggle);
        oldPasswordToggle.setOnClickListener(this);
        newPasswordToggle = (ImageView)findViewById(R.id.new_password_toggle);
        newPasswordToggle.setOnClickListener(this);
        confirmPasswordToggle = (ImageView)findViewById(R.id.new_confirm_password_toggle);
        confirmPasswordToggle.setOnClickListener(this);
        submitButton = (Button)findViewById(R.id.sumbmit_button);
        submitButton.setOnClickListener(this);
        // The preferences are opened here because validatePasswordForm reads the stored password
        // from them on every submit.
        account = getSharedPreferences("account_info", MODE_PRIVATE);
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
    public void onClick(View arg0) {
        switch (arg0.getId()) {
        	case R.id.common_back_layout:
        		exitAnimation(R.anim.out_to_right);
        		break;
        	case R.id.get_password_text:
        		// Opens GetBackPwdActivity on top of this screen with the slide-in-from-right
        		// animation.
        		enterAnimation(new Intent(LoadApp.getAppContext(), GetBackPwdActivity.class), R.anim.in_from_right);
        		break;
        	case R.id.old_password_toggle:
        		toggleOldPasswordVisibility();
        		break;
        	case R.id.new_password_toggle:
        		toggleNewPasswordVisibility();
        		break;
        	case R.id.new_confirm_password_toggle:
        		toggleConfirmPasswordVisibility();
        		break;
        	case R.id.sumbmit_button:
        		submitPassword();
        		break;
        }
    }
    private void submitPassword() {
    	if(validatePasswordForm()) {
	        try {
	        	// The button is disabled before the request so repeated taps cannot post it more
	        	// than once.
	        	submitButton.setEnabled(false);
	        	showLoadingDialog(res.getString(R.string.loading_content));
	        	RequestParams params = AppUtils.buildSignedParams();
	        	// Both passwords are encrypted with the same key before they are added, so neither
	        	// plain value goes into the request parameters.
	        	params.put("password", CryptoUtils.encrypt(oldPasswordInput.getText().toString(), AppConfig.ENCRYPT_KEY));
	        	params.put("new_password", CryptoUtils.encrypt(newPasswordInput.getText().toString(), AppConfig.ENCRYPT_KEY));
	        	params.put("sessionid", LoadApp.getSessionId());
	        	HttpClient.post(ApiUrls.MODIFY_PASSWORD_URL, params, new ModifyPwdResponseHandler(this));
	        } catch (Exception e) {
	        	e.printStackTrace();
	            dismissLoadingDialog();
	        }
        
    	}
    }
    /**
     * Validates all the input fields first.
     * @return true if all fields are valid
     */
    private boolean validatePasswordForm() {
    	// Checks run in order and stop at the first failure, each with one toast: empty old
    	// password, old password not equal to the stored one, empty new password, new password
    	// under 6 characters, confirmation mismatch. For example, a correct old password with new
    	// "abc12" (5 chars) fails the length check, while "abc123" passes it. All comparisons are
    	// exact, with no trimming.
    	if(TextUtils.isEmpty(oldPasswordInput.getText().toString())) {
    		AppUtils.showCustomToast(LoadApp.getAppContext(), res.getString(R.string.empty_old_password), res);
    	}else if(!oldPasswordInput.getText().toString().equals(account.getString("password", ""))) {
    		AppUtils.showCustomToast(LoadApp.getAppContext(), res.getString(R.string.incorrect_old_password), res);
    	}else if(TextUtils.isEmpty(newPasswordInput.getText().toString())) {
    		AppUtils.showCustomToast(LoadApp.getAppContext(), res.getString(R.string.empty_new_password), res);
    	}else if(newPasswordInput.getText().toString().length()<6) {
    		AppUtils.showCustomToast(LoadApp.getAppContext(), res.getString(R.string.password_length_less_than_eight), res);
    	}else if(!newPasswordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
    		AppUtils.showCustomToast(LoadApp.getAppContext(), res.getString(R.string.not_same_password), res);
    	}else {
    		return true;
    	}
		return false;
    }
    /**
     * Toggles between hiding and showing the old password.
     */
    private void toggleOldPasswordVisibility() {
		// When the flag is true the field switches to HideReturnsTransformationMethod, which shows
		// the characters, and the toggle gets the show_password background. Otherwise it goes back
		// to PasswordTransformationMethod with the hide_password background.
		if(oldPasswordVisible) {
			oldPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			oldPasswordToggle.setBackgroundResource(R.drawable.show_password);
		}else {
			oldPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
			oldPasswordToggle.setBackgroundResource(R.drawable.hide_password);
		}
		oldPasswordVisible = !oldPasswordVisible;
		// Requests a redraw so the new transformation shows.
		oldPasswordInput.postInvalidate();
		CharSequence text = oldPasswordInput.getText();
		if (text != null) {
		    // Puts the cursor back at the end of the text after the transformation changes, so
		    // further typing adds to the end.
		    Selection.setSelection((Spannable)text, text.length());
		}
    }
    /**
     * Toggles between hiding and showing the new password.
     */
    private void toggleNewPasswordVisibility() {
		// Same steps as toggleOldPasswordVisibility, applied to the new password field, its toggle
		// and its flag.
		if(newPasswordVisible) {
			newPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			newPasswordToggle.setBackgroundResource(R.drawable.show_password);
		}else {
			newPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
			newPasswordToggle.setBackgroundResource(R.drawable.hide_password);
		}
		newPasswordVisible = !newPasswordVisible;
		newPasswordInput.postInvalidate();
		CharSequence text = newPasswordInput.getText();
		if (text != null) {
		    Selection.setSelection((Spannable)text, text.length());
		}
		
    }
    /**
     * Toggles between hiding and showing the confirmation password.
     */
    private void toggleConfirmPasswordVisibility() {
		// Same steps as toggleOldPasswordVisibility, applied to the confirmation field, its toggle
		// and its flag.
		if(confirmPasswordVisible) {
			confirmPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			confirmPasswordToggle.setBackgroundResource(R.drawable.show_password);
		}else {
			confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
			confirmPasswordToggle.setBackgroundResource(R.drawable.hide_password);
		}
		confirmPasswordVisible = !confirmPasswordVisible;
		confirmPasswordInput.postInvalidate();
		CharSequence text = confirmPasswordInput.getText();
		if (text != null) {
		    Selection.setSelection((Spannable)text, text.length());
		}
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's ACTION_DOWN is consumed and turned into the slide-out exit;
        // returning true keeps the default back handling from also running.
        if( (event.getAction() == KeyEvent.ACTION_DOWN) ) {
            switch(keyCode) {
		        case KeyEvent.KEYCODE_BACK:
		        	exitAnimation(R.anim.out_to_right);
		            return true;
		        default:
		            return super.onKeyDown(keyCode, event);
            }
        }
    	return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Hides the soft keyboard when a touch lands outside the focused EditText.
     */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is checked. The event always continues to super, so the tapped view
		// still gets it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isTouchOutsideEditText(v, ev)) {
				hideKeyboard(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean isTouchOutsideEditText(View v, MotionEvent ev) {
		if (v != null && (v instanceof EditText)) {
			int scrcoords[] = { 0, 0 };
			v.getLocationInWindow(scrcoords);
			int x = scrcoords[0];
			int y = scrcoords[1];

			int ay = y + v.getHeight();
			int ax = x + v.getWidth();

			// Strict bounds make an edge touch count as outside. Example: a field at (0,200) sized
			// 400x60 covers y 200–260; a touch at y 300 returns true and hides the keyboard. A
			// null or non-EditText focus returns false.
			return !(ev.getX() > x && ev.getX() < ax && ev.getY() > y && ev.getY() < ay);
		}
		return false;
	}
	
	private void hideKeyboard(IBinder tk) {
		// Without a window token there is nothing to hide from. HIDE_NOT_ALWAYS leaves a keyboard
		// the user forced open in place.
		if (tk != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(tk, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
