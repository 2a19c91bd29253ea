/*
 * Opens the full-screen image viewer from a tapped cell of a multi-image row's grid. FeedAdapter
 * creates one listener per bind, holding that row's FeedItem. The item's image list is passed
 * along, and the tapped cell index becomes the starting position.
 */
package com.garbenix.weijumei.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.model.FeedItem;
import com.garbenix.weijumei.home.CircleBigPicScanActivity;

import java.io.Serializable;

class ItemPicClickListener implements AdapterView.OnItemClickListener {
	final FeedAdapter adapter;
	final FeedItem item;

	ItemPicClickListener(FeedAdapter adapter, FeedItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		try {
			Intent intent = new Intent();
			intent.setClass(adapter.context, CircleBigPicScanActivity.class);
			intent.putExtra("position", position);
			// The cast needs the image list to be Serializable; if it fails, the exception is
			// caught below and nothing opens.
			intent.putExtra("data", (Serializable) item.getImages());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			adapter.context.startActivity(intent);
			((Activity) adapter.context).overridePendingTransition(
					R.anim.expand_in, R.anim.expand_in);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
