/*
 * Shows one article entirely from intent extras ("title", "time", "content", "url"), with no
 * network request. The cover image is loaded through Glide only when a usable URL is present;
 * otherwise the image view is hidden. A loading dialog is shown during setup, and a runnable is
 * posted to run 300 ms later.
 */
package com.garbenix.weijumei.home;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;

public class NewsDetailActivity extends BaseActivity implements OnClickListener {

	/**
	 * Filled once by loadArticle from the launching intent.
	 */
	private TextView titleView, timeView, contentView;
	private ImageView coverView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		if (deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME))
			setContentView(R.layout.activity_news_detail_for_tablet);
		else
			setContentView(R.layout.activity_news_detail);

		try {
			showLoadingDialog(res.getString(R.string.appSuccessDownload));

			RelativeLayout backBtn = (RelativeLayout) findViewById(R.id.layout_left);
			backBtn.setOnClickListener(this);
			TextView titleText = (TextView) findViewById(R.id.layout_title_text);
			titleText.setText(res.getString(R.string.activity_title_news_detail));

			titleView = (TextView) findViewById(R.id.article_title);
			timeView = (TextView) findViewById(R.id.article_time);
			contentView = (TextView) findViewById(R.id.article_content);
			coverView = (ImageView) findViewById(R.id.image_view);

			// load the content and render
			loadArticle();

			Handler h = new Handler();
			// Handler() created in onCreate is bound to the main looper, so the runnable runs on
			// the UI thread after 300 ms.
			h.postDelayed(new NewsDetailDismissRunnable(this), 300);
		} catch (Exception ex) {
			ex.printStackTrace();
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

	/**
	 * When the intent has no extras, the views keep whatever their layout defines. The time string
	 * is passed through AppUtils.formatChineseDate before it is shown.
	 */
	private void loadArticle() {

		try {
			Bundle param = this.getIntent().getExtras();
			if (param != null) {
				titleView.setText(param.getString("title"));
				timeView.setText(AppUtils.formatChineseDate(param
						.getString("time")));
				contentView.setText(param.getString("content"));
				// A URL that is empty or equal to the text "null" counts as absent, and the image
				// view is hidden.
				if (!TextUtils.isEmpty(param.getString("url"))
						&& !param.getString("url").equals("null")) {
					coverView.setVisibility(View.VISIBLE);
					// Glide is given the application context, so the image load follows the
					// application's lifecycle rather than this activity's.
					Glide.with(LoadApp.getAppContext())
							.load(param.getString("url")).into(coverView);
				} else {
					coverView.setVisibility(View.GONE);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_left:
				exitAnimation(R.anim.none_anim);
				break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				exitAnimation(R.anim.none_anim);
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}
}
