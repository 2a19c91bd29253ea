/*
 * Binds PictureGroup records to rows with cover, name, picture count and a check mark, and shows
 * the check only on the row at selectedPosition. setSelectedPosition changes that index and
 * redraws every visible row, so the old mark disappears and the new one appears. Rows are reused
 * through a SelectableHolder kept in the view tag.
 */
package com.garbenix.weijumei.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.bean.PictureGroup;

import java.util.List;
import java.util.Locale;

public class SelectableListAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private List items;
	Context context;
	Resources resources;
	/**
	 * An int field starts at 0, so the first row is checked until setSelectedPosition is called.
	 */
	int selectedPosition;
	
	public Object getItem(int position) {
		return getItemAt(position);
	}
	
	public SelectableListAdapter(List items, Context context, Resources resource) {
		this.items = items;
		this.context = context;		
		this.resources = resource;
		inflater = LayoutInflater.from(context);
	}
	
	public void setSelectedPosition(int postion) {
		selectedPosition = postion;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null? 0 : items.size();
	}

	public PictureGroup getItemAt(int position) {
		return (PictureGroup) items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		SelectableHolder viewHolder = null;
		try {
			if (convertView != null) {
				v = convertView;
				viewHolder = (SelectableHolder) convertView.getTag();
			} else {
				v = inflater.inflate(R.layout.item_move_to, parent, false);
				viewHolder = new SelectableHolder(this);
				viewHolder.titleView = (TextView)v.findViewById(R.id.item_move_to_title);
				viewHolder.countView = (TextView)v.findViewById(R.id.item_move_to_count);
				viewHolder.iconView = (ImageView)v.findViewById(R.id.item_move_to_cover);
				viewHolder.checkView = (ImageView)v.findViewById(R.id.item_move_to_check);
				v.setTag(viewHolder);
			}
			PictureGroup data = getItemAt(position);
			String title = data.getName();
			viewHolder.titleView.setText(title);
			// A group of 5 pictures shows 5 followed by the count_of_pictures string.
			viewHolder.countView.setText(String.format(Locale.CHINESE, "%d%s", data.getCount(), resources.getString(R.string.count_of_pictures)));
			// Empty groups show a bundled placeholder, and every other group loads its cover.
			if (data.getCount() == 0) {
				Glide.with(context).fromResource().load(R.drawable.photo_empty_ico).into(viewHolder.iconView);
			} else {
				Glide.with(context).load(data.getCover()).into(viewHolder.iconView);
			}
			if (position == selectedPosition) {
				viewHolder.checkView.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE keeps the check mark's space, so the row layout does not shift when
				// the selection moves.
				viewHolder.checkView.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
		return v;
	}

}
