/*
 * Lists the picture folders in a bottom-anchored window over the picker. It receives the folder
 * map and the PictureGroup list as Serializable extras and binds them to a SelectableListAdapter.
 * It scrolls to AppConfig.selectedGroupIndex and hands item taps to ItemSelectListener. A tap on
 * view_back_zone or outside the window closes it.
 */
package com.garbenix.weijumei.home;

import android.annotation.TargetApi;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.adapter.SelectableListAdapter;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;

import java.util.HashMap;
import java.util.List;

public class PhotoPickPopActivity extends BaseActivity {
	
	HashMap groupMap;
	List imageList;
	SelectableListAdapter groupAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME)) {
			setContentView(R.layout.activity_photo_pick_pop_pad);
		}else {
			setContentView(R.layout.activity_photo_pick_pop);
		}
		setupWindow();
		findViewById(R.id.view_back_zone).setOnClickListener(new CloseClickListener(PhotoPickPopActivity.this));
		ListView list = (ListView) findViewById(R.id.albums);
		try {
			Bundle b = getIntent().getExtras();
			groupMap = (HashMap) b.getSerializable("picGroups");
			imageList = (List) b.getSerializable("imgBeanList");
			groupAdapter = new SelectableListAdapter(imageList, LoadApp.getAppContext(), res);
			list.setAdapter(groupAdapter);
			list.setOnItemClickListener(new ItemSelectListener(PhotoPickPopActivity.this));
			// Scrolls the list so the folder shown in the picker is visible.
			list.setSelection(AppConfig.selectedGroupIndex);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@TargetApi(13)
	private void setupWindow() {
		
		// setFinishOnTouchOutside needs API 11 and Display.getSize needs API 13; on older systems
		// the NoSuchMethodError is caught and the window keeps its default layout.
		try {
			setFinishOnTouchOutside(true);//点击外部区域自动消失
			
			Display display = getWindowManager().getDefaultDisplay();
			Point size = getDisplaySize(display);
			display.getSize(size);
			WindowManager.LayoutParams params = this.getWindow().getAttributes();
			// A fixed height of 390 dp converted to pixels, the full screen width, and a
			// half-strength dim behind the window.
			params.height = AppUtils.dpToPx(res, 390.0f);
			params.width = (int) (size.x * 1.0);
			params.alpha = 1.0f;
			params.dimAmount = 0.5f;
			this.getWindow().setAttributes(params);
			this.getWindow().setGravity(Gravity.BOTTOM);
		} catch (NoSuchMethodError e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		try {
			// Highlights the shared selected index each time the window comes back to the front.
			if (groupAdapter != null)
			    groupAdapter.setSelectedPosition(AppConfig.selectedGroupIndex);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
