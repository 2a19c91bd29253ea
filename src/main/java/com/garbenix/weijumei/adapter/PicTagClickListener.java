/*
 * Opens the full-screen image viewer for a single-image row when its picture is tapped, passing
 * the item's image list.
 */
package com.garbenix.weijumei.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.model.FeedItem;
import com.garbenix.weijumei.home.CircleBigPicScanActivity;

import java.io.Serializable;

class PicTagClickListener implements View.OnClickListener {
	final FeedAdapter adapter;

	PicTagClickListener(FeedAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// Keyed tag, set on the picture by getView with setTag(R.id.tag_key, position).
		int position = (Integer) v.getTag(R.id.tag_key);
		try {
			Intent intent = new Intent();
			intent.setClass(adapter.context, CircleBigPicScanActivity.class);
			// Always starts at the first image, which is the one shown in the row.
			intent.putExtra("position", 0);
			intent.putExtra("data",
					(Serializable) ((FeedItem) adapter.items.get(position))
							.getImages());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			adapter.context.startActivity(intent);
			((Activity) adapter.context).overridePendingTransition(
					R.anim.expand_in, R.anim.expand_in);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
