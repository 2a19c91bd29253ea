/*
 * Shows a prompt before registration in a window 90% of the screen wide that ignores outside
 * touches. The message comes from the "msg" extra with "！" appended. One button closes the dialog;
 * the other opens RegisterActivity and then finishes the dialog.
 */
package com.garbenix.weijumei.home;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;

/**
 * 注册前进行一次提示对话框
 * 
 */
public class RegisterDialogActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			setContentView(R.layout.activity_register_dialog);
			setupDialogWindow();

			TextView cancelTextView = (TextView) findViewById(R.id.dialog_cancel);
			cancelTextView.setOnClickListener(this);

			TextView registerTextView = (TextView) findViewById(R.id.dialog_register);
			registerTextView.setText(res.getString(R.string.go_register));
			registerTextView.setTextColor(res.getColor(R.color.red_dark));
			registerTextView.setOnClickListener(this);

			TextView registerAlertTextView = (TextView) findViewById(R.id.register_alert_msg);
			Intent intent = getIntent();
			if (intent != null) {
				registerAlertTextView.setText(String.format("%s%s",
						intent.getExtras().getString("msg"), "！"));
			}

		} catch (Exception e) {
			// Any failure while building the dialog is only logged, and the views already set up
			// stay as they are.
			e.printStackTrace();
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private void setupDialogWindow() {
		try {
			setFinishOnTouchOutside(false);

			Display display = getWindowManager().getDefaultDisplay();
			// getDisplaySize comes from BaseActivity, and display.getSize then fills the point
			// with the screen size in pixels. Example: a screen 1080 pixels wide gives a window
			// width of 972.
			Point size = getDisplaySize(display);
			display.getSize(size);

			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.width = (int) (0.9 * size.x);
			lp.alpha = 1.0f;
			lp.dimAmount = 0.5f;
			getWindow().setAttributes(lp);
		} catch (NoSuchMethodError ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 按钮监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_cancel:
			finish();
			break;
		case R.id.dialog_register:
			// Starts registration and finishes the dialog, so going back from RegisterActivity
			// does not return here.
			enterAnimation(new Intent(LoadApp.getAppContext(), RegisterActivity.class), R.anim.activity_open);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
}
