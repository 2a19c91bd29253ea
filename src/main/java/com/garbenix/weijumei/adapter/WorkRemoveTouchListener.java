/*
 * Sends a delete request for a feed work when a touch on its trash view ends. The position tag
 * selects the item; the session id, work id and work type are posted to the delete-work endpoint,
 * and WorkRemoveHandler handles the reply.
 */
package com.garbenix.weijumei.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.garbenix.weijumei.model.FeedItem;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.HttpClient;

class WorkRemoveTouchListener implements View.OnTouchListener {
	final SwipeCardAdapter adapter;
	WorkRemoveTouchListener(SwipeCardAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_UP) {
				try {
				final int position = (Integer) v.getTag();
				final FeedItem feedItem = (FeedItem) adapter.items.get(position);	
				RequestParams params = new RequestParams();
				params.put("sessionid", LoadApp.getSessionId());
				params.put("id", feedItem.getId());
				params.put("workstype", feedItem.getWorksType());
				HttpClient.post(ApiUrls.DELETE_WORK, params, new WorkRemoveHandler(this, feedItem));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
		// Returning false leaves the touch unconsumed, so other listeners on the view still
		// receive it.
		return false;
	}

}
