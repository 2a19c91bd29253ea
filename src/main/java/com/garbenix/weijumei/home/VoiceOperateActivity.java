/*
 * Offers rename and delete for one voice file, chosen by its position in
 * VoiceManagerActivity.voiceList as passed in the position extra. Rename hands the same position
 * to ModifyFileNameActivity and closes this screen. Delete shows a dialog and posts the item's id,
 * and the response goes to VoiceOperateDeleteResponseHandler.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.loopj.android.http.RequestParams;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.model.VoiceItem;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.HttpClient;

public class VoiceOperateActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Index into VoiceManagerActivity.voiceList; it stays 0 if reading the extra throws.
	 */
	int selectedPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voice_operate_activity);
		try {
			RelativeLayout deleteLayout = (RelativeLayout) findViewById(R.id.voice_operate_delete_layout);
			RelativeLayout modifyLayout = (RelativeLayout) findViewById(R.id.voice_operate_modify_layout);
			deleteLayout.setOnClickListener(this);
			modifyLayout.setOnClickListener(this);
			selectedPosition = getIntent().getExtras().getInt("position");

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.voice_operate_modify_layout: {
			Intent intent = new Intent();
			intent.putExtra("position", selectedPosition);
			intent.setClass(
					LoadApp.getAppContext(),
					com.garbenix.weijumei.home.ModifyFileNameActivity.class);

			enterAnimation(intent, R.anim.slide_in_from_bottom);
			// Finishing right after starting the rename screen keeps this menu off the back stack.
			finish();
			break;
		}

		case R.id.voice_operate_delete_layout: {
			showLoadingDialog(res.getString(R.string.voice_bless_stopping));
			deleteVoice();
			break;
		}
		}
	}

	/**
	 * Needs voiceList to still hold the item at selectedPosition. An index or cast failure is
	 * caught and printed, and no request is sent.
	 */
	private void deleteVoice() {
		try {
			RequestParams params = AppUtils.buildSignedParams();
			params.put("type", 3);
			params.put(
					"id",
					((VoiceItem) VoiceManagerActivity.voiceList
							.get(selectedPosition)).getId());
			params.put("sessionid", LoadApp.getSessionId());
			HttpClient.post(ApiUrls.DELETE_FILE, params,
					new VoiceOperateDeleteResponseHandler(this));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
