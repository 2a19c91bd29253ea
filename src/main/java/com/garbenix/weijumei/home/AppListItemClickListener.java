/*
 * Handles a tap on an app list row by opening the app detail screen through the owning activity's
 * enter animation, with slide_left_out as the outgoing animation.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;

class AppListItemClickListener implements AdapterView.OnItemClickListener
{
	final AppListActivity activity;

	AppListItemClickListener(AppListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent();
		// Only the adapter position is passed, not the row id or the item, so the detail screen
		// works from the index alone.
		intent.putExtra("position", position);
		intent.setClass(LoadApp.getAppContext(), AppDetailActivity.class);
		activity.enterAnimation(intent, R.anim.slide_left_out);
	}

}
