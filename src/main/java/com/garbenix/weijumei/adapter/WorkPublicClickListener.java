/*
 * A click on a feed work's visibility badge toggles its state by calling
 * SwipeCardAdapter.setWorkPublic with the works type, the work id and the requested state.
 */
package com.garbenix.weijumei.adapter;

import android.view.View;

import com.garbenix.weijumei.model.FeedItem;
import com.garbenix.weijumei.util.AppConfig;

class WorkPublicClickListener implements View.OnClickListener {
	final SwipeCardAdapter adapter;
	WorkPublicClickListener(SwipeCardAdapter adapter){
		this.adapter = adapter;
	}
			
	@Override
	public void onClick(View v) {
		try {
			final int position = (Integer) v.getTag();
			final FeedItem feedItem = (FeedItem) adapter.items.get(position);				
			// State 2 sends nothing; 0 requests 2, and any other state requests 0.
			if(feedItem.getIsPublic() != 2){
				adapter.setWorkPublic(AppConfig.WORKS_TYPE, feedItem.getWorksId(), 
					feedItem.getIsPublic() == 0? 2: 0, position);	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
