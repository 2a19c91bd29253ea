// FancyCoverFlow 的适配器基类：子类用 getCoverFlowItem 提供每一项。
package com.garbenix.weijumei.coverflow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class BaseCoverFlowAdapter extends BaseAdapter {

	/**
	 * reusableView is the recycled convertView and may be null, in which case a new view must be
	 * built.
	 */
	public abstract View getCoverFlowItem(int position, View reusableView, ViewGroup parent);

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		return getCoverFlowItem(position, convertView, parent);
	}
}
