// 侧滑列表的适配器基类：新行由 generateView 生成，每次由 fillValues 填值；复用的行先合上。
package com.garbenix.weijumei.swipe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class SwipeAdapterBase extends BaseAdapter {

	public abstract int getSwipeLayoutResourceId(int position);

	public abstract View generateView(int position, ViewGroup parent);

	public abstract void fillValues(int position, View convertView);

	/**
	 * Final so every row takes this path: a new row comes from generateView, a recycled one is
	 * closed first, and both are then filled by fillValues.
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = generateView(position, parent);
		} else {
			View swipe = v.findViewById(getSwipeLayoutResourceId(position));
			// A recycled row may still be open from its previous position, and closing it keeps
			// the buttons from showing on another item; if the id finds no SwipeLayout, the row is
			// only refilled.
			if (swipe instanceof SwipeLayout) ((SwipeLayout) swipe).close();
		}
		fillValues(position, v);
		return v;
	}
}
