/*
 * Shows the user's avatar, nickname and mark description, and sends a tap on each one to the
 * screen that edits it. onCreate reads the account type from the "account_info" preferences and
 * the current values from the intent extras. onClick uses that type to allow or refuse nickname
 * and avatar changes. An avatar pick goes out to SelectPicActivity with request code 3.
 * onActivityResult then reads the chosen path from SelectPicActivity.imagePath and passes the file
 * to uploadImage, which posts it with the session id.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.customize.RoundImageView;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.HttpClient;

import java.io.File;

/**
 * 
* @ClassName: PersonalInfoEditActivity
* @Description: 个人信息修改
*
 */
public class PersonalInfoEditActivity extends BaseActivity implements OnClickListener{
	RoundImageView avatarView;
	/**
	 * Static, so these always point at the views of the most recently created instance and can be
	 * reached from any class.
	 */
	public static TextView nickNameText;
	public static TextView markDescText;
	private String imgUrl;
	private String nickName;
	private String markDesc;
	/**
	 * Read from key "type" in "account_info", 0 when absent; only 1 unlocks nickname and avatar
	 * editing in onClick.
	 */
	private int accountType;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		try {
			//按设备名加载不同的布局文件
			if (deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME)) {
				setContentView(R.layout.activity_personal_info_edit_pad);
			}else {
				setContentView(R.layout.activity_personal_info_edit);
			}
			account = getSharedPreferences("account_info", 0);
			accountType = account.getInt("type", 0);
			
			RelativeLayout backButton = (RelativeLayout) findViewById(R.id.back_clickzone);
			backButton.setOnClickListener(this);
			TextView titleText = (TextView) findViewById(R.id.titletext);
			titleText.setText(res.getString(R.string.edit_profile_title));
			
			markDescText = (TextView) findViewById(R.id.mark_desc_text);
			nickNameText = (TextView) findViewById(R.id.nick_name_text);
			avatarView = (RoundImageView) findViewById(R.id.avatar_img);
			
			markDescText.setOnClickListener(this);
			nickNameText.setOnClickListener(this);
			avatarView.setOnClickListener(this);
			
			Intent intent = getIntent();
			if (intent != null) {
				Bundle b = intent.getExtras();
				imgUrl = b.getString("imgUrl");
				nickName = b.getString("nickName");
				markDesc = b.getString("markDesc");
			}
			// Glide is given the application context, so this load is not tied to this activity's
			// lifecycle.
			Glide.with(LoadApp.getAppContext())
				 .load(imgUrl)
				 .into(avatarView);
			nickNameText.setText(nickName);
			
			// An empty or null description leaves the layout's own text in place.
			if (!TextUtils.isEmpty(markDesc)) {
				markDescText.setText(markDesc);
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
		case R.id.mark_desc_text:
			enterAnimation(new Intent(LoadApp.getAppContext(),ModifyMarkActivity.class),R.anim.page_in);
			break;
		case R.id.back_clickzone:
			exitAnimation(R.anim.page_out);
			break;
		case R.id.nick_name_text:
			// Only account type 1 may rename; the text currently shown is passed as the "nickName"
			// extra so the editor starts from it.
			if (accountType == 1) {
			   Intent nickNameIntent = new Intent();
			   //昵称数据传递
			   nickNameIntent.putExtra("nickName", nickNameText.getText().toString());
			   nickNameIntent.setClass(LoadApp.getAppContext(), ModifyNickNameActivity.class);
			   enterAnimation(nickNameIntent,R.anim.login_in);
			} else {
			   AppUtils.showCustomToast(LoadApp.getAppContext(), res.getString(R.string.nickname_locked), res);
			}
			break;
		case R.id.avatar_img:
			// Without a session id the user is sent to log in first, because the upload posts that
			// id.
			if (TextUtils.isEmpty(LoadApp.getSessionId())) {
				   enterAnimation(new Intent(LoadApp.getAppContext(), LoginActivity.class),R.anim.login_in);
			}else {
				if (accountType == 1) {
					Intent inetnt= new Intent(LoadApp.getAppContext(), SelectPicActivity.class);
				    // Request code 3 must match the case handled in onActivityResult.
				    startActivityForResult(inetnt, 3);
				} else {
				   AppUtils.showCustomToast(LoadApp.getAppContext(), res.getString(R.string.avatar_locked), res);
				} 
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			System.out.println("requestCode~~~~~~~~~~~"+requestCode);
			System.out.println("resultCode~~~~~~~~~~~"+resultCode);
			// A cancelled pick, or any result other than RESULT_OK, uploads nothing.
			if (resultCode == RESULT_OK) {
				switch (requestCode) {
				case 3:
					Log.i("upload img", "最终选择的图片="+SelectPicActivity.imagePath);
					
					// The path comes from SelectPicActivity's static field, not from the returned
					// intent, so data is not read here.
					uploadImage(new File(SelectPicActivity.imagePath));
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void uploadImage(File filePath){

		try {
			// The loading dialog is dismissed here only if building or sending the request throws;
			// otherwise AvatarUploadHandler receives this activity and the file for the response.
			showLoadingDialog(res.getString(R.string.avatar_uploading));
			RequestParams params = new RequestParams();
			params.put("file", filePath);
			params.put("sessionid",LoadApp.getSessionId());
			HttpClient.post(ApiUrls.avatarUploadUrl, params, new AvatarUploadHandler(PersonalInfoEditActivity.this, filePath));
		} catch (Exception e) {
			AppUtils.showCustomToast(LoadApp.getAppContext(), res.getString(R.string.avatar_upload_failed), res);
			e.printStackTrace();
			dismissLoadingDialog();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves through exitAnimation with page_out; returning true stops the default back
		// handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			exitAnimation(R.anim.page_out);
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
