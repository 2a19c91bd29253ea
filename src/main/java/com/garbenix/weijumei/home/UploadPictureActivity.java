/*
 * Lets the user pick a picture folder to upload from. After checking that external storage is
 * mounted, the activity shows a loading dialog and runs UploadPictureLoadTask on a new thread.
 * UploadPictureMessageHandler receives the task's messages. buildFolderList turns the folder map
 * into one PictureGroup per folder for the grid, and UploadPictureItemClickListener handles grid
 * taps. On create, the activity registers itself with LoadApp's upload activity stack.
 */
package com.garbenix.weijumei.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.bean.PictureGroup;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UploadPictureActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Folder name mapped to that folder's list of picture paths, as buildFolderList reads it.
	 */
	HashMap folderMap = new HashMap();

	List pictures = new ArrayList();

	GridView gridView;

	@SuppressLint("HandlerLeak")
	Handler handler = new UploadPictureMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME)) {
			setContentView(R.layout.activity_upload_picture_pad);
		} else {
			setContentView(R.layout.activity_upload_picture);
		}

		// Registers this screen on the application's upload activity stack, which outlives the
		// activity.
		LoadApp.getInstance().pushUploadActivity(this);
		RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setText(res
				.getString(R.string.activity_title_upload_picture));

		gridView = (GridView) findViewById(R.id.gridview_picture);
		loadPictures();
		gridView.setOnItemClickListener(new UploadPictureItemClickListener(this));
	}

	// 获取内存卡中所有的图片
	private void loadPictures() {
		// Without mounted storage only a toast is shown and no scan runs, so the grid stays empty.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			AppUtils.showCustomToast(UploadPictureActivity.this,
					res.getString(R.string.toast_card_unavaliable), res);
			return;
		}
		showLoadingDialog(res.getString(R.string.loading_tip));
		new Thread(new UploadPictureLoadTask(this)).start();
	}

	// 按文件夹生成图片分组列表，无分组时返回null
	final List buildFolderList(HashMap folderMap) {
		List listDir = null;
		// An empty map yields null rather than an empty list, so callers must check for null.
		if (folderMap.size() == 0) {
			return listDir;
		} else {
			listDir = new ArrayList();
			// HashMap iteration order is unspecified, so the order of groups can differ between
			// loads.
			Iterator iter = folderMap.entrySet().iterator();
			while (iter.hasNext()) {
				PictureGroup pictureGroup = new PictureGroup();
				// Example: "Camera" → [a.jpg, b.jpg, c.jpg] gives a group named Camera with count
				// 3 and cover a.jpg; val.get(0) needs each list to hold at least one path.
				Map.Entry entry = (Map.Entry) iter.next();
				String key = (String) entry.getKey();
				List val = (List) entry.getValue();
				pictureGroup.setName(key);
				pictureGroup.setCount(val.size());
				pictureGroup.setCover((String) val.get(0));
				listDir.add(pictureGroup);
			}
			return listDir;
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
		// Only the back layout is handled; any other id falls through the switch and does nothing.
		case R.id.back_layout:
			exitAnimation(R.anim.push_right_out);
			
			break;
		}
	}
	
	// 处理back键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs the same slide-out exit as the back layout; returning true consumes the key.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			exitAnimation(R.anim.push_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
