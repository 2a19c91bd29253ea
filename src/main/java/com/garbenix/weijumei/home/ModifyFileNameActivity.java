/*
 * Renames one voice item. It reads the "position" extra as an index into
 * VoiceManagerActivity.voiceList, pre-fills the edit box with that item's name, and places the
 * cursor at the end. Confirm shows a loading dialog and posts the new name with the item's id;
 * cancel closes the screen with a top-exit animation.
 */
package com.garbenix.weijumei.home;

import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.model.VoiceItem;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.HttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class ModifyFileNameActivity extends BaseActivity implements View.OnClickListener {
	EditText nameEdit;
	/**
	 * An index into VoiceManagerActivity.voiceList; the same index is read again when confirm is
	 * tapped.
	 */
	int position;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dub_modify);
		try {
			TextView cancelBtn = (TextView) findViewById(R.id.dub_modify_cancel_btn);
			cancelBtn.setOnClickListener(this);
			TextView confirmBtn = (TextView) findViewById(R.id.dub_modify_confirm_btn);
			confirmBtn.setOnClickListener(this);
			nameEdit = (EditText) findViewById(R.id.dub_modify_edit);
			position = (int) getIntent().getExtras().getInt("position");
			nameEdit.setText(((VoiceItem) VoiceManagerActivity.voiceList.get(position)).getName());
			CharSequence text = nameEdit.getText();
			if (text != null) {
				// Setting the selection to the text length places the cursor after the last
				// character.
				Spannable spanText = (Spannable) text;
				Selection.setSelection(spanText, text.length());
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
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dub_modify_cancel_btn:
			exitAnimation(R.anim.exit_from_top);
			break;
			
		case R.id.dub_modify_confirm_btn:
			showLoadingDialog(res.getString(R.string.data_loading));
			// The id is read from the list again at tap time, so the list must still hold the item
			// at this position.
			submitRename(nameEdit.getText().toString(), 
					(int) ((VoiceItem) VoiceManagerActivity.voiceList.get(position)).getId()
			);
			break;
			
		default:
			break;
		}
	}
	
	private void submitRename(String nickname, int voiceId) {
		try {
			RequestParams signedParams = AppUtils.buildSignedParams();
			// Type 3 goes with the signed parameters, the new name, the item id and the session
			// id. On an exception the dialog is dismissed and the screen closes.
			signedParams.put("type", 3);
			signedParams.put("name", nickname);
			signedParams.put("id", voiceId);
			signedParams.put("sessionid", LoadApp.getSessionId());
			HttpClient.post(ApiUrls.renameUrl, signedParams, new RenameCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
			dismissLoadingDialog();
			exitAnimation(R.anim.exit_from_top);
		}
	}
}
