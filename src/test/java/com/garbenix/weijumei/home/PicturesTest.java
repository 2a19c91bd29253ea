/*
 * Drives the app's picture flows against the server, which is read through the inherited api()
 * helper: picking gallery photos for a micro card, swapping pictures from a card page, and walking
 * the picture manager's album pages. The @Before method writes two images to external storage and
 * lists their paths in Gallery, a ContentProvider registered under the media authority, so the
 * photo picker's grid shows them. pickAll ticks every grid cell and submits. Each test then checks
 * the server through api() or ProfileTest.files to confirm the uploads.
 */
package com.garbenix.weijumei.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.garbenix.weijumei.AppTest;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.ApiUrls;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class PicturesTest extends AppTest {

    /** 手机相册（MediaStore 图片） */
    static class Gallery extends ContentProvider {
        static final List<String> paths = new ArrayList<>();

        /**
         * Ignores the URI, projection, selection and sort order and returns one "_data" row per
         * stored path, so every query to this authority sees the same list.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {"_data"});
            for (String path : paths) c.addRow(new Object[] {path});
            return c;
        }
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void gallery() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // MediaStore content URIs use the media authority, so resolver queries for gallery images
        // reach Gallery instead of a real provider.
        ShadowContentResolver.registerProviderInternal("media", new Gallery());
        // Without the clear, paths left by an earlier test would add rows to the grid and break
        // the expected count of two.
        Gallery.paths.clear();
        // Two files are written, which is why the tests expect two uploaded files, two picture
        // entries and two picids.
        for (String n : new String[] {"a.png", "b.png"}) {
            File f = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + n);
            // mkdirs creates the DCIM/Camera folder on the first pass, and its false result on the
            // second pass is harmless.
            f.getParentFile().mkdirs();
            // Each file gets the bytes decoded from PNG with the default Base64 flag 0.
            Files.write(f.toPath(), android.util.Base64.decode(PNG, 0));
            Gallery.paths.add(f.getPath());
        }
    }

    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    /** 在选图界面勾选全部图片后点“完成” */
    private static PhotoPickActivity pickAll(Intent intent) {
        // Returns the picker so callers can wait for it to finish. The intent comes from whichever
        // screen opened the picker.
        PhotoPickActivity pick = launch(PhotoPickActivity.class, intent);
        GridView grid = (GridView) pick.findViewById(R.id.image_grid);
        // The grid has no adapter until the gallery has been read, and calling getCount before
        // that would throw a NullPointerException.
        waitUntil(() -> grid.getAdapter() != null);
        // Each row is built with a null convertView and its checkbox is clicked once, so with two
        // gallery files both are selected.
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.checkbox).performClick();
        // Submitting starts the upload asynchronously, so callers wait for pick.isFinishing before
        // they check any results.
        click(pick, R.id.submit_zone);
        return pick;
    }

    @Test
    public void photosPickedForAMicroCardAreUploadedAndTheCardOpens() throws Exception {
        loggedInUser("做卡片");
        // Type 1 is the micro-card list, and the assertion below expects the create menu to pass
        // that same type 1 on to the picker.
        CardListActivity cards = launch(CardListActivity.class, new Intent().putExtra("type", 1).putExtra("name", "微图秀"));
        click(cards, R.id.menu_create);
        Intent open = nextStarted();
        assertEquals(1, open.getIntExtra("type", 0));
        PhotoPickActivity pick = pickAll(open);
        // A one-element array lets the lambda store the intent, because a lambda may only capture
        // effectively final locals.
        Intent[] card = {null};
        // Polls until another activity start is recorded, since the upload and the opening of the
        // card happen after submit returns.
        waitUntil(() -> (card[0] = nextStarted()) != null);
        assertEquals(CardActivity.class.getName(), card[0].getComponent().getClassName());
        assertTrue(pick.isFinishing());
        // Type 1 is pictures, so both gallery files must now be on the server under this user.
        assertEquals(2, ProfileTest.files(1).length());
        JSONArray micro = api("Card", "microList", "sessionid", LoadApp.getSessionId()).getJSONArray("data");
        // The first card in microList must hold both pictures in its picdata.
        assertEquals(2, micro.getJSONObject(0).getJSONArray("picdata").length());
    }

    @Test
    public void picturesChangedOnACardPageJoinItsLinkAndTheCardReloads() throws Exception {
        loggedInUser("换图");
        String url = ApiUrls.baseUrl + "/index.php?g=App&m=Microcard&a=index&sessionid=" + LoadApp.getSessionId();
        // setup() runs create, start and resume, and keeping the controller lets the test replay
        // the lifecycle after the picker closes.
        ActivityController<CardActivity> c = Robolectric.buildActivity(CardActivity.class,
                new Intent(LoadApp.getAppContext(), CardActivity.class).putExtra("url", url).putExtra("name", "微图秀")).setup();
        // The layout wraps the platform WebView, and the JS bridge is registered on that first
        // child under the name "click".
        android.webkit.WebView web = (android.webkit.WebView) ((android.view.ViewGroup) c.get().findViewById(R.id.personal_webview)).getChildAt(0);
        ((CardJsBridge) shadowOf(web).getJavascriptInterface("click")).toPicture("0");
        // The toPicture bridge call is what opens the picker, so its intent is the next one
        // started.
        PhotoPickActivity pick = pickAll(nextStarted());
        waitUntil(pick::isFinishing);
        // Replaying the lifecycle stands for returning from the picker, and the card reloads on
        // that path.
        c.pause().stop().restart().resume();
        String reloaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(reloaded, reloaded.startsWith(url + "&picids="));
        // picids joins the ids with "-", so two pictures give a value such as "12-13", which
        // splits into 2 parts.
        assertEquals(2, reloaded.substring(reloaded.indexOf("picids=") + 7).split("-").length);
    }

    /** 图片管理里的 WebView（X5 替身包着的系统 WebView） */
    private static android.webkit.WebView page(PictureManagerActivity m) {
        // The cast assumes the wrapper's first child is the WebView, and it fails with
        // ClassCastException if the layout changes.
        return (android.webkit.WebView) ((android.view.ViewGroup) m.findViewById(R.id.webview_manager)).getChildAt(0);
    }

    @Test
    public void pictureManagerWalksAlbumsAndPublishesPictures() throws Exception {
        loggedInUser("管图片");
        // Opening through the Me tab's local-photo entry gives the manager the same intent the app
        // builds.
        ActivityController<PictureManagerActivity> c = Robolectric.buildActivity(PictureManagerActivity.class,
                ProfileTest.fromMeTab(R.id.layout_local_photo)).setup();
        PictureManagerActivity m = c.get();
        // The first page load happens after setup returns, so the test polls until any URL has
        // been loaded.
        waitUntil(() -> shadowOf(page(m)).getLastLoadedUrl() != null);
        String albums = shadowOf(page(m)).getLastLoadedUrl();
        assertTrue(albums.contains("m=Picture&a=index"));
        // 页面上点了一个相册：先告诉应用相册名，再打开相册页
        PictureJsInterface js = (PictureJsInterface) shadowOf(page(m)).getJavascriptInterface("click");
        // The page reports the album name before it navigates, so the title is already known when
        // the album URL is intercepted.
        js.getAlbumName("春游", "3");
        String album = ApiUrls.baseUrl + "/index.php?g=App&m=Album&a=index&id=3";
        // Sending the album URL through the client's shouldOverrideUrlLoading imitates a page
        // navigation, and that is how the activity tracks its depth and title.
        shadowOf(page(m)).getWebViewClient().shouldOverrideUrlLoading(page(m), album);
        // The JS interface posts its UI changes to the main thread, so the looper is idled before
        // the title and button are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("春游", m.titleView.getText().toString());
        // The publish button shows only once an album page is open.
        assertEquals(View.VISIBLE, m.publishButton.getVisibility());

        // Publishing from an album opens the same picker, and both gallery files get uploaded as
        // type 1.
        click(m, R.id.btnSplash);
        PhotoPickActivity pick = pickAll(nextStarted());
        waitUntil(pick::isFinishing);
        assertEquals("上传成功", toastText());
        assertEquals(2, ProfileTest.files(1).length());
        page(m).loadUrl("about:blank"); // 界面此时显示别的页
        c.pause().resume(); // 选图界面关闭后重新载入相册页
        assertEquals(album, shadowOf(page(m)).getLastLoadedUrl());
        // 相册里编辑作品（3 级），换图进“在线图片”（4 级）再打开一个相册（5 级），然后一级级退回相册
        js.changetitle("春游集", "");
        shadowOf(page(m)).getWebViewClient().shouldOverrideUrlLoading(page(m), ApiUrls.baseUrl + "/index.php?g=App&m=Album&a=edit&id=3");
        js.sysPicture();
        js.getAlbumName("海边", "4");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("海边", m.titleView.getText().toString());
        // The three backs undo levels 5, 4 and 3, and each one restores the previous URL and
        // title, ending on the album page.
        for (int i = 0; i < 3; i++) click(m, R.id.btn_back);
        assertEquals(album, shadowOf(page(m)).getLastLoadedUrl());
        assertEquals("春游", m.titleView.getText().toString());

        // One more back leaves the album for the list page and brings back the default title.
        click(m, R.id.btn_back);
        assertEquals(albums, shadowOf(page(m)).getLastLoadedUrl());
        assertEquals("图片管理", m.titleView.getText().toString());
        // 页面直接打开一个作品（toMvByUrl，3 级，没有经过相册页）：返回即关闭
        js.toMvByUrl(album, "", "春游MV", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("春游MV", m.titleView.getText().toString());
        // A page opened directly has no album page under it, so back finishes the activity.
        click(m, R.id.btn_back);
        assertTrue(m.isFinishing());
    }
}
