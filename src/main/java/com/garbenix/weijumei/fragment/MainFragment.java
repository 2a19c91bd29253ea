// 旧版首页：推荐 / 应用 两页（FrameMainActivity 的 first_tab、second_tab 切换 viewPager）
package com.garbenix.weijumei.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garbenix.weijumei.R;

public class MainFragment extends BaseFragment {

	/**
	 * Static, so it always points at the pager of the most recently created view; each call to
	 * onCreateView replaces it.
	 */
	public static ViewPager viewPager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_main, container, false);
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		// The adapter gets this fragment and the child fragment manager, so its pages are nested
		// fragments owned by this fragment.
		viewPager.setAdapter(new MainPagerAdapter(this, getChildFragmentManager()));
		return rootView;
	}

	@Override
	protected void onVisible() {
	}
}
