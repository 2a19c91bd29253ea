/*
 * Handles the server reply to a follow request for one ApplyListAdapter row. The entry is captured
 * when the request is sent, so a reply that arrives after the list has changed still acts on the
 * right object. On status 1 the entry moves from this adapter to ApplicationFragment.appAdapter,
 * status -16 logs the user out, and every other outcome shows a toast.
 */
package com.garbenix.weijumei.adapter;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.model.AppEntry;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.fragment.ApplicationFragment;
import com.garbenix.weijumei.util.AppUtils;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

class ApplyResponseHandler extends JsonHttpResponseHandler {
	final ApplyListAdapter owner;
	final int position;
	private final AppEntry entry;

	ApplyResponseHandler(ApplyListAdapter adapter, int postion) {
		this.owner = adapter;
		this.position = postion;
		// Taken at construction, which submitApply does before the request is posted.
		this.entry = (AppEntry) adapter.items.get(postion);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
		System.out.println("followed JSONObject~~~~~~~~~~~" + jsonObject.toString());
		try {
			int status = jsonObject.getInt("status");
			if (status == 1) {
				// Looks up the entry's current index because rows may have shifted. If the entry
				// is already gone, indexOf gives -1 and nothing moves, so a repeated success for
				// the same entry has no effect.
				int index = owner.items.indexOf(entry);
				if (index >= 0) {
					ApplicationFragment.appAdapter.addItem(entry);
					owner.removeItem(index);
				}
			} else if (status == -16) {
				AppUtils.logout(LoadApp.getAppContext());
				AppUtils.showCustomToast(LoadApp.getAppContext(), jsonObject.getString("msg"), owner.resources);
			} else {
				AppUtils.showCustomToast(LoadApp.getAppContext(), jsonObject.getString("msg"), owner.resources);
			}
		} catch(Exception e) {
			e.printStackTrace();
			AppUtils.showCustomToast(LoadApp.getAppContext(), owner.resources.getString(R.string.no_posted_data), owner.resources);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		if (throwable != null) {
			Log.d("ERROR", throwable.toString());
		}
		System.out.println("statusCode statusCode~~~~~~~~~~~" + statusCode);
		AppUtils.showCustomToast(LoadApp.getAppContext(), owner.resources.getString(R.string.no_posted_data), owner.resources);
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
		if (errorResponse != null) {
			Log.d("ERROR", errorResponse.toString());
		}
		AppUtils.showCustomToast(LoadApp.getAppContext(), owner.resources.getString(R.string.no_posted_data), owner.resources);
	}

}
