/*
 * Inflates a row layout once, stores the holder as the root view's tag, and when a recycled
 * convertView is given returns the holder already stored there. getView looks each child up by id
 * on first use and caches it in a SparseArray; the two image setters build on it, setting a
 * drawable directly or loading a URL through Glide.
 */
package com.garbenix.weijumei.model;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

// ItemAdapter 的通用 ViewHolder：按 id 缓存行内视图
public class ImageViewHolder {
	private final SparseArray<View> views = new SparseArray<View>();
	private final View rootView;

	private ImageViewHolder(Context context, ViewGroup parent, int layoutId) {
		// attachToRoot is false: the parent only supplies layout params, and the adapter attaches
		// the returned row itself.
		rootView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		rootView.setTag(this);
	}

	public static ImageViewHolder create(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		// A recycled convertView must come from this class with the same layout, because its tag
		// is cast without checks and layoutId plays no part on reuse.
		return convertView == null ? new ImageViewHolder(context, parent, layoutId) : (ImageViewHolder) convertView.getTag();
	}

	public View getRootView() { return rootView; }

	public View getView(int id) {
		View v = views.get(id);
		if (v == null) {
			v = rootView.findViewById(id);
			// A missing id is cached as null, but a null entry fails the check above, so it is
			// looked up again on the next call.
			views.put(id, v);
		}
		return v;
	}

	public void setImageResource(int id, int resId) { ((ImageView) getView(id)).setImageResource(resId); }

	public void setImageUrl(Context context, int id, String url) { Glide.with(context).load(url).into((ImageView) getView(id)); }
}
