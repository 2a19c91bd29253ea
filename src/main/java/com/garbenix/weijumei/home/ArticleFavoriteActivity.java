/*
 * Reads a link from the clipboard, fetches that article's title and cover from the server, and
 * lets a logged-in user favorite it. onCreate trims the clipboard text to start at its first
 * "http" and posts it to ARTICLE_INFO. handleStatus reads a server reply, stores title and cover,
 * and enables the save button only when the title is non-empty. A save click posts url, title and
 * cover to ARTICLE_COLLECT, or opens login when there is no session. The fields url, title and
 * cover are shared between these steps.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述 ：收藏文章
 * 
 */
public class ArticleFavoriteActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * title and cover are set only by handleStatus on status 1, and submitFavorite sends them.
	 */
	private String title;
	private String url;
	private String cover;

	TextView titleView;
	Button actionButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Both layouts must contain every view id looked up below, or a cast or call here
			// fails and the catch swallows it.
			if (deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME)) {
				setContentView(R.layout.activity_savetempimg);
			} else {
				setContentView(R.layout.activity_save);
			}

			RelativeLayout topbar = (RelativeLayout) findViewById(R.id.topbarlayout);
			topbar.setOnClickListener(this);
			TextView name = (TextView) findViewById(R.id.topbarname);
			name.setText(res.getString(R.string.save));
			TextView urlView = (TextView) findViewById(R.id.saveurl);
			TextView privacyPolicy = (TextView) findViewById(R.id.privacypolicy);
			privacyPolicy.setOnClickListener(this);
			titleView = (TextView) findViewById(R.id.savetitle);
			actionButton = (Button) findViewById(R.id.saveimage);
			actionButton.setOnClickListener(this);

			// The button starts grey and disabled, so nothing can be submitted until handleStatus
			// accepts a non-empty title.
			actionButton.setBackgroundColor(res
					.getColor(R.color.wjm_color_E8E8E8));
			actionButton.setTextColor(res.getColor(R.color.wjm_color_C0C0C0));
			actionButton.setEnabled(false);

			System.out.println("copy text~~~~~~~~~~~~~~~"
					+ AppUtils.readClipboard(this));
			url = AppUtils.readClipboard(this);

			// Clipboard text without "http" sends no request and shows no loading dialog, so the
			// button stays disabled.
			if (url.contains("http")) {
				showLoadingDialog(res.getString(R.string.loading));
				url = url.substring(url.indexOf("http"), url.length());
				urlView.setText(url);
				loadArticle(url);
			}
		} catch (Exception e) {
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

	// 请求文章简要信息
	private void loadArticle(String url) {
		try {
			RequestParams params = AppUtils.buildSignedParams();
			params.put("url", url);
			params.put("sessionid", LoadApp.getSessionId());
			HttpClient.post(ApiUrls.ARTICLE_INFO, params,
					new ArticleFavoriteCallback(this, false));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Status 1 stores cover and title, and an empty title shows the not-found text with the button
	 * still disabled. Statuses -1 to -3 show msg in red in the title view, -16 logs out and toasts
	 * msg, and any other status only toasts. A missing key makes getString throw JSONException to
	 * the caller.
	 */
	final void handleStatus(JSONObject obj) throws JSONException {
		int status = obj.getInt("status");
		switch (status) {
		case 1:
			cover = obj.getString("cover");
			title = obj.getString("title");
			if (!TextUtils.isEmpty(title)) {
				titleView.setText(title);
				actionButton.setBackgroundResource(R.drawable.wjm_btn_selector);
				actionButton.setTextColor(res.getColor(R.color.white));
				actionButton.setEnabled(true);
			} else {
				titleView.setText(res.getString(R.string.article_nofound));
			}
			break;
		case -1:
		case -2:
		case -3:
			titleView.setText(obj.getString("msg"));
			titleView.setTextColor(res.getColor(R.color.wjm_pink_red));
			break;
		case -16:
			AppUtils.logout(LoadApp.getAppContext());
			AppUtils.showCustomToast(LoadApp.getAppContext(),
					obj.getString("msg"), res);
			break;
		default:// 其他情况
			AppUtils.showCustomToast(LoadApp.getAppContext(),
					obj.getString("msg"), res);
			break;
		}
	}

	/**
	 * This uses the fields filled on status 1, since the button is enabled only in that case.
	 */
	private void submitFavorite() {
		try {
			RequestParams params = AppUtils.buildSignedParams();
			params.put("url", url);
			params.put("title", title);
			params.put("cover", cover);
			params.put("sessionid", LoadApp.getSessionId());
			HttpClient.post(ApiUrls.ARTICLE_COLLECT, params, new ArticleCollectCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 收藏作品
	final void favoriteWork(String favoriteName, int id) {
		try {
			RequestParams params = AppUtils.buildSignedParams();
			params.put("workid", id);
			params.put("workstype", favoriteName);
			params.put("sessionid", LoadApp.getSessionId());
			HttpClient.post(ApiUrls.workSubmitUrl, params, new FavoriteCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.saveimage:
			// Without a session the login screen opens instead, and the button stays enabled so
			// the user can save after logging in.
			if (TextUtils.isEmpty(LoadApp.getSessionId())) {
				Intent intent = new Intent(LoadApp.getAppContext(),
						LoginActivity.class);
				enterAnimation(intent,
						R.anim.login_in);
			} else {
				showLoadingDialog(res.getString(R.string.progress));
				// Disabling before posting keeps a second tap from sending a duplicate request
				// while this one runs.
				actionButton.setEnabled(false);
				submitFavorite();
			}
			break;
		case R.id.topbarlayout:
			this.exitAnimation(R.anim.page_out);
			break;
		case R.id.privacypolicy:
			try {
				Intent intent = new Intent();
				intent.putExtra("type", 2);
				intent.setClass(LoadApp.getAppContext(),
						PrivacyPolicyActivity.class);
				enterAnimation(intent,
						R.anim.page_in);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// A back key-down plays the exit animation and returns true. Other keys and other actions
		// are passed to the superclass.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				this.exitAnimation(R.anim.page_out);
				break;
			default:
				flag = super.onKeyDown(keyCode, event);
				break;
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
