/*
 * Shows the pictures held in the shared AppUtils.cachedSongs list as a grid, followed by an add
 * cell while the AppConfig.TOTAL_COUNT limit is not reached. Each picture cell has a remove icon
 * wired to PhotoRemoveListener, which edits the shared list and notifies this adapter. refresh
 * runs RefreshTask on a new thread. That task only posts messages to refreshHandler, whose
 * handleMessage calls notifyDataSetChanged on the handler's own thread.
 */
package com.garbenix.weijumei.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;

public class PhotoGridAdapter extends BaseAdapter {
	Resources resources;
	private LayoutInflater inflater;
	private Context context;
	
	public PhotoGridAdapter(Context context, Resources resources) {
		inflater = LayoutInflater.from(context);
		this.resources = resources;
		this.context = context;
	}
	
	public void refresh() {
		startLoadingThread();
	}
	
	/**
	 * With 3 cached paths, for example, the grid has 4 cells and position 3 is the add cell.
	 */
	@Override
	public int getCount() {
		// one extra cell for the add button while fewer than 9 pictures are chosen
		return (AppUtils.cachedSongs.size() < AppConfig.TOTAL_COUNT) ? AppUtils.cachedSongs.size() + 1 : AppConfig.TOTAL_COUNT;
	}

	@Override
	public Object getItem(int position) {
		return AppUtils.cachedSongs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		PhotoViewHolder viewHolder = null;
		try{
			if (convertView != null) {
				v = convertView;
				viewHolder = (PhotoViewHolder) convertView.getTag();
			}  else {
				v = inflater.inflate(R.layout.item_image_grid, parent, false);
				viewHolder = new PhotoViewHolder(this);
				viewHolder.imageView = (ImageView)v.findViewById(R.id.image);
				viewHolder.removeView = (ImageView)v.findViewById(R.id.isselected);
				v.setTag(viewHolder);
			}
			
			// The cell right after the last picture is the add button, and its remove icon is
			// hidden.
			if (position == AppUtils.cachedSongs.size()) {
				viewHolder.removeView.setVisibility(View.GONE);
				Glide.with(context).fromResource().load(R.drawable.add_photo_button).into(viewHolder.imageView);
				if (position == AppConfig.TOTAL_COUNT) {
					viewHolder.imageView.setVisibility(View.GONE);
				}
			} else {
				viewHolder.removeView.setVisibility(View.VISIBLE);
				String picture = (String) AppUtils.cachedSongs.get(position);
				Glide.with(context).load(picture).into(viewHolder.imageView);
			}
			
			if (viewHolder.removeView.getId() == R.id.isselected) {
				// The add cell also gets a tag, but its remove icon is GONE, so it receives no
				// taps.
				viewHolder.removeView.setTag(position);
				viewHolder.removeView.setOnClickListener(clickListener);
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
        return v;
	}

	/**
	 * Created during construction, so it is bound to the Looper of the thread that builds the
	 * adapter; notifyDataSetChanged runs on that thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler refreshHandler = new RefreshHandler(this);

	View.OnClickListener clickListener = new PhotoRemoveListener(this);

	public void startLoadingThread() {
		new Thread(new RefreshTask(this)).start();
	}
	
}
