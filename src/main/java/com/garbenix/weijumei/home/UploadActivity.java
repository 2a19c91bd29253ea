/*
 * Bottom-sheet dialog offering three upload types (image, video, audio) in a grid. A tap on a cell
 * goes to UploadItemClickListener. A tap outside the sheet or on the close icon finishes it. The
 * window spans the full screen width, sits at the bottom edge and dims what is behind it by half.
 */
package com.garbenix.weijumei.home;

import android.annotation.TargetApi;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.adapter.UserAdapter;
import com.garbenix.weijumei.bean.UserItem;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;

import java.util.ArrayList;
import java.util.List;

public class UploadActivity extends BaseActivity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload);
		adjustDialogWindow();
		GridView gridview = (GridView) findViewById(R.id.gridview_upload);
		gridview.setAdapter(new UserAdapter(buildItems(), LoadApp
				.getAppContext()));
		gridview.setOnItemClickListener(new UploadItemClickListener(this));
		ImageView closeView = (ImageView) findViewById(R.id.close_upload_iv);
		closeView.setOnClickListener(this);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private void adjustDialogWindow() {
		try {
			// 设置点击空白区域是否退出当前Activity
			this.setFinishOnTouchOutside(true);
			Display display = getWindowManager().getDefaultDisplay();
			Point size = getDisplaySize(display);
			display.getSize(size);
			WindowManager.LayoutParams params = this.getWindow().getAttributes();
			// Factor 1.0 keeps the full width, so a 720-pixel screen gives a 720-pixel sheet.
			params.width = (int)(size.x*1.0);
			params.alpha = 1f;
			params.dimAmount = 0.5f;
			this.getWindow().setAttributes(params);
			// Bottom gravity anchors the full-width sheet to the lower screen edge.
			this.getWindow().setGravity(Gravity.BOTTOM);
		} catch (NoSuchMethodError e) {
			// On platforms lacking these calls, the window keeps its default size and position.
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

	private List buildItems() {
		// Insertion order fixes the grid positions the click listener receives: 0 image, 1 video,
		// 2 audio.
		List lst = new ArrayList();
		UserItem item = new UserItem();
		item.setIconRes(R.drawable.ic_upload_image);
		item.setTitle(res.getString(R.string.upload_type_image_cn));
		lst.add(item);
		UserItem item2 = new UserItem();
		item2.setIconRes(R.drawable.ic_upload_video);
		item2.setTitle(res.getString(R.string.upload_type_video_cn));
		lst.add(item2);
		UserItem item3 = new UserItem();
		item3.setIconRes(R.drawable.ic_upload_audio);
		item3.setTitle(res.getString(R.string.upload_type_audio_cn));
		lst.add(item3);
		return lst;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_upload_iv:
			finish();
			break;
		default:
			break;
		}
	}
}
