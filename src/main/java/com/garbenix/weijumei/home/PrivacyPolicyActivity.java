/*
 * Shows either the use agreement or the privacy policy in a WebView, chosen by the intent's int
 * extra "type": 1 picks the agreement, and any other value, including a missing extra (which reads
 * as 0), picks the privacy policy. The title and the page URL come from the same test. The back
 * button and the back key both close the page with the same exit animation.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;

public class PrivacyPolicyActivity extends BaseActivity implements OnClickListener {
	
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			if (deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME)) {
				setContentView(R.layout.activity_privacy_policy_pad);
			} else {
				setContentView(R.layout.activity_privacy_policy);
			}
			
			progressBar = (ProgressBar) findViewById(R.id.progress_bar);
			progressBar.setMax(100);
			
			// Stays 0 when there is no intent or no extras, and Bundle.getInt also returns 0 for a
			// missing key, so the privacy policy is the default.
			int type = 0;
			
			Intent intent = getIntent();
			if (intent != null) {
				Bundle extras = intent.getExtras();
				if (extras != null) {
					type = extras.getInt("type");
				}
			}
			
			RelativeLayout backButton = (RelativeLayout) findViewById(R.id.btn_back);
			backButton.setOnClickListener(this);
			
			TextView title = (TextView) findViewById(R.id.page_title);
			// The replace takes a full-width question mark out of the privacy policy title text;
			// the agreement title is used as it is.
			title.setText(type == 1 ? res.getString(R.string.use_agreement) : res.getString(R.string.privacy_policy).replace("？", ""));
			
			WebView webView = (WebView) findViewById(R.id.webview_policy);
			WebSettings settings = webView.getSettings();
			settings.setSupportZoom(true);
			// This uses the same type test as the title, so the heading and the page always match.
			webView.loadUrl(type == 1 ? ApiUrls.useAgreementUrl : ApiUrls.privacyPolicyUrl);
			
			// The clients are attached right after loadUrl; they use this activity, for example
			// for the progress bar set up above.
			webView.setWebViewClient(new PrivacyWebViewClient(this));
			
			webView.setWebChromeClient(new PrivacyWebChromeClient(this));
		}catch (Exception e) {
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
		case R.id.btn_back:
			closePage();
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key and closes through the same path as the on-screen back button.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			closePage();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * The one exit path for both the back button and the back key.
	 */
	private void closePage() {
		exitAnimation(R.anim.up_center_down);
	}
}
