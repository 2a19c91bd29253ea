package com.garbenix.weijumei.fragment;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.home.ArticleCreateScanActivity;
import com.garbenix.weijumei.home.FrameMainActivity;
import com.garbenix.weijumei.home.GameActivity;
import com.garbenix.weijumei.home.RecommendScanActivity;
import com.garbenix.weijumei.model.FeedItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class RecommendFeedTest extends FeedTestBase {

    private static RecommendFragment openFeed() {
        FrameMainActivity main = launch(FrameMainActivity.class);
        RecommendFragment f = (RecommendFragment) main.getSupportFragmentManager().findFragmentByTag("recommend");
        waitUntil(() -> RecommendFragment.articleList.size() > 0);
        return f;
    }

    private static int row(String title) {
        for (int i = 0; i < RecommendFragment.articleList.size(); i++)
            if (((FeedItem) RecommendFragment.articleList.get(i)).getTitle().equals(title)) return i;
        throw new AssertionError(title);
    }

    @Test
    public void loadingDialogShowsAndBackClosesIt() {
        // 只走到 onStart（列表请求刚发出），在回答到达前看对话框
        Robolectric.buildActivity(FrameMainActivity.class).create().start();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("正在连接…...", ((TextView) d.findViewById(R.id.dialog_text)).getText().toString());
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(d.isShowing());
        waitUntil(() -> RecommendFragment.articleList.size() > 0); // 列表照常加载
    }

    @Test
    public void feedShowsPublicWorksAndOpensTheTappedOne() {
        RecommendFragment f = openFeed();
        assertTrue(shown(f.listView).contains("微聚美使用指南"));
        f.listView.performItemClick(null, row("微聚美使用指南"), 0);
        Intent article = nextStarted();
        assertEquals(ArticleCreateScanActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("微聚美使用指南", article.getStringExtra("title"));
        f.listView.performItemClick(null, row("2048"), 0);
        Intent game = nextStarted();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertTrue(game.getStringExtra("url").matches("http://.*m=Works&a=show&id=\\d+&sessionid=.*"));
        f.listView.performItemClick(null, row("生日快乐"), 0);
        assertEquals(RecommendScanActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void pullUpReachesTheEndAndPullDownFindsNothingNew() {
        RecommendFragment f = openFeed();
        f.listView.setSelection(f.listView.getCount() - 1);
        drag(f.refreshLayout, -400);
        idleFor(200);
        TextView footer = (TextView) ((ViewGroup) f.footerView.getView()).getChildAt(1);
        waitUntil(() -> footer.getText().toString().equals("没有更多了"));
        idleFor(1000); // 刷新栏一秒后收回
        f.listView.setSelection(0);
        drag(f.refreshLayout, 400);
        idleFor(500);
        TextView head = (TextView) f.refreshLayout.getChildAt(1);
        waitUntil(() -> head.getText().toString().equals("暂时没有推荐内容，休息会儿吧~"));
    }
}
