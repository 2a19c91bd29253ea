/*
 * Handles taps on the join button of an ApplyListAdapter row: a user without a session id is sent
 * to the login screen, otherwise the row's entry is submitted through the adapter. The row index
 * comes from the button tag that getView sets.
 */
package com.garbenix.weijumei.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.model.AppEntry;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.home.LoginActivity;

class ApplyClickListener implements View.OnClickListener {
	final ApplyListAdapter owner;

	ApplyClickListener(ApplyListAdapter adapter) {
		this.owner = adapter;
	}

	@Override
	public void onClick(View view) {
		int position = (Integer) view.getTag();		
		try {
			String sessionid = LoadApp.getSessionId();
			if(TextUtils.isEmpty(sessionid)){
				Intent intent=new Intent();
				intent.setClass(owner.context, LoginActivity.class);
				// Both this transition and the cast require owner.context to be an Activity; a
				// cast failure is caught below.
				owner.context.startActivity(intent);
				((Activity) owner.context).overridePendingTransition(R.anim.page_in_anim, R.anim.page_in_anim);
			} else {
				owner.submitApply(position, 1, ((AppEntry) owner.items.get(position)).getId());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
