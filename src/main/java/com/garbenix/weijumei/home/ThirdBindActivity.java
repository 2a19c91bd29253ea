/*
 * Dialog-styled prompt asking the user to bind an account. It sizes its window to 80% of the
 * screen width and stays open when touched outside. The close button finishes it, and the login
 * button opens BindPhoneActivity and then finishes it.
 */
package com.garbenix.weijumei.home;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;

public class ThirdBindActivity extends BaseActivity implements OnClickListener {

	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_third_bind);
			context = this;
			adjustDialogWindow();
			TextView closeView = (TextView) findViewById(R.id.close_view);
			Button loginButton = (Button) findViewById(R.id.btn_bind_login);
			closeView.setOnClickListener(this);
			loginButton.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private void adjustDialogWindow() {
		try {
			// 设置点击空白区域是否退出当前Activity
			this.setFinishOnTouchOutside(false);
			Display display = getWindowManager().getDefaultDisplay();
			Point size = getDisplaySize(display);
			// getDisplaySize supplies the Point, and getSize fills it with the screen size in
			// pixels.
			display.getSize(size);
			WindowManager.LayoutParams params = this.getWindow().getAttributes();
			// Example: a 1080-pixel-wide screen gives a dialog 864 pixels wide.
			params.width = (int) (size.x * 0.8);
			params.alpha = 1f;
			// Dim 0.5 darkens what lies behind the dialog by half, while alpha 1 keeps the dialog
			// itself opaque.
			params.dimAmount = 0.5f;
			this.getWindow().setAttributes(params);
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_bind_login:
			Intent i = new Intent(context, BindPhoneActivity.class);
			enterAnimation(i, R.anim.fade_pop_in);
			// Finishing after the new screen starts keeps this prompt from sitting behind it on
			// the back stack.
			finish();
			break;
		case R.id.close_view:
			finish();
			break;
		default:
			break;
		}
	}
	
}
