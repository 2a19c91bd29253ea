/*
 * Confirmation dialog built as an activity that asks whether to clear the cache. applyDialogLayout
 * sizes the window to 90% of the screen width and dims what lies behind it. OK clears the cache
 * through CacheSizeHelper, sets the global AppConfig.cacheCleared flag and closes the dialog.
 * Cancel closes it without any change.
 */
package com.garbenix.weijumei.home;

import android.annotation.TargetApi;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.customize.CacheSizeHelper;
import com.garbenix.weijumei.util.AppConfig;

/**
 * 清除缓存
 *
 */
public class ClearCacheActivity extends BaseActivity implements View.OnClickListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clear_cache);
		applyDialogLayout();
		TextView message = (TextView)findViewById(R.id.dialog_label_message);
		message.setText(res.getString(R.string.text_confirm_clear_cache));
		TextView cancel = (TextView)findViewById(R.id.dialog_btn_cancel);
		cancel.setOnClickListener(this);
		TextView ok = (TextView)findViewById(R.id.dialog_btn_ok);
		ok.setOnClickListener(this);
	}
	
	/**
	 * 设置弹出窗口参数
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private void applyDialogLayout(){
		try{
			// Touches outside the window do not close it, so only the two buttons dismiss the
			// dialog.
			this.setFinishOnTouchOutside(false);
			WindowManager manager = this.getWindowManager();
			Display display = manager.getDefaultDisplay();
			Point size = getDisplaySize(display);
			display.getSize(size);
			WindowManager.LayoutParams params = this.getWindow().getAttributes();
			//设置Dialog宽度为屏幕宽度的90%
			params.width = (int)(size.x*0.9);
			params.alpha = 1.0f;
			// The content behind the dialog is dimmed by half, while the dialog itself stays fully
			// opaque.
			params.dimAmount = 0.5f;
			this.getWindow().setAttributes(params);
		}catch(NoSuchMethodError error){
			error.printStackTrace();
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
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_btn_cancel:{
			exitAnimation(R.anim.activity_noaction);
		}break;
		case R.id.dialog_btn_ok:{
			try{
				CacheSizeHelper.clearCache(LoadApp.getAppContext());
				// The flag is set and the dialog closes only if clearing returns normally; if it
				// throws, the error is printed and the dialog stays open.
				AppConfig.cacheCleared = true;
				exitAnimation(R.anim.activity_noaction);
			}catch(Exception e){
				e.printStackTrace();
			}
		}break;
		}
	}
}
