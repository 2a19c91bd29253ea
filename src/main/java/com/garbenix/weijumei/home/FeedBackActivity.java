/*
 * Collects free-text feedback and posts it along with device details. onCreate picks a layout for
 * the device and wires the back and submit buttons. On submit, the text is sent with the session
 * id, the push SDK's client id, the device model and the app's version name. The reply goes to
 * FeedBackResponseHandler with this activity. Touching outside a focused text field hides the
 * keyboard, and the back button or back key leaves through the exit animation.
 */
package com.garbenix.weijumei.home;

import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.loopj.android.http.RequestParams;
import com.igexin.sdk.PushManager;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.HttpClient;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener
{
	private EditText contentInput;
	Button submitButton;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		if(deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME))
		{
			setContentView(R.layout.layout_activity_feedback_gn);
		}else
		{
			setContentView(R.layout.layout_activity_feedback);
		}
		((TextView)findViewById(R.id.title_text)).setText(res.getString(R.string.my_comments));
		((RelativeLayout) findViewById(R.id.action_back)).setOnClickListener(this);

		// The submit button is disabled while a request is being sent.
		submitButton = (Button)findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
		contentInput = (EditText)findViewById(R.id.intCommentInfo);
		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.action_back:
			exitAnimation(R.anim.slide_out_right);
			break;
		case R.id.btn_submit:
			submitFeedback();
			break;
			default:
				break;
		}
	}
	
	private void submitFeedback()
	{
		// Only a zero-length field is refused, with the commit_fail toast. Whitespace-only text
		// passes this check and is sent untrimmed.
		if(contentInput.getText().toString().length() == 0)
		{
			AppUtils.showCustomToast(LoadApp.getAppContext(), res.getString(R.string.commit_fail),res);
		}else
		{
			try{
				// The button is disabled and the dialog shown before any parameter is built. If a
				// step throws, the catch below only dismisses the dialog.
				submitButton.setEnabled(false);
				showLoadingDialog(res.getString(R.string.load_processing));
				RequestParams params = AppUtils.buildSignedParams();
				params.put("content", contentInput.getText().toString());
				params.put("sessionid",LoadApp.getSessionId());
				// The client id comes from the push SDK's singleton, using the application
				// context.
				params.put("clientid", PushManager.getInstance().getClientid(LoadApp.getAppContext()));
				params.put("devtype",Build.MODEL );
				// The version name is read from this app's own package info with no extra flags. A
				// lookup failure would land in the catch below.
				params.put("soft_version", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
				HttpClient.post(ApiUrls.feedbackUrl, params, new FeedBackResponseHandler(this));
			}catch(Exception e)
			{
				e.printStackTrace();
				dismissLoadingDialog();
			}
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if(event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK){
			exitAnimation(R.anim.slide_out_right);
			handled = true;
		}else{
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}
	
	//触摸其他区域，收缩键盘
		@Override
		public boolean dispatchTouchEvent(MotionEvent event) {
			// Only ACTION_DOWN is checked. The event is always passed on to the superclass, so the
			// tapped view still receives it.
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				View view = getCurrentFocus();
				if(isTouchOutside(view, event)){
					hideKeyboard(view.getWindowToken());
				}
			}
			return super.dispatchTouchEvent(event);
		}

		/**
		 * Returns false when nothing has focus or the focused view is not an EditText. The bounds
		 * are strict, so a touch exactly on the field's edge counts as outside.
		 */
		private boolean isTouchOutside(View view, MotionEvent event){
			boolean touchOutSideEditText = false;
			if(view!=null &&  view instanceof EditText){
				int[] location = {0,0};
				view.getLocationInWindow(location);
				int left = location[0], top = location[1], bottom = view.getHeight() + top,
						right = view.getWidth() + left;
				if(event.getX() > left && event.getX() < right
						&& event.getY() > top && event.getY() < bottom){
				}else{
					touchOutSideEditText = true;
				}
			}

			return touchOutSideEditText;

		}

		/**
		 * A null token, such as a view that is no longer attached, is skipped. HIDE_NOT_ALWAYS
		 * leaves a keyboard that was forced open visible.
		 */
		private void hideKeyboard(IBinder token){
			if(token!= null){
				InputMethodManager manager = (InputMethodManager) getSystemService(
						INPUT_METHOD_SERVICE);
				manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	
}
