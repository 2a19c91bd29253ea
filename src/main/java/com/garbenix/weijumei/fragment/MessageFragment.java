// 底部第四个标签“消息”：通知 / 评论 / 赞 三个列表的分页（同 MyNewsActivity）
package com.garbenix.weijumei.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.adapter.FragmentListPagerAdapter;
import com.garbenix.weijumei.util.AppConfig;

import java.util.ArrayList;

/**
 * Keeps the tab strip and the pager in step: a tab click moves the pager, and every page change,
 * from a click or a swipe, recolors the tabs through selectTab.
 */
public class MessageFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private ViewPager viewPager;
	/**
	 * Parallel to indicators and to the pager pages: index 0, 1 and 2 mean the same tab in all
	 * three places.
	 */
	private TextView[] tabTexts;
	private View[] indicators;
	/**
	 * Kept so onResume can reload the second page without looking it up in the pager.
	 */
	private NewsCommonFragment commentFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_message, container, false);
		rootView.findViewById(R.id.first_tab).setOnClickListener(this);
		rootView.findViewById(R.id.second_tab).setOnClickListener(this);
		rootView.findViewById(R.id.third_tab).setOnClickListener(this);
		tabTexts = new TextView[] { (TextView) rootView.findViewById(R.id.first_tab_text),
				(TextView) rootView.findViewById(R.id.second_tab_text), (TextView) rootView.findViewById(R.id.third_tab_text) };
		indicators = new View[] { rootView.findViewById(R.id.first_tab_indicator),
				rootView.findViewById(R.id.second_tab_indicator), rootView.findViewById(R.id.third_tab_indicator) };

		// The order added here fixes the page indices that onClick and selectTab rely on: notice
		// 0, comment 1, like 2.
		ArrayList fragments = new ArrayList();
		commentFragment = NewsCommonFragment.newInstance(1);
		fragments.add(NoticeFragment.newInstance());
		fragments.add(commentFragment);
		fragments.add(NewsLikeFragment.newInstance(2));
		// Reset to 1 when the view is built; onResume reloads the comment list only after the flag
		// has become 2, and then sets it back to 1.
		AppConfig.secondTagStatus = 1;

		viewPager = (ViewPager) rootView.findViewById(R.id.my_news_pager);
		viewPager.setAdapter(new FragmentListPagerAdapter(getChildFragmentManager(), fragments));
		viewPager.setOnPageChangeListener(this);
		// The pager starts on page 0 without a page change, so the first tab has to be highlighted
		// directly.
		selectTab(0);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 登录/退出后重新加载评论列表（通知、赞两页各自在 onResume 中处理）
		if (AppConfig.secondTagStatus == 2 && commentFragment.noMoreData) {
			AppConfig.secondTagStatus = 1;
			commentFragment.page = 0;
			commentFragment.loadPage(0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.first_tab:
			viewPager.setCurrentItem(0);
			break;
		case R.id.second_tab:
			viewPager.setCurrentItem(1);
			break;
		case R.id.third_tab:
			viewPager.setCurrentItem(2);
			break;
		}
	}

	private void selectTab(int index) {
		for (int i = 0; i < tabTexts.length; i++) {
			// For index 1 the second text gets the light theme color and its indicator is shown,
			// while the first and third go gray and are hidden with GONE.
			tabTexts[i].setTextColor(resources.getColor(i == index ? R.color.col_theme_light : R.color.col_text_gray));
			indicators[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected void onVisible() {
	}
}
