/*
 * Opens the app detail screen when a list row is tapped. The tapped position goes into the Intent
 * under "position", and AppFragment starts the activity with a slide-in-from-right animation.
 */
package com.garbenix.weijumei.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.home.AppDetailActivity;

class AppItemClickListener implements OnItemClickListener {

	final AppFragment fragment;

	AppItemClickListener(AppFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, final View itemView, int pos, long id) {
		Intent intent = new Intent();
		intent.putExtra("position", pos);
		intent.setClass(LoadApp.getAppContext(), AppDetailActivity.class);
		fragment.startActivityAnim(intent, R.anim.slide_in_right);
	}
}
