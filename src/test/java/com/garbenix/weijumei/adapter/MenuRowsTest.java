/*
 * Opens two menu lists that no other screen starts, clicks rows by position and checks which
 * activity each click starts. Both tests clear the session first, so a row that needs login starts
 * the login screen. They then log in and click the same position again to reach the real target.
 */
package com.garbenix.weijumei.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.home.AboutUsActivity;
import com.garbenix.weijumei.home.FavoriteActivity;
import com.garbenix.weijumei.home.LoginActivity;
import com.garbenix.weijumei.home.MainActivity;
import com.garbenix.weijumei.home.UploadManagerActivity;
import com.garbenix.weijumei.home.UploadMusicActivity;

import org.junit.Test;

/** 菜单式列表行：左侧抽屉菜单（MainActivity，无人启动）、上传管理（无人启动） */
public class MenuRowsTest extends RowsTestBase {

    /**
     * Clicks the row at pos, using pos as its id too, and returns the class name of the next
     * started activity. It throws a null pointer if the click started nothing.
     */
    private static String pick(android.app.Activity a, ListView list, int pos) {
        list.performItemClick(row(a, list, pos), pos, pos);
        Intent next = nextStarted();
        return next.getComponent().getClassName();
    }

    @Test
    public void drawerMenuRowsOpenTheirScreens() throws Exception {
        LoadApp.setSessionId("");
        MainActivity main = launch(MainActivity.class);
        ListView menu = (ListView) main.findViewById(R.id.left_drawer);
        assertEquals("设置", text(row(main, menu, 0), R.id.list_item_menu_label));
        // Position 4 opens the about screen without a session, so it needs no login.
        assertEquals(AboutUsActivity.class.getName(), pick(main, menu, 4));
        assertEquals(LoginActivity.class.getName(), pick(main, menu, 2));
        // After login, the same position 2 opens favorites instead of the login screen.
        loggedInUser("菜单");
        assertEquals(FavoriteActivity.class.getName(), pick(main, menu, 2));
    }

    @Test
    public void uploadManagerRowsNeedLoginThenOpenUploads() throws Exception {
        LoadApp.setSessionId("");
        UploadManagerActivity upload = launch(UploadManagerActivity.class);
        ListView list = (ListView) upload.findViewById(R.id.listView);
        assertEquals("上传音乐", text(row(upload, list, 1), R.id.label));
        assertEquals(LoginActivity.class.getName(), pick(upload, list, 1));
        loggedInUser("上传");
        assertEquals(UploadMusicActivity.class.getName(), pick(upload, list, 1));
    }
}
