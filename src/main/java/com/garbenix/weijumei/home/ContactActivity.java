/*
 * Shows the contact-us page. It picks a layout for the device, shows the loading dialog with the
 * scroll view hidden, and after 300 ms runs ContactLoadTask, which is given this activity, on a
 * Handler bound to the creating thread's looper. The back button and the back key both leave
 * through the exit animation. Resume and pause are reported to the analytics agent.
 */
package com.garbenix.weijumei.home;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.util.AppConfig;

public class ContactActivity extends BaseActivity implements View.OnClickListener {
	ScrollView scrollView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME))
		{
			setContentView(R.layout.layout_activity_contact_gn);	
		}else
		{
			setContentView(R.layout.layout_activity_contact);
		}
		showLoadingDialog(res.getString(R.string.load_loading));
		((RelativeLayout) findViewById(R.id.action_back)).setOnClickListener(this);
		((TextView)findViewById(R.id.title_text)).setText(res.getString(R.string.contact_us));
		scrollView = (ScrollView)findViewById(R.id.scrollView);
		// The content starts hidden behind the loading dialog, and nothing in this class makes it
		// visible again.
		scrollView.setVisibility(View.GONE);
		new Handler().postDelayed(new ContactLoadTask(this), 300);
		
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
		switch(v.getId())
		{
		case R.id.action_back:
			exitAnimation(R.anim.slide_out_right);
			break;
		default:
				break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if(event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK){
			exitAnimation(R.anim.slide_out_right);
			handled = true;
		}else{
			handled = super.onKeyDown(keyCode, event);
		}
	
		return handled;
	}

}
