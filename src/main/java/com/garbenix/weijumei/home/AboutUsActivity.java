/*
 * Shows the about screen: the app name with its version, plus buttons for feedback, help and, for
 * some servers, a privacy-policy page. onCreate chooses a pad or phone layout, routes every button
 * to this activity's onClick and decides whether the privacy link is visible. The back button and
 * the back key both leave through exitAnimation, and new screens open with enterAnimation. Resume
 * and pause are forwarded to the analytics agent.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a lower-cased deviceName equal to AppConfig.SPECIAL_DEVICE_NAME gets the pad
		// layout; both layouts must define every id looked up below.
		if (deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME)) {
			setContentView(R.layout.activity_about_us_pad);
		}
		else {
			setContentView(R.layout.activity_about_us);
		}
		
		RelativeLayout backButton = (RelativeLayout) this.findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		RelativeLayout feedbackButton = (RelativeLayout) this.findViewById(R.id.feedback_btn);
		feedbackButton.setOnClickListener(this);
		RelativeLayout helpButton = (RelativeLayout) this.findViewById(R.id.help_btn);
		helpButton.setOnClickListener(this);
		
		TextView titleText = (TextView) this.findViewById(R.id.header_title);
		titleText.setText(res.getString(R.string.about_us_title));
		
		TextView aboutText = (TextView) this.findViewById(R.id.about_us);
		// Joins the application name and "v" plus versionName with no separator, so a name "App"
		// with version 2.1 shows "Appv2.1".
		aboutText.setText(String.format("%s%s", getApplicationName(), "v" + getAppInfo().versionName));
		
		TextView privacy = (TextView) this.findViewById(R.id.privacy);
		privacy.setOnClickListener(this);
		// The privacy link is shown only when the base URL contains the substring quh5; its click
		// listener is set either way.
		if (ApiUrls.baseUrl.contains("quh5")) {
			privacy.setVisibility(View.VISIBLE);
		}
		else {
			privacy.setVisibility(View.GONE);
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
		Intent intent;
		switch (v.getId()) {
			case R.id.back_btn:
				exitAnimation(R.anim.page_out);
				break;
			case R.id.feedback_btn:
				intent = new Intent(LoadApp.getAppContext(), ContactActivity.class);
				enterAnimation(intent, R.anim.page_in);
				break;
			case R.id.help_btn:
				intent = new Intent(LoadApp.getAppContext(), HelpActivity.class);
				enterAnimation(intent, R.anim.page_in);
				break;
			case R.id.privacy:
				try {
					intent = new Intent();
					intent.putExtra("type", 1);
					intent.setClass(LoadApp.getAppContext(), PrivacyPolicyActivity.class);
					enterAnimation(intent, R.anim.page_in);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 监听到返回按钮点击事件
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			// Consuming the back key here makes it leave with the same page_out animation as the
			// on-screen back button.
			exitAnimation(R.anim.page_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
