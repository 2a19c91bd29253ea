/*
 * Click listener that closes the swipe layout of the row it was created for; CardListAdapter binds
 * it to each row's trash view.
 */
package com.garbenix.weijumei.adapter;

import android.view.View;

import com.garbenix.weijumei.swipe.SwipeLayout;

class CardListSwipeCloseClickListener implements View.OnClickListener {
	final CardListAdapter adapter;
	final SwipeLayout layout;
	CardListSwipeCloseClickListener(CardListAdapter adapter, SwipeLayout layout){
		this.adapter = adapter;
		this.layout = layout;
	}
	@Override
	public void onClick(View v) {
		layout.close();	
	}
}
