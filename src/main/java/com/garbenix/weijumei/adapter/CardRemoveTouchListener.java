/*
 * Sends a delete request when a touch on a card's trash view ends. It reads the row position from
 * the view tag and posts the card id and session id to the adapter's delete URL. It passes the
 * card object itself to CardRemoveHandler, which updates the list on success. Returning false
 * leaves the touch for the trash view's click listener.
 */
package com.garbenix.weijumei.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.garbenix.weijumei.model.CardItem;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.HttpClient;

class CardRemoveTouchListener implements View.OnTouchListener {
	final CardListAdapter adapter;
	CardRemoveTouchListener(CardListAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_UP) {
				try {
					final int position = (Integer) v.getTag();
					final CardItem cardItem = (CardItem) adapter.items.get(position);	
				RequestParams params = new RequestParams();
				params.put("sessionid", LoadApp.getSessionId());
				params.put("id", cardItem.getId());
				HttpClient.post(adapter.getListUrl(), params, new CardRemoveHandler(this, cardItem));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return false;
	}

}
