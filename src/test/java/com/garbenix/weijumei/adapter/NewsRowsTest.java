/*
 * Opens the news center, which no other screen starts, and the game list. It checks that a news
 * row leads to its detail and that the join button needs a session before it opens the game.
 * Detail and game screens are launched from the intent the click started, so their content is
 * checked as a user would reach it.
 */
package com.garbenix.weijumei.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.home.GameActivity;
import com.garbenix.weijumei.home.GameListActivity;
import com.garbenix.weijumei.home.LoginActivity;
import com.garbenix.weijumei.home.NewsCenterActivity;
import com.garbenix.weijumei.home.NewsDetailActivity;

import org.junit.Test;

/** 消息中心（无人启动）行 → 消息详情；全部游戏行“加入” → 游戏 */
public class NewsRowsTest extends RowsTestBase {

    @Test
    public void newsRowOpensTheDetail() throws Exception {
        loggedInUser("看消息");
        NewsCenterActivity news = launch(NewsCenterActivity.class);
        ListView list = (ListView) news.findViewById(R.id.list_view);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals("欢迎加入微聚美", text(row(news, list, 0), R.id.txt_news_title));
        tap(row(news, list, 0).findViewById(R.id.container));
        // The detail screen is built from the started intent, so its title and content show that
        // the row passed its news through.
        NewsDetailActivity detail = launch(NewsDetailActivity.class, nextStarted());
        assertEquals("欢迎加入微聚美", text(detail.getWindow().getDecorView(), R.id.article_title));
        assertEquals("快去制作你的第一张贺卡吧", text(detail.getWindow().getDecorView(), R.id.article_content));
    }

    @Test
    public void joinGameNeedsLoginThenOpensTheGame() throws Exception {
        // An empty session id stands for no login, so joining must go to the login screen.
        com.garbenix.weijumei.common.LoadApp.setSessionId("");
        GameListActivity games = launch(GameListActivity.class);
        ListView list = (ListView) games.findViewById(R.id.game_list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals("2048", text(row(games, list, 0), R.id.game_title));
        tap(row(games, list, 0).findViewById(R.id.game_join));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        loggedInUser("玩家");
        // The same row tapped again after login now starts the game with id "1".
        tap(row(games, list, 0).findViewById(R.id.game_join));
        Intent open = nextStarted();
        assertEquals("1", open.getStringExtra("game_id"));
        GameActivity game = launch(GameActivity.class, open);
        assertEquals("2048", text(game.getWindow().getDecorView(), R.id.titlebar_color));
        // The game page loads GAME_URL with the game id and the current session appended.
        assertEquals(com.garbenix.weijumei.util.ApiUrls.GAME_URL + "&game_id=1&sessionid=" + sid(),
                web(game.findViewById(R.id.game_webview)).getUrl());
    }
}
