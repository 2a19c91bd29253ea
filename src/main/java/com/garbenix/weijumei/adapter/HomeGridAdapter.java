// 首页九宫格一页的适配器：应用图标和名称；删除模式下非内置应用显示删除按钮（FavoriteRemoveListener）
package com.garbenix.weijumei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.fragment.HomeFragment;
import com.garbenix.weijumei.model.AppEntry;

import java.util.List;

/**
 * Each instance holds the sub-list for one pager page, so positions in getView are relative to
 * that page, not to HomeFragment.items.
 */
class HomeGridAdapter extends BaseAdapter {

	List items;
	Context context;
	/**
	 * One listener instance serves every trash icon; the position set as each icon's tag is the
	 * only per-row data the view gives it.
	 */
	private final View.OnClickListener removeListener = new FavoriteRemoveListener(this);

	HomeGridAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		// Inflate and look up views only for a new row; recycled rows reuse the holder stored in
		// the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.home_grid_item, parent, false);
			holder = new ItemViewHolder(this);
			holder.photoView = (ImageView) convertView.findViewById(R.id.photo);
			holder.iconView = (ImageView) convertView.findViewById(R.id.trash);
			holder.nameView = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		AppEntry entry = (AppEntry) items.get(position);
		// Built-in entries use a bundled drawable; others load getImgUrl through Glide, which also
		// replaces any image left in a recycled view.
		if (entry.isBuiltIn())
			holder.photoView.setImageResource(entry.getIconRes());
		else
			Glide.with(context).load(entry.getImgUrl()).into(holder.photoView);
		holder.nameView.setText(entry.getName());
		// Trash shows only while HomeFragment.loaded is true and never for built-ins; it is set
		// every time because recycled rows keep their last visibility.
		holder.iconView.setVisibility(HomeFragment.loaded && !entry.isBuiltIn() ? View.VISIBLE : View.GONE);
		// Position within this page: with 9 per page, the second item on the second page gets tag
		// 1, not 10.
		holder.iconView.setTag(position);
		holder.iconView.setOnClickListener(removeListener);
		return convertView;
	}
}
