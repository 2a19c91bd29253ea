/*
 * Deferred deletion for one CircleAdapter row. When run, it looks up the FeedItem at the captured
 * position and asks the adapter to delete it by id.
 */
package com.garbenix.weijumei.adapter;

import com.garbenix.weijumei.model.FeedItem;

class FavoriteDelayedRunnable implements Runnable {
    final FavoriteTouchListener owner;
    final int position;

    FavoriteDelayedRunnable(FavoriteTouchListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        owner.owner.deleteItem(((FeedItem) owner.owner.items.get(position)).getId(), position);
    }
}
