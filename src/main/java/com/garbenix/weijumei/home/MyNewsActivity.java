/*
 * Shows a three-page message centre: a ViewPager holds a NoticeFragment and two NewsCommonFragment
 * instances (created with 1 and 2), with a tab header above it. The current page and the header
 * style are kept in step both ways. A swipe reaches selectTab through onPageSelected, and a tab
 * tap sets the pager item and restyles the header directly. The top-bar back view and the hardware
 * back key both close the screen through exitAnimation.
 */
package com.garbenix.weijumei.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.adapter.FragmentListPagerAdapter;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.fragment.NewsCommonFragment;
import com.garbenix.weijumei.fragment.NoticeFragment;
import com.garbenix.weijumei.util.AppConfig;

import java.util.ArrayList;

/**
 * Acts as its own page-change and click listener, so both swipes and taps are handled by the
 * methods below.
 */
public class MyNewsActivity extends BaseActivity implements ViewPager.OnPageChangeListener, OnClickListener {

	private ViewPager viewPager;

	/**
	 * Written in initViews and read by selectTab, so they must be set before any tab is styled.
	 */
	private TextView firstTabText, secondTabText, thirdTabText;
	private View firstIndicator, secondIndicator, thirdIndicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A device-name match against AppConfig.SPECIAL_DEVICE_NAME picks the tablet layout; both
		// layouts must define every view id looked up below.
		if (deviceName.toLowerCase().equals(AppConfig.SPECIAL_DEVICE_NAME))
			setContentView(R.layout.activity_my_news_for_tablet);
		else
			setContentView(R.layout.activity_my_news);

		// initViews must come first: initPager ends with selectTab(0), which dereferences the tab
		// text and indicator fields that initViews fills.
		initViews();

		initPager();

		// hide the new message badge in the tab bar
		if (FrameMainActivity.messageBadge != null)
			FrameMainActivity.messageBadge.setVisibility(View.GONE);
	}

	private void initViews() {

		viewPager = (ViewPager) findViewById(R.id.my_news_pager);

		RelativeLayout backView = (RelativeLayout) findViewById(R.id.layout_left);
		backView.setOnClickListener(this);
		TextView titleView = (TextView) findViewById(R.id.layout_title_text);
		titleView.setText(res.getString(R.string.activity_title_news_center));

		RelativeLayout firstTabLayout = (RelativeLayout) findViewById(R.id.first_tab);
		RelativeLayout thirdTabLayout = (RelativeLayout) findViewById(R.id.third_tab);
		RelativeLayout secondTabLayout = (RelativeLayout) findViewById(R.id.second_tab);

		firstTabLayout.setOnClickListener(this);
		thirdTabLayout.setOnClickListener(this);
		secondTabLayout.setOnClickListener(this);

		firstTabText = (TextView) findViewById(R.id.first_tab_text);
		thirdTabText = (TextView) findViewById(R.id.third_tab_text);
		secondTabText = (TextView) findViewById(R.id.second_tab_text);

		firstIndicator = findViewById(R.id.first_tab_indicator);
		secondIndicator = findViewById(R.id.second_tab_indicator);
		thirdIndicator = findViewById(R.id.third_tab_indicator);
	}

	private void initPager() {

		// List order fixes the page indices: 0 is the notice page and 1 and 2 are the news pages,
		// matching the tab ids in onClick and the cases in selectTab.
		ArrayList fragments = new ArrayList();
		fragments.add(NoticeFragment.newInstance());
		fragments.add(NewsCommonFragment.newInstance(1));
		fragments.add(NewsCommonFragment.newInstance(2));

		FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		// The listener is attached after setCurrentItem(0), so no page-change callback styles the
		// first tab; the explicit selectTab(0) below does it.
		viewPager.setOnPageChangeListener(this);

		selectTab(0);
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
	public void onPageScrolled(int position, float positionOffset,
							   int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Swipe path: the pager reports the new index and the header follows.
		selectTab(position);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.first_tab:
				// selectTab is called here too, because tapping the tab already showing does not
				// fire onPageSelected.
				viewPager.setCurrentItem(0);
				selectTab(0);
				break;
			case R.id.second_tab:
				viewPager.setCurrentItem(1);
				selectTab(1);
				break;
			case R.id.third_tab:
				viewPager.setCurrentItem(2);
				selectTab(2);
				break;
			case R.id.layout_left:
				exitAnimation(R.anim.none_anim);
				break;
		}
	}

	/**
	 * Gives the chosen tab the theme colour for its text and indicator, turns the other two texts
	 * gray, and shows only the chosen indicator. Example: index 2 colours the third tab and hides
	 * the first and second indicators. An index outside 0–2 matches no case and leaves the header
	 * unchanged.
	 */
	private void selectTab(int index) {
		switch (index) {
			case 0:
				firstTabText.setTextColor(res.getColor(R.color.col_theme_light));
				firstIndicator.setBackgroundColor(res.getColor(R.color.col_theme_light));

				secondTabText.setTextColor(res.getColor(R.color.col_text_gray));
				thirdTabText.setTextColor(res.getColor(R.color.col_text_gray));

				firstIndicator.setVisibility(View.VISIBLE);
				secondIndicator.setVisibility(View.GONE);
				thirdIndicator.setVisibility(View.GONE);
				break;

			case 1:
				secondTabText.setTextColor(res.getColor(R.color.col_theme_light));
				secondIndicator.setBackgroundColor(res.getColor(R.color.col_theme_light));

				firstTabText.setTextColor(res.getColor(R.color.col_text_gray));
				thirdTabText.setTextColor(res.getColor(R.color.col_text_gray));

				secondIndicator.setVisibility(View.VISIBLE);
				firstIndicator.setVisibility(View.GONE);
				thirdIndicator.setVisibility(View.GONE);
				break;

			case 2:
				thirdTabText.setTextColor(res.getColor(R.color.col_theme_light));
				thirdIndicator.setBackgroundColor(res.getColor(R.color.col_theme_light));

				firstTabText.setTextColor(res.getColor(R.color.col_text_gray));
				secondTabText.setTextColor(res.getColor(R.color.col_text_gray));

				thirdIndicator.setVisibility(View.VISIBLE);
				firstIndicator.setVisibility(View.GONE);
				secondIndicator.setVisibility(View.GONE);
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the down action of the back key is taken. Returning true consumes it, so the
		// default back handling never runs and exitAnimation closes the screen instead.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				exitAnimation(R.anim.none_anim);
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}
}
