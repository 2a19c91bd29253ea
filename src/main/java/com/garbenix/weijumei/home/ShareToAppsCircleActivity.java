/*
 * Shows a dialog that lets the user add their own text and post a work or activity to the apps
 * circle. The work's title or description and its logo come from the launching intent's extras.
 * Those same extras, kept in a field, supply the request parameters when the user submits.
 * Submitting builds a signed request with the current session id and posts it to the publish
 * endpoint, and a response handler receives the result.
 */
package com.garbenix.weijumei.home;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.HttpClient;

// 分享到应用圈
public class ShareToAppsCircleActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText contentEdit;
	/**
	 * Kept from onCreate so onClick can read the work's type, id, logo, URL and description. It
	 * stays null when the intent has no extras.
	 */
	Bundle extras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			setContentView(R.layout.share_to_apps_circle);
            setupDialogWindow();

            TextView cancelShare = (TextView) findViewById(R.id.cancel_share_text);
            TextView submitShare = (TextView) findViewById(R.id.submit_share_text);
			submitShare.setOnClickListener(this);
            cancelShare.setOnClickListener(this);

			TextView shareTitle = (TextView) findViewById(R.id.share_title_text);
			ImageView shareLogo = (ImageView) findViewById(R.id.share_logo_img);
			contentEdit = (EditText) findViewById(R.id.content_share_edit);

			Intent shareIntent = this.getIntent();
			if (shareIntent != null) {
				extras = shareIntent.getExtras();
				if (extras != null) {
					// The description is shown when it is non-empty; otherwise the title is shown,
					// which may itself be null and show nothing.
					if (TextUtils.isEmpty(extras.getString("desc"))) {
						shareTitle.setText(extras.getString("title"));
					} else {
						shareTitle.setText(extras.getString("desc"));
					}
					Glide.with(this).load(extras.getString("logo"))
							.into(shareLogo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * 设置Dialog窗口
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void setupDialogWindow() {
        try {
            // Touches outside do not close this dialog, so typed text is not lost by accident; the
            // cancel text closes it.
            setFinishOnTouchOutside(false);
            Display dis = getWindowManager().getDefaultDisplay();
            Point point = getDisplaySize(dis);
            dis.getSize(point);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // The dialog takes 90% of the display width, truncated: 1080px gives (int)(1080 * 0.9)
            // = 972.
            params.width = (int) (point.x * 0.9);
            params.alpha = 1.0f;
            params.dimAmount = 0.5f;
            getWindow().setAttributes(params);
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
        case R.id.cancel_share_text:
            exitAnimation(R.anim.center_exit);
            break;
		case R.id.submit_share_text:
			try {
				// Share type is fixed at 1, and the content is whatever is in the edit box,
				// possibly empty. With null extras the first getString throws, the catch prints
				// it, and nothing is sent.
				submitShare(extras.getString("worksType"), 1, contentEdit
						.getText().toString(), extras.getInt("worksid"), extras
						.getString("logo"), extras.getString("workurl"),
						extras.getString("desc"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * 分享内容到应用圈
	 * 
	 * @param appClass
	 *            应用所属类别
	 * @param shareType
	 *            分享的内容类型
	 * @param content
	 *            分享自己的内容
	 * @param dataId
	 *            作品或活动的id
	 * @param imageUrl
	 *            作品或则活动的封面图
	 * @param url
	 *            作品或者活动的跳转url
	 * @param desc
	 *            描述
	 */
	private void submitShare(String appClass, int shareType, String content,
			int dataId, String imageUrl, String url, String desc) {
		try {
			// The signed base parameters come first, and the session id, class, type, content and
			// work fields are added on top of them.
			RequestParams params = AppUtils.buildSignedParams();
			params.put("sessionid", LoadApp.getSessionId());
			params.put("appclass", appClass);
			params.put("type", shareType);
			params.put("content", content);
			params.put("worksid", dataId);
			params.put("worksimg", imageUrl);
			params.put("worksurl", url);
			params.put("worksdesc", desc);
			HttpClient.post(ApiUrls.publishWorkUrl, params,
					new ShareToAppsCircleResponseHandler(
                            ShareToAppsCircleActivity.this));
		} catch (Exception e) {
			e.printStackTrace();
			// Closes any loading dialog if building or sending the request throws, so the screen
			// is not left blocked.
			dismissLoadingDialog();
		}
	}

}
