/*
 * Routes a tapped recommendation row to the matching screen, using the FeedItem at the same index
 * in RecommendFragment's static articleList. The item's isArticle value picks the branch: 1 opens
 * an article viewer, 0 opens either a game or a recommendation viewer, and any other value shows a
 * not-exist toast. Each target starts through the fragment with the page_in animation. Any
 * exception, such as an index out of range, is only printed.
 */
package com.garbenix.weijumei.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.home.ArticleCreateScanActivity;
import com.garbenix.weijumei.home.ArticleFavoriteScanActivity;
import com.garbenix.weijumei.home.GameActivity;
import com.garbenix.weijumei.home.RecommendScanActivity;
import com.garbenix.weijumei.model.FeedItem;
import com.garbenix.weijumei.util.AppUtils;

class RecommendItemClickListener implements OnItemClickListener {

    final RecommendFragment fragment;

    RecommendItemClickListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int postion, long arg3) {
        try {
            // The ListView position is used directly as the list index, so rows and articleList
            // have to stay in the same order.
            FeedItem articleTemp = (FeedItem) RecommendFragment.articleList.get(postion);
            Intent intent = new Intent();
            if (articleTemp.getIsArticle() == 1) {
                intent.putExtra("type", 0);
                intent.putExtra("id", articleTemp.getId());
                intent.putExtra("workid", articleTemp.getWorksId());
                intent.putExtra("worksType", articleTemp.getWorksType());
                intent.putExtra("title", articleTemp.getTitle());
                // The first image becomes the logo; with no images an empty string is sent.
                intent.putExtra("logo", articleTemp.getImages().size() > 0 ? (String) articleTemp.getImages().get(0) : "");
                // An articleType of 1 opens ArticleFavoriteScanActivity; any other value, such as
                // 2, opens ArticleCreateScanActivity.
                intent.setClass(LoadApp.getAppContext(),
                        articleTemp.getArticleType() == 1 ? ArticleFavoriteScanActivity.class : ArticleCreateScanActivity.class);
                fragment.startActivityAnim(intent, R.anim.page_in);
            } else if (articleTemp.getIsArticle() == 0) {
                // A null worksType throws here and falls to the catch, so the tap does nothing.
                if (articleTemp.getWorksType().equals("app_smallgame")) {
                    intent.putExtra("type", 1);
                    intent.putExtra("worksId", articleTemp.getWorksId());
                    intent.putExtra("uid", articleTemp.getUid());
                    // The session id is appended with a leading &, so a worksUrl of game.html?x=1
                    // becomes game.html?x=1&sessionid= followed by the id.
                    intent.putExtra("url", articleTemp.getWorksUrl() + "&sessionid=" + LoadApp.getSessionId());
                    intent.putExtra("name", articleTemp.getTitle());
                    intent.setClass(LoadApp.getAppContext(), GameActivity.class);
                } else {
                    intent.putExtra("type", 0);
                    intent.putExtra("id", articleTemp.getId());
                    intent.putExtra("workid", articleTemp.getWorksId());
                    intent.putExtra("worksType", articleTemp.getWorksType());
                    intent.putExtra("title", articleTemp.getTitle());
                    intent.putExtra("logo", articleTemp.getImages().size() > 0 ? (String) articleTemp.getImages().get(0) : "");
                    intent.setClass(LoadApp.getAppContext(), RecommendScanActivity.class);
                }
                fragment.startActivityAnim(intent, R.anim.page_in);
            } else {
                AppUtils.showCustomToast(LoadApp.getAppContext(), fragment.resources.getString(R.string.article_noexist), fragment.resources);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
