/*
 * Opens RecommendScanActivity for a tapped card. It copies the card's id, comment and like counts,
 * like state, preview and share URLs, title and description into intent extras. The type extra is
 * fixed at 3, and worksType comes from the activity's cache key.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.model.CardItem;
import com.garbenix.weijumei.common.LoadApp;

class CardListItemClickListener implements AdapterView.OnItemClickListener {
    final CardListActivity activity;

    CardListItemClickListener(CardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
        try {
            // The list position is one ahead of items, so position 1 reads items index 0. Position
            // 0, or a position past the end, throws and is swallowed by the catch below, so the
            // tap does nothing.
            CardItem item = (CardItem) activity.items.get(position - 1);
            Intent intent = new Intent();
            intent.putExtra("type", 3);
            intent.putExtra("workid", item.getId());
            intent.putExtra("worksType", activity.getCacheKey());
            intent.putExtra("commentnum", item.getCommentNum());
            intent.putExtra("likenum", item.getLikeCount());
            intent.putExtra("likestate", item.getLikeState());
            intent.putExtra("scanUrl", item.getPreUrl());
            intent.putExtra("title", item.getTitle());
            intent.putExtra("desc", item.getDescription());
            intent.putExtra("coverUrl", item.getCoverUrl());
            // The cover URL is sent twice, once as coverUrl and once as logo.
            intent.putExtra("logo", item.getCoverUrl());
            intent.putExtra("shareUrl", item.getShareUrl());
            intent.setClass(LoadApp.getAppContext(), RecommendScanActivity.class);
            activity.enterAnimation(intent, R.anim.scale_in);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
