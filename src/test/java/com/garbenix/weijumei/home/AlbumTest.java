/*
 * Drives the album web screen through its WebView and JS bridge. The first test walks from home to
 * the list, an album's detail and its share page, and expects back to retrace them one by one
 * before finishing. The second starts album creation from the bridge, passes uploaded photo ids to
 * the picker, and expects the new album's edit page to open on return.
 */
package com.garbenix.weijumei.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.ApiUrls;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class AlbumTest extends HomeAcBase {

    @Test
    public void albumPagesFollowThePageAndBackWalksThemInReverse() throws Exception {
        loggedInUser("相册主人");
        AlbumActivity album = launch(AlbumActivity.class);
        // Every expected page URL ends with the session as a sessionid parameter.
        String sid = "&sessionid=" + LoadApp.getSessionId();
        String home = ApiUrls.albumUrl + "1.0" + sid, list = ApiUrls.baseUrl + "/index.php?g=App&m=Album&a=list";
        assertEquals(home, loaded(album.webView));
        // 首页里点“我的相册”链接，再点一个相册
        android.webkit.WebView page = (android.webkit.WebView) album.webView.getChildAt(0);
        // Calling the page's WebViewClient directly mimics tapping the album-list link inside the
        // page.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, list);
        AlbumJsBridge js = bridge(album.webView);
        // The detail and share paths are relative. Later assertions expect them prefixed with
        // baseUrl and followed by the session.
        js.showdetail("1", "t", "/index.php?g=App&m=Album&a=show&id=9", "/index.php?g=App&m=Album&a=share&id=9",
                "春游", "http://h5/9", "春游的照片", "http://h5/9.png");
        idle();
        assertEquals("春游", text(album, R.id.header_title));
        assertEquals(View.VISIBLE, album.findViewById(R.id.btn_secondary).getVisibility());
        click(album, R.id.btn_primary);
        assertEquals(album.getString(R.string.wechat_uninstalled), toastText());
        click(album, R.id.btn_secondary);
        String detail = ApiUrls.baseUrl + "/index.php?g=App&m=Album&a=show&id=9" + sid;
        assertEquals(detail, loaded(album.webView));
        click(album, R.id.btn_share);
        assertEquals(ApiUrls.baseUrl + "/index.php?g=App&m=Album&a=share&id=9" + sid, loaded(album.webView));
        click(album, R.id.back_btn);
        // Back steps from share to detail to list to home, and only a back on the home page
        // finishes the activity.
        assertEquals(detail, loaded(album.webView));
        click(album, R.id.back_btn);
        assertEquals(list, loaded(album.webView));
        click(album, R.id.back_btn);
        assertEquals(home, loaded(album.webView));
        click(album, R.id.back_btn);
        assertTrue(album.isFinishing());
    }

    @Test
    public void createAlbumOpensThePhotoPickerAndTheNewAlbumOpensOnReturn() throws Exception {
        loggedInUser("新相册");
        // A controller is used so the screen can be paused, stopped and restarted around the
        // picker.
        ActivityController<AlbumActivity> c = Robolectric.buildActivity(AlbumActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class)).setup();
        AlbumActivity album = c.get();
        ((AlbumJsBridge) bridge(album.webView)).createAlbum();
        c.pause().stop();
        PhotoPickActivity pick = launch(PhotoPickActivity.class, opened(PhotoPickActivity.class));
        // 选好的照片已上传（PhotoPickActivity 逐张上传后提交图片 id）
        pick.submitPicIds(uploadPicture());
        // The picker is expected to finish once the ids are submitted.
        waitUntil(pick::isFinishing);
        c.restart().resume();
        // After restart and resume, the header, the edit URL and the visible share button show
        // that the new album is open.
        assertEquals("我的相册", text(album, R.id.header_title));
        assertTrue(loaded(album.webView).contains("m=Album&a=edit"));
        assertEquals(View.VISIBLE, album.findViewById(R.id.btn_share).getVisibility());
    }
}
