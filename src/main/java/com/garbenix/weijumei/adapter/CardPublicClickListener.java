/*
 * A click on a card's visibility badge toggles the card's public state through
 * CardListAdapter.requestSetPublic, which sends the adapter's type key.
 */
package com.garbenix.weijumei.adapter;

import android.view.View;

import com.garbenix.weijumei.model.CardItem;

class CardPublicClickListener implements View.OnClickListener {
	final CardListAdapter adapter;
	CardPublicClickListener(CardListAdapter adapter){
		this.adapter = adapter;
	}
			
	@Override
	public void onClick(View v) {
		try {
			final int position = (Integer) v.getTag();
			final CardItem cardItem = (CardItem) adapter.items.get(position);				
			// State 2 sends nothing; state 0 requests 2, and any other state requests 0, so a
			// public card (1) is made private (0).
			if(cardItem.getIsPublic() != 2){
				adapter.requestSetPublic(adapter.getListCacheKey(), cardItem.getId(), 
						cardItem.getIsPublic()== 0? 2: 0, position);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
