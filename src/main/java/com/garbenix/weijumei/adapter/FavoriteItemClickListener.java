/*
 * Handles a click on a favorite row in CircleAdapter. It reads the row's position tag and
 * immediately asks the adapter to delete that row's FeedItem by id.
 */
package com.garbenix.weijumei.adapter;

import android.view.View;

import com.garbenix.weijumei.model.FeedItem;

/**
 * 收藏的单项点击事件处理
 */
class FavoriteItemClickListener implements View.OnClickListener {
    final CircleAdapter owner;

    FavoriteItemClickListener(CircleAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        owner.deleteItem(((FeedItem) owner.items.get(position)).getId(), position);
    }
}
