/*
 * Opens a detail screen for a tapped row of the personal center's list. The row position is mapped
 * onto activity.items. The matching FeedItem's fields are copied into Intent extras, along with
 * the activity's isSelf value and the global AppConfig.worksType. The article type decides which
 * of two screens receives them, and the screen is started through the activity's enterAnimation so
 * that it slides up.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.model.FeedItem;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppConfig;

/**
 * Listener which handle article item's clicking event.
 */
class ArticleItemClickListener implements AdapterView.OnItemClickListener {

    final PersonalCenterActivity activity;

    ArticleItemClickListener(PersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        System.out.println("position~~~~~~~~~~~~~" + position);
        try {
            // The list position is offset by two before indexing items, so position 2 reads
            // items[0]. If the lookup or the cast throws, the catch below prints it and the tap
            // does nothing.
            FeedItem item = (FeedItem) activity.items.get(position - 2);
            Intent intent = new Intent();
            intent.putExtra("type", 3);
            intent.putExtra("isSelf", activity.isSelf);
            intent.putExtra("workid", item.getWorksId());
            intent.putExtra("worksType", AppConfig.worksType);
            intent.putExtra("commentnum", item.getCommentNum());
            intent.putExtra("likenum", item.getLikeNum());
            intent.putExtra("likestate", item.getLikeState());
            intent.putExtra("collectstate", item.getIsCollect());
            intent.putExtra("scanUrl", item.getWorksUrl());
            intent.putExtra("editUrl", item.getEditUrl());
            intent.putExtra("title", item.getTitle());
            intent.putExtra("desc", item.getDescription());
            intent.putExtra("coverUrl", item.getImageUrl());
            intent.putExtra("shareUrl", item.getShareUrl());
            // An article type of 1 selects ArticleFavoriteScanActivity; every other value falls
            // through to ArticleCreateScanActivity.
            if (item.getArticleType() == 1) {
                intent.setClass(LoadApp.getAppContext(), ArticleFavoriteScanActivity.class);
            } else {
                intent.setClass(LoadApp.getAppContext(), ArticleCreateScanActivity.class);
            }
            activity.enterAnimation(intent, R.anim.slide_up_in);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
