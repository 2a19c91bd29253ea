/*
 * Handles the server response to a work delete posted by WorkRemoveTouchListener. Status 1 removes
 * the work object from the adapter's list and refreshes the adapter. Status -16 logs the user out
 * and shows the server message, and other statuses show the message. Parse errors and transport
 * failures show the retry-network toast.
 */
package com.garbenix.weijumei.adapter;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.model.FeedItem;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class WorkRemoveHandler extends JsonHttpResponseHandler {
	final FeedItem item;
	final WorkRemoveTouchListener owner;
	WorkRemoveHandler(WorkRemoveTouchListener owner, FeedItem item){
		this.owner = owner;
		this.item = item;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		System.out.println("Remove article JSONObject~~~~~~~~~~~"+response.toString());
		try {
				int status = response.getInt("status");
				if(status == 1){
					// Removal is by object, so rows that shifted while the request was pending do
					// not lead to the wrong work being removed; if the item is already gone, the
					// list is left as it was.
					owner.adapter.items.remove(item);
					owner.adapter.notifyDataSetChanged();
				} else if(status == -16) {
					AppUtils.logout(LoadApp.getAppContext());
					AppUtils.showCustomToast(LoadApp.getAppContext(),
							response.getString("msg"), owner.adapter.resources);	
				} else {
					AppUtils.showCustomToast(LoadApp.getAppContext(),
							response.getString("msg"), owner.adapter.resources);

				}
		} catch (Exception e) {
			// A response with no numeric status or no msg field ends up here and is reported as a
			// network error.
			e.printStackTrace();
			AppUtils.showCustomToast(LoadApp.getAppContext(),
					owner.adapter.resources.getString(R.string.network_error_retry), owner.adapter.resources);	
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		try {
			AppUtils.showCustomToast(LoadApp.getAppContext(),
					owner.adapter.resources.getString(R.string.network_error_retry), owner.adapter.resources);	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/* (~~) To post request throws an exception */
	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		try {
			if (throwable != null)
				Log.d("ERROR", throwable.toString());
			AppUtils.showCustomToast(LoadApp.getAppContext(),
					owner.adapter.resources.getString(R.string.network_error_retry), owner.adapter.resources);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}	
}
