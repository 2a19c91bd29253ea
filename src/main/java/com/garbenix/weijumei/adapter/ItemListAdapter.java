/*
 * Binds PictureGroup records to rows showing cover, name and picture count. Rows are reused
 * through an ItemHolder stored in the view tag. A group without a cover gets a bundled placeholder
 * drawable instead of a remote image.
 */
package com.garbenix.weijumei.adapter;

import android.content.Context;
import android.text.TextUtils;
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

public class ItemListAdapter extends BaseAdapter {
	protected LayoutInflater inflater;
	protected Context context;
	private List items;
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public ItemListAdapter(Context context, List list) {
		this.context = context;
		this.items = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		ItemHolder vh = null;
		try {
			if (convertView != null) {
				v = convertView;
				vh = (ItemHolder) convertView.getTag();
			} else {
				vh = new ItemHolder();
				v = inflater.inflate(R.layout.item_game_photo, parent, false);
				vh.imageView = (ImageView)v.findViewById(R.id.ivi_game_photo);
				vh.titleView = (TextView)v.findViewById(R.id.ivi_game_photo_title);
				vh.countView = (TextView)v.findViewById(R.id.ivi_game_photo_count);
				v.setTag(vh);
			}
			PictureGroup info = (PictureGroup) items.get(position);
			String photo = info.getCover();
			String title = info.getName();
			vh.titleView.setText(title);
			// The count is turned into text first, because setText with a bare int would treat it
			// as a string resource id.
			vh.countView.setText(String.valueOf(info.getCount()));
			// Both null and empty covers take the placeholder path, which also replaces any image
			// left on a recycled row.
			if (photo == null || TextUtils.isEmpty(photo)) {
				Glide.with(context).fromResource().load(R.drawable.calendar_game_photo_empty_ico).into(vh.imageView);
			} else {
				Glide.with(context).load(photo).into(vh.imageView);
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return v;
	}

}
