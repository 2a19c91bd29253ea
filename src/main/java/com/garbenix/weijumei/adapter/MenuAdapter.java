/*
 * Shows MenuItem rows, each made of an icon, a label and a badge image, reusing inflated rows
 * through a MenuHolder kept in the view tag. The badge is visible only when showBadge is set and
 * the row is second to last. Every other case sets it to GONE, so a recycled row never keeps a
 * badge.
 */
package com.garbenix.weijumei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.model.MenuItem;

import java.util.List;

public class MenuAdapter extends BaseAdapter {

	@Override
	public int getCount() {
		int count = 0;
		if (items != null) {
			count = items.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// With a null list this returns null instead of throwing.
		Object object = null;
		if (items != null) {
			object = items.get(position);
		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		MenuHolder menuHolder;
		try {

			if (convertView != null) {
				menuHolder = (MenuHolder) convertView.getTag();
			} else {
				menuHolder = new MenuHolder(this);
				// The inflater is looked up from the context on each inflate rather than kept in a
				// field.
				view = LayoutInflater.from(context).inflate(R.layout.list_item_menu, parent, false);
				menuHolder.icon = (ImageView) view.findViewById(R.id.list_item_menu_icon);
				menuHolder.badge = (ImageView) view.findViewById(R.id.list_item_menu_badge);
				menuHolder.label = (TextView) view.findViewById(R.id.list_item_menu_label);
				view.setTag(menuHolder);
			}

			// getIcon is passed to setImageResource, so it must be a drawable resource id.
			menuHolder.icon.setImageResource(((MenuItem) items.get(position)).getIcon());
			menuHolder.label.setText(((MenuItem) items.get(position)).getTitle());
			if (this.showBadge) {
				// With 5 items, only position 3 shows the badge.
				if (position == items.size() - 2) {
					menuHolder.badge.setVisibility(View.VISIBLE);
				} else {
					menuHolder.badge.setVisibility(View.GONE);
				}
			} else {
				menuHolder.badge.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// Errors are printed and the possibly partly bound view is returned.
			e.printStackTrace();
		}

		return view;
	}

	private Context context;

	private List items;

	private boolean showBadge = false;

	public MenuAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

}
