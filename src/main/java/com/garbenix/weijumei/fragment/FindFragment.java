// 发现：全部应用 / 网站 两页（FrameMainActivity 的 left_tab_button、right_tab_button 切换 viewPager）
package com.garbenix.weijumei.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garbenix.weijumei.R;

public class FindFragment extends BaseFragment {

	/**
	 * Static and replaced on each onCreateView, so it points at the pager of the most recently
	 * created view.
	 */
	public static ViewPager viewPager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_find, container, false);
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		// The child fragment manager ties the page fragments to this fragment's lifecycle rather
		// than the activity's.
		viewPager.setAdapter(new FindPagerAdapter(this, getChildFragmentManager()));
		return rootView;
	}

	@Override
	protected void onVisible() {
	}
}
