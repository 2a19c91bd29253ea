// 首页九宫格：三个内置应用加上在“全部应用”里添加的应用，分页显示（指示点），长按进入删除模式
package com.garbenix.weijumei.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.adapter.HomeGridPagerAdapter;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.model.AppEntry;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * All state is static, so adapters, listeners and addDefaultItems reach it without a fragment
 * instance; onCreateView must have run before updateIndicators is called.
 */
public class HomeFragment extends BaseFragment {

	public static List<AppEntry> items = new ArrayList<AppEntry>();
	public static ViewPager viewPager;
	/**
	 * A float, so items.size() / itemsPerPage divides without truncation: 10 items give ceil(1.11)
	 * = 2 pages.
	 */
	public static float itemsPerPage = 9;
	public static Context appContext;
	// 删除模式
	public static boolean loaded;
	public static HomeGridPagerAdapter gridPagerAdapter;
	/**
	 * Empty until the first updateIndicators call; replaced, not resized, on each call.
	 */
	public static View[] indicators = new View[0];
	private static LinearLayout indicatorLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_home, container, false);
		appContext = getActivity();
		indicatorLayout = (LinearLayout) rootView.findViewById(R.id.indicator_layout);
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		// The adapter must be set before addDefaultItems below, otherwise the page count stays 0
		// and no indicators are built.
		gridPagerAdapter = new HomeGridPagerAdapter(appContext, new HomeItemClickListener(), new HomeItemLongClickListener());
		viewPager.setAdapter(gridPagerAdapter);
		viewPager.setOnPageChangeListener(new HomePageChangeListener());
		// Clearing first stops the three built-ins from being added again when the view is
		// re-created.
		items.clear();
		addDefaultItems();
		return rootView;
	}

	// 内置的乐曲、看图、动画三个应用，再加上缓存中已添加的应用
	public static void addDefaultItems() {
		Context context = LoadApp.getAppContext();
		SharedPreferences prefs = context.getSharedPreferences("default_app_info", Context.MODE_PRIVATE);
		String[] keys = { "musicUrl", "pictureShowUrl", "animationUrl" };
		String[] urls = { AppConfig.defaultMusicUrl, AppConfig.defaultPictureShowUrl, AppConfig.defaultAnimationUrl };
		int[] icons = { R.drawable.graph_music_icon, R.drawable.slide_animation_icon, R.drawable.photo_add_icon };
		int[] names = { R.string.music_info, R.string.slide_info, R.string.animation_info };
		for (int i = 0; i < 3; i++) {
			AppEntry entry = new AppEntry();
			// Built-ins get ids -1, -2, -3 and types 0, 1, 2 by index.
			entry.setId(-1 - i);
			entry.setIconRes(icons[i]);
			entry.setBuiltIn(true);
			entry.setStatus(1);
			entry.setType(i);
			entry.setName(context.getResources().getString(names[i]));
			// A path stored under the key wins over the AppConfig default; either one is appended
			// to ApiUrls.baseUrl.
			entry.setUrl(ApiUrls.baseUrl + prefs.getString(keys[i], urls[i]));
			items.add(entry);
		}
		List cache = AppUtils.loadCachedList(context);
		if (cache != null) {
			for (Object obj : cache) {
				// Only cached entries with status 1 are shown; built-ins are always set to 1.
				if (((AppEntry) obj).getStatus() == 1)
					items.add((AppEntry) obj);
			}
		}
		// Without an adapter only items is filled; the page count and dots are skipped.
		if (gridPagerAdapter != null) {
			int pageCount = (int) Math.ceil(items.size() / itemsPerPage);
			gridPagerAdapter.setPageCount(pageCount);
			gridPagerAdapter.notifyDataSetChanged();
			updateIndicators(pageCount);
		}
	}

	public static void updateIndicators(int pageCount) {
		// Old dots are removed first so repeated calls never stack them.
		indicatorLayout.removeAllViews();
		indicators = new View[pageCount];
		int size = (int) (8 * appContext.getResources().getDisplayMetrics().density);
		for (int i = 0; i < pageCount; i++) {
			indicators[i] = new View(appContext);
			// Only the dot for the pager's current page gets the focused drawable; an empty item
			// list gives 0 pages and no dots.
			indicators[i].setBackgroundResource(i == viewPager.getCurrentItem() ? R.drawable.page_indicator_focused : R.drawable.page_indicator);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			// Example: density 2 gives 16 px dots with 8 px on each side, so 16 px between
			// neighbouring dots.
			params.setMargins(size / 2, 0, size / 2, 0);
			indicatorLayout.addView(indicators[i], params);
		}
	}

	@Override
	protected void onVisible() {
	}
}
