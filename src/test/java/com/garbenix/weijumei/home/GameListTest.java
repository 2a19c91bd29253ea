/*
 * Loads the game list and checks the single public game, that its id matches the work found by
 * title, and that the container shows without the error layout.
 */
package com.garbenix.weijumei.home;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.garbenix.weijumei.AppTest;
import com.garbenix.weijumei.bean.GameInfo;

import org.junit.Test;

public class GameListTest extends AppTest {

    /** “全部游戏”：列出服务器上公开的小游戏 */
    @Test
    public void listsThePublicGames() throws Exception {
        GameListActivity page = launch(GameListActivity.class);
        waitUntil(() -> page.gameList.size() == 1);
        GameInfo game = (GameInfo) page.gameList.get(0);
        assertEquals("2048", game.getTitle());
        // getGameId returns a string, so the int from FavoriteTest.workId is turned into one for
        // the comparison.
        assertEquals("" + FavoriteTest.workId("2048"), game.getGameId());
        assertEquals(View.VISIBLE, page.gameContainer.getVisibility());
        assertEquals(View.GONE, page.errorLayout.getVisibility());
    }
}
