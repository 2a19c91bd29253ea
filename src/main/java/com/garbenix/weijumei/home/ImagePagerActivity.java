/*
 * Shows a list of image paths from the launching intent in a swipeable pager. It opens at the
 * requested position and keeps a "current/total" label up to date through ImagePagerPageListener.
 * The adapter and the listener both get this activity, so they can reach images and pageCounter.
 * Back leaves with a custom exit animation.
 */
package com.garbenix.weijumei.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;

import java.util.ArrayList;

/**
 * 大图浏览：左右滑动，显示“当前/总数”
 */
public class ImagePagerActivity extends BaseActivity {

	/**
	 * Image paths from the "data" string-list extra, read by the adapter through this activity.
	 */
	ArrayList images;
	TextView pageCounter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pager);
		pageCounter = (TextView) findViewById(R.id.page_counter);
		images = getIntent().getStringArrayListExtra("data");
		// Defaults to the first image when the caller passes no position.
		int position = getIntent().getIntExtra("position", 0);
		ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
		pager.setAdapter(new ImagePagerAdapter(this, images, this));
		ImagePagerPageListener listener = new ImagePagerPageListener(this);
		pager.setOnPageChangeListener(listener);
		pager.setCurrentItem(position);
		// Called by hand so the counter is filled for the opening page. ViewPager reports no page
		// change when position equals its current page, 0.
		listener.onPageSelected(position);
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so that leaving goes through exitAnimation instead of the default
		// finish.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			exitAnimation(R.anim.pager_transition);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
