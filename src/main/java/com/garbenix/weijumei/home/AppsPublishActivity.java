/*
 * Composes and publishes a post made of text and optional images under the category passed in the
 * "workstype" extra. The chosen image paths live in the shared AppUtils.cachedSongs list, which
 * the photo grid shows and which this screen empties when it is destroyed. On submit the user must
 * be logged in and the text must be non-empty. With no images the post goes out at once through
 * publishWork; otherwise uploadNext starts the upload of the file at uploadIndex, and uploadFile
 * posts it with an UploadFileCallback. uploadedIds and uploadIndex are reset on each submit that
 * has images.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.adapter.PhotoGridAdapter;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.FileTypeUtils;
import com.garbenix.weijumei.util.HttpClient;
import com.garbenix.weijumei.util.ImageUtils;

public class AppsPublishActivity extends BaseActivity implements View.OnClickListener {
	
	Button submitButton;
	EditText contentInput;
	
	/**
	 * Read from the "workstype" extra and sent to the server as "appclass".
	 */
	String workType;
	/**
	 * Collects uploaded picture ids for one submit; publishWork removes a single trailing comma
	 * before sending.
	 */
	StringBuilder uploadedIds;
	
	/**
	 * Index into AppUtils.cachedSongs of the file being uploaded; reset to 0 at the start of each
	 * submit that has images.
	 */
	int uploadIndex;
	
	private PhotoGridAdapter imageAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			
			if ( deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME) ){
				setContentView(R.layout.activity_safe_apps_publish_tablet);
			} else {
				setContentView(R.layout.activity_safe_apps_publish);
			}
			
			RelativeLayout backButton = (RelativeLayout) findViewById(R.id.back);
			backButton.setOnClickListener(this);
			
			TextView titleText = (TextView) findViewById(R.id.titleLabel);
			titleText.setVisibility(View.GONE);
			
			submitButton = (Button) findViewById(R.id.btnSubmit);
			submitButton.setVisibility(View.VISIBLE);
			submitButton.setOnClickListener(this);
			contentInput = (EditText) findViewById(R.id.txtContentInput);
			
			Intent intent = getIntent();
			if (intent != null) {
				Bundle bundle = intent.getExtras();
				workType = bundle.getString("workstype");
			}
			
			initGrid();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		MobclickAgent.onResume( this );
		
		// The shared flag is cleared before refreshing, so each time it is set the grid reloads at
		// most once, and only when at least one file is cached.
		if ( AppConfig.publishRefreshPending ){
			AppConfig.publishRefreshPending = false;
			
			if ( AppUtils.cachedSongs.size() != 0 ) {
				imageAdapter.refresh();
			}
		}
		
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		
		MobclickAgent.onPause( this );
	}
	
	

	private void initGrid() {
		GridView gridview = (GridView) findViewById(R.id.photoGrid);
		// A transparent selector hides the grid's default press highlight.
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		imageAdapter = new PhotoGridAdapter( this, res );
		imageAdapter.refresh();
		gridview.setAdapter(imageAdapter);

		gridview.setOnItemClickListener(new PhotoItemClickListener(this));
	}
	
	
	@Override
	public void onClick(View view) {
		
		switch ( view.getId() ) {
		
		case R.id.back:
			exitAnimation( R.anim.push_right_out );
			break;
			
		case R.id.btnSubmit:
			// Disabled first so a second tap cannot start a parallel submit; each early exit in
			// submit turns it back on.
			submitButton.setEnabled(false);
			submit();
			break;
			
		}
	}
	
	
	private void submit(){
		
		// Login is checked before content: with no session id the login screen opens and nothing
		// is sent.
		if ( TextUtils.isEmpty(LoadApp.getSessionId()) ) {
			submitButton.setEnabled(true);
			enterAnimation( new Intent(LoadApp.getAppContext(), LoginActivity.class), R.anim.push_bottom_in );
			
		} else if ( TextUtils.isEmpty(contentInput.getText().toString()) ) {
			AppUtils.showCustomToast(LoadApp.getAppContext(), res.getString(R.string.app_publish_content), res);
			submitButton.setEnabled(true);
			
		} else {
			showLoadingDialog( res.getString(R.string.app_publishing) );
			
			// With no images, type 2 is published with empty picIds, so the picids parameter is
			// left out.
			if ( AppUtils.cachedSongs.size() == 0 ) {
				publishWork(workType, 2, contentInput.getText().toString(), "");
				
			} else {
				uploadIndex = 0;
				uploadedIds = new StringBuilder();
				uploadNext();
			}
		}
		
	}
	
	
	final void uploadNext(){
		try {
			
			// Does nothing once uploadIndex reaches the list size, so a call past the last file is
			// harmless.
			if ( uploadIndex < AppUtils.cachedSongs.size() ) {
				String filePath = (String) AppUtils.cachedSongs.get(uploadIndex);
				String file = ImageUtils.compressToBase64( filePath );
				
				// fall back to the file extension when the type cannot be detected
				String fileType;
				// The content-based type is preferred. Otherwise the text after the last dot is
				// used, so "/sdcard/a.jpg" gives "jpg", and a path with no dot gives the whole
				// path because lastIndexOf returns -1.
				if (FileTypeUtils.getFileType(filePath) == null) {
					fileType = filePath.substring( filePath.lastIndexOf(".") + 1, filePath.length() );
				} else {
					fileType = FileTypeUtils.getFileType(filePath);
				}
				
				uploadFile(file, fileType);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	private void uploadFile(String file, String fileType){
		try {
			System.out.println("uploadFileType~~~~~~~~~~~~~~~~" + fileType);
			// Plain RequestParams is used here, unlike the signed parameters that publishWork
			// builds.
			RequestParams par = new RequestParams();
			par.put("file", file);
			par.put("filetype", fileType);
			par.put("sessionid", LoadApp.getSessionId() );
			HttpClient.post(ApiUrls.UPLOAD_FILE, par, new UploadFileCallback(this));
			
		} catch (Exception e) {
			// On failure the button is enabled again and the dialog closed, so the user can retry
			// the submit.
			submitButton.setEnabled(true);
        	dismissLoadingDialog();
        	AppUtils.showCustomToast(LoadApp.getAppContext(), res.getString(R.string.app_fail_to_upload), res);
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Always sends worksid 0. picIds such as "12,34," is trimmed to "12,34" before it is added; an
	 * empty string omits the parameter.
	 */
	final void publishWork( String workType, int type, String content, String picIds ){
		try {
			RequestParams par = AppUtils.buildSignedParams();
			par.put("sessionid", LoadApp.getSessionId() );
			par.put("appclass", workType );
			par.put("type", type);
			par.put("worksid", 0);
			par.put("content", content);
			if ( ! TextUtils.isEmpty(picIds) ) {
				if ( picIds.endsWith(",") ) {
					picIds = picIds.substring(0, picIds.length() - 1);
				}
				par.put("picids", picIds);
			}
			HttpClient.post(ApiUrls.publishWorkUrl, par, new PublishWorkCallback(this));
			
		} catch (Exception e) {
			e.printStackTrace();
			dismissLoadingDialog();
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Empties the shared list so the next compose screen starts with no images, and resets the
		// shared loaded count with it.
		if ( AppUtils.cachedSongs != null ){
			AppUtils.cachedSongs.clear();
		}
		
		AppConfig.loadedCount = 0;
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				exitAnimation( R.anim.push_right_out );
				return true;
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
}
