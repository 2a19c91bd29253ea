/*
 * Shows a screen where the user types a personal description and posts it to the server. onCreate
 * picks one of two layouts, fills the shared title bar and wires the back and save controls to
 * onClick. onClick either plays the slide-out animation or calls submitMark. submitMark sends the
 * text with the session id through HttpClient and hands the reply to ModifyMarkResponseHandler.
 * Touch dispatch and the back key are also intercepted, so a tap outside the text field hides the
 * keyboard and leaving always uses the same exit animation.
 */
package com.garbenix.weijumei.home;

import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.garbenix.weijumei.util.HttpClient;

/**
 * Lets the user edit and submit the personal description.
 */
public class ModifyMarkActivity extends BaseActivity implements
        View.OnClickListener {

    EditText descriptionInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The device name is lower-cased before the comparison, so a match with
        // AppConfig.SPECIAL_DEVICE_NAME picks the alternate layout whatever its letter case; every
        // other device gets the default layout.
        if(deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME)) {
        	setContentView(R.layout.modify_mark_galaxy_s3);
        }else {
        	setContentView(R.layout.modify_mark);
        }
        TextView title = (TextView) findViewById(R.id.common_title_text);
        title.setText(res.getString(R.string.modify_mark_title));
        TextView save = (TextView) findViewById(R.id.common_submit_text);
        // The shared submit text is made visible and labelled as save here; its id,
        // R.id.common_submit_text, is the one onClick routes to submitMark.
        save.setVisibility(View.VISIBLE);
        save.setText(res.getString(R.string.save));
        save.setOnClickListener(this);
        RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.common_back_layout);
        backLayout.setOnClickListener(this);

        descriptionInput = (EditText) findViewById(R.id.mark_description);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.common_back_layout:
                exitAnimation(R.anim.out_to_right);
                break;
            case R.id.common_submit_text:
            	submitMark();
                break;
        }
    }
    private void submitMark() {
    	// Whitespace-only input counts as empty: "   " trims to length 0, so only the toast
    	// appears and no request is sent. Non-blank text is sent as typed, keeping any leading or
    	// trailing spaces.
    	if(descriptionInput.getText().toString().trim().length() == 0) {
    		AppUtils.showCustomToast(LoadApp.getAppContext(), res.getString(R.string.empty_mark), res);
    	}else {
	        try {
	        	// The loading dialog goes up before the request. This method closes it only when
	        	// building or posting throws, so it does not close the dialog after a reply
	        	// arrives.
	        	showLoadingDialog(res.getString(R.string.loading_content));
	        	RequestParams params = AppUtils.buildSignedParams();
	        	params.put("desc", descriptionInput.getText().toString());
	        	params.put("sessionid", LoadApp.getSessionId());
	        	HttpClient.post(ApiUrls.MODIFY_DESC_URL, params, new ModifyMarkResponseHandler(this));
	
	        } catch (Exception e) {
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
        // Only the ACTION_DOWN of the back key is consumed. Returning true keeps the default back
        // handling from also running; other keys and actions go to the superclass.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
            switch (keyCode) {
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
        // Only the press that starts a gesture is checked. The event is always passed on to super
        // afterwards, so the tap still reaches its target view.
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
            int scrcoords[] = {0, 0};
            v.getLocationInWindow(scrcoords);
            int x = scrcoords[0];
            int y = scrcoords[1];

            int ay = y + v.getHeight();
            int ax = x + v.getWidth();

            // The bounds are strict, so a touch exactly on an edge counts as outside. Example: a
            // field at (20,100) sized 300x50 spans x 20–320 and y 100–150; a touch at (400,120) is
            // outside and returns true, while (50,120) is inside and returns false. A null or
            // non-EditText focus returns false, so the keyboard is left alone.
            return !(ev.getX() > x && ev.getX() < ax && ev.getY() > y && ev.getY() < ay);
        }
        return false;
    }

    private void hideKeyboard(IBinder tk) {
        if (tk != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS hides the keyboard only if the user did not explicitly force it
            // open.
            imm.hideSoftInputFromWindow(tk, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
