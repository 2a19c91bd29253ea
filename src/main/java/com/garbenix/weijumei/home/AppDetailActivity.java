/*
 * Shows one entry from AppFragment.apps, chosen by the position extra, and opens the screen that
 * entry maps to when its action button is tapped. onCreate fills in the icon, name and
 * description. Built-in entries take their icon from a resource, and other entries take it from
 * the image URL. onClick routes by getType first and then by getAppType. Along the way it sets
 * AppConfig.cardMode and builds the target URL with the session id where needed. Screens that need
 * a session send users without one to CardActivity or LoginActivity instead.
 */
package com.garbenix.weijumei.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.model.AppEntry;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.customize.RoundImageView;
import com.garbenix.weijumei.fragment.AppFragment;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;

public class AppDetailActivity extends BaseActivity implements View.OnClickListener {
	Context context;
	private AppEntry appItem;
	private Button actionButton;
	private int position;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			if (deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME)) {
				setContentView(R.layout.activity_app_detail_pad);
			}
			else {
				setContentView(R.layout.activity_app_detail);
			}
			
			context = this;
			RelativeLayout backButton = (RelativeLayout) this.findViewById(R.id.back_btn);
			backButton.setOnClickListener(this);
			
			TextView titleText = (TextView) this.findViewById(R.id.header_title);
			titleText.setText(res.getString(R.string.app_detail_title));
			
			actionButton = (Button) this.findViewById(R.id.share_action);
			actionButton.setOnClickListener(this);
			Bundle bundle = this.getIntent().getExtras();
			// appItem and the name, description and icon are set only when position lies within
			// AppFragment.apps; otherwise those views keep their layout defaults.
			position = bundle.getInt("position");
			
			RoundImageView appIcon = (RoundImageView) this.findViewById(R.id.about_icon);
			TextView appName = (TextView) this.findViewById(R.id.about_name);
			TextView appDes = (TextView) this.findViewById(R.id.about_des);
			
			if (position < AppFragment.apps.size()) {
				appItem = (AppEntry) AppFragment.apps.get(position);			
				appName.setText(appItem.getName());
				appDes.setText(appItem.getDescription());
				if (appItem.isBuiltIn()) {
					Glide.with(context).fromResource().load(Integer.valueOf(appItem.getIconRes())).into(appIcon);
				}
				else {
					Glide.with(context).load(appItem.getImgUrl()).into(appIcon);
				}
			}
			
			// The button is styled as an open action for every entry, whatever its type.
			actionButton.setText(res.getString(R.string.app_open));
			actionButton.setTextColor(res.getColor(R.color.text_color_blue));
    		actionButton.setBackgroundResource(R.drawable.round_rectangle_open);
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

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.back_btn:
			exitAnimation(R.anim.page_out);
			break;
		case R.id.share_action:
			try {
				intent = new Intent();
				// getType values -1, 0, 1 and 2 are checked before any getAppType test, so an
				// entry with one of those types never reaches the appType branches.
				if (appItem.getType() == -1) {
					intent = new Intent(context, GameListActivity.class);
					enterAnimation(intent, R.anim.page_in);
				}
				else if (appItem.getType() == 0 || appItem.getType() == 1) {
					AppConfig.cardMode = true;
					if (TextUtils.isEmpty(LoadApp.getSessionId())) {
						intent.setClass(context, CardActivity.class);
					} else {
						intent.setClass(context, CardListActivity.class);
						intent.putExtra("type", appItem.getType());
					}
					// Types 0 and 1 add the session to the entry's URL as given, while the appType
					// branches below put ApiUrls.baseUrl in front.
					String cardUrl = appItem.getUrl() + "&sessionid=" + LoadApp.getSessionId();
					intent.putExtra("url", cardUrl);
					intent.putExtra("name", appItem.getName());
					enterAnimation(intent, R.anim.page_in);
				}
				else if (appItem.getType() == 2) {
					AppConfig.cardMode = false;
					intent.setClass(context, CardAnimationActivity.class);
					intent.putExtra("url", appItem.getUrl());
					intent.putExtra("name", appItem.getName());
					enterAnimation(intent, R.anim.page_in);
				}
				else if (appItem.getAppType() == 2 || appItem.getAppType() == 3) {
					if (TextUtils.isEmpty(LoadApp.getSessionId())) {
						intent = new Intent(context, LoginActivity.class);
						enterAnimation(intent, R.anim.page_in);
					} else {						
						intent = new Intent(context, MarkActivity.class);
						// The mark URL is baseUrl, the entry URL, the session and then "&ver="
						// with versionName, so session abc and version 2.1 end in
						// "&sessionid=abc&ver=2.1".
						String marksUrl = ApiUrls.baseUrl + appItem.getUrl() + "&sessionid=" + LoadApp.getSessionId() + "&ver="
								+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
						intent.putExtra("url", marksUrl);
						intent.putExtra("name", appItem.getName());
						intent.putExtra("appType", appItem.getAppType());
						String noteUrl;
						// Only appType 2 gets a note URL prefixed with baseUrl and the session;
						// appType 3 passes getNoteUrl unchanged.
						if (appItem.getAppType() == 2) {
							noteUrl = ApiUrls.baseUrl + appItem.getNoteUrl() + "&sessionid=" + LoadApp.getSessionId();
						}
						else {
							noteUrl = appItem.getNoteUrl();
						}
						intent.putExtra("noteUrl", noteUrl);
						enterAnimation(intent, R.anim.page_in);
					}
				}
				else if (appItem.getAppType() == 0) {
					AppConfig.cardMode = true;
					if (TextUtils.isEmpty(LoadApp.getSessionId())) {
						intent.setClass(context, CardActivity.class);
					} else {
						intent.setClass(context, CardListActivity.class);
						// With a session, appType 0 opens the card list with its type fixed at 2
						// rather than taken from the entry.
						intent.putExtra("type", 2);
					}
					String cardUrl = ApiUrls.baseUrl + appItem.getUrl() + "&sessionid=" + LoadApp.getSessionId();
					intent.putExtra("url", cardUrl);
					intent.putExtra("name", appItem.getName());
					enterAnimation(intent, R.anim.page_in);
				}
				else {
					// Every remaining appType opens the card animation screen with cardMode on,
					// unlike type 2 above, which turns it off.
					AppConfig.cardMode = true;
					intent.setClass(context, CardAnimationActivity.class);
					intent.putExtra("url", ApiUrls.baseUrl + appItem.getUrl() + "&sessionid=" + LoadApp.getSessionId());
					intent.putExtra("name", appItem.getName());
					enterAnimation(intent, R.anim.page_in);
				}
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
			exitAnimation(R.anim.page_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
