// 首页九宫格的分页适配器：每页一个 GridView（HomeGridAdapter），数据取自 HomeFragment.items
package com.garbenix.weijumei.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.garbenix.weijumei.fragment.HomeFragment;

import java.util.ArrayList;

/**
 * Page count comes only from setPageCount, not from the item list, so the caller must update it
 * whenever HomeFragment.items changes size.
 */
public class HomeGridPagerAdapter extends PagerAdapter {

	private final Context context;
	private final AdapterView.OnItemClickListener clickListener;
	private final AdapterView.OnItemLongClickListener longClickListener;
	private int pageCount;

	public HomeGridPagerAdapter(Context context, AdapterView.OnItemClickListener clickListener,
			AdapterView.OnItemLongClickListener longClickListener) {
		this.context = context;
		this.clickListener = clickListener;
		this.longClickListener = longClickListener;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	// 进入删除模式：重建各页，显示删除按钮
	public void startEditing() {
		// Works only together with getItemPosition returning POSITION_NONE, which makes ViewPager
		// destroy and re-create every page.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return pageCount;
	}

	@Override
	public int getItemPosition(Object object) {
		// Every page is reported as changed, so each notifyDataSetChanged rebuilds all grids and
		// they pick up the current items and HomeFragment.loaded.
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// itemsPerPage is a float in HomeFragment; the cast truncates it, e.g. 9.0 gives 9.
		int per = (int) HomeFragment.itemsPerPage;
		int size = HomeFragment.items.size();
		GridView gridView = new GridView(context);
		gridView.setNumColumns(3);
		// Both ends are clamped to size: with 11 items and 9 per page, page 1 shows items 9 and
		// 10, and a page past the end gets an empty list. The copy keeps later changes to items
		// out of this grid.
		gridView.setAdapter(new HomeGridAdapter(context,
				new ArrayList(HomeFragment.items.subList(Math.min(position * per, size), Math.min((position + 1) * per, size)))));
		gridView.setOnItemClickListener(clickListener);
		gridView.setOnItemLongClickListener(longClickListener);
		// The grid itself is the key object, which isViewFromObject compares by identity.
		container.addView(gridView);
		return gridView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
