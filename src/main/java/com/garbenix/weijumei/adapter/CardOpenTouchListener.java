/*
 * Opens the touched card in CardActivity when a touch on a card row ends. The row position comes
 * from the view tag set by CardListAdapter.fillValues. The card's title, description, cover and
 * share URL are copied into static fields on BaseActivity, and AppConfig.cardOpened is set, before
 * the activity starts.
 */
package com.garbenix.weijumei.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.model.CardItem;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.home.CardActivity;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;

class CardOpenTouchListener implements View.OnTouchListener {
	final CardListAdapter adapter;
	CardOpenTouchListener(CardListAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_UP triggers the launch; returning false leaves the event unconsumed, so the
		// row's click listener that closes the swipe layout still runs.
		if(event.getAction()==MotionEvent.ACTION_UP) {
			try {
				int position = (Integer) v.getTag();		
				BaseActivity.caZanTitle = ((CardItem)adapter.items.get(position)).getTitle();
				BaseActivity.caZanDesc = ((CardItem)adapter.items.get(position)).getDescription();
				BaseActivity.caZanCoverUrl = ((CardItem)adapter.items.get(position)).getCoverUrl();
				BaseActivity.caZanUrl = ((CardItem)adapter.items.get(position)).getShareUrl();					
				Intent i = new Intent();
				i.setClass(adapter.context, CardActivity.class);
				AppConfig.cardOpened = true;
				// The page URL is the base URL, then the card's relative URL, then "&sessionid="
				// and the session id, so the card URL must already carry a query string for the
				// appended parameter to be well formed.
				i.putExtra("url", ApiUrls.baseUrl+
						((CardItem)adapter.items.get(position)).getUrl()
						+"&sessionid="+LoadApp.getSessionId());
				i.putExtra("name", ((CardItem)adapter.items.get(position)).getTitle());
				adapter.context.startActivity(i);
				((Activity)adapter.context).overridePendingTransition(R.anim.page_in,
						R.anim.page_in);		
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
		return false;
	}

}
