/*
 * Semi-transparent menu listing three upload-manager entries (add, clear all, view results) in a
 * list whose rows swing in from the right. Row taps go to UploadManagerItemClickListener. The
 * close icon and the back key both leave with the fade-out exit animation.
 */
package com.garbenix.weijumei.home;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.nhaarman.listviewanimations.appearance.AnimationAdapter;
import com.nhaarman.listviewanimations.appearance.simple.SwingRightInAnimationAdapter;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.adapter.UserAdapter;
import com.garbenix.weijumei.bean.UserItem;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class UploadManagerActivity extends BaseActivity implements OnClickListener {

	private ListView listView;

	private UserAdapter fileAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// 0是全透明，1是实心, 设置成0.9
		wl.alpha = 0.9f;
		// Alpha applies to the whole window, content included, so the screen stays slightly
		// see-through at 0.9.
		window.setAttributes(wl);

		// The special device name selects the pad layout; both layouts must provide the ids looked
		// up below.
		if (deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME)) {
			setContentView(R.layout.activity_upload_manager_pad);
		} else {
			setContentView(R.layout.activity_upload_manager);
		}
	

		ImageView closeView = (ImageView) findViewById(R.id.close_upload_iv);
		closeView.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listView);
		// The plain adapter is built first because setupAnimationAdapter wraps it and needs
		// listView already found.
		fileAdapter = new UserAdapter(buildItems(), this);
		setupAnimationAdapter();
		listView.setOnItemClickListener(new UploadManagerItemClickListener(this));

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

		case R.id.close_upload_iv:
			exitAnimation(R.anim.fade_push_out);
			break;
		default:
			break;
		}

	}

	private List buildItems() {
		List lst = new ArrayList();
		UserItem item = new UserItem();
		item.setIconRes(R.drawable.ic_file_add);
		// The first entry reuses the image-upload title but with the add-file icon; its position 0
		// is what the row listener receives.
		item.setTitle(res.getString(R.string.upload_type_image_cn));
		lst.add(item);
		UserItem item2 = new UserItem();
		item2.setIconRes(R.drawable.ic_file_clear);
		item2.setTitle(res.getString(R.string.upload_clear_all_cn));
		lst.add(item2);
		UserItem item3 = new UserItem();
		item3.setIconRes(R.drawable.ic_file_view);
		item3.setTitle(res.getString(R.string.upload_view_result_cn));
		lst.add(item3);
		return lst;
	}

	private void setupAnimationAdapter() {
		// The animation adapter wraps the plain one and is given the list view before being
		// installed, so it can animate rows as they first appear.
		AnimationAdapter animCadAdapter = new SwingRightInAnimationAdapter(
				fileAdapter);
		animCadAdapter.setAbsListView(listView);
		listView.setAdapter(animCadAdapter);
	}
	
	//处理back键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs the same exit as the close icon, so both leave with the fade.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			exitAnimation(R.anim.fade_push_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
