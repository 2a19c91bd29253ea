/*
 * Helpers for row tests that lay the window out at 480x800, pick rows, call a page's JavaScript
 * bridge by reflection, send uploads to the server and fake the device media library. The main
 * looper only moves when a helper calls later(), so every action here ends with later(0) or with a
 * layout pass that includes it. Media's static lists are the shared state: picture() and song()
 * write files to external storage and add matching rows, query() returns them, and clearMedia()
 * empties both before each test.
 */
package com.garbenix.weijumei.adapter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.TextView;

import com.garbenix.weijumei.AppTest;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.ApiUrls;

import org.junit.Before;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/** 列表行测试的帮助：排版、取第 n 行、网页桥、上传文件、本机媒体库 */
abstract class RowsTestBase extends AppTest {

    /**
     * Base64 text used two ways: decoded into bytes for picture() files, and sent URL-encoded as
     * the file field in upload().
     */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    /** 像 480x800 的屏幕那样排版整个窗口 */
    static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        // Without a measure and layout pass the list has no child views, so row() would find
        // nothing to return.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        later(0);
    }

    /** 列表的第 pos 行（含头部；不在屏上时先滚过去） */
    static View row(Activity a, AbsListView list, int pos) {
        layout(a);
        // Unlike Rows.row, pos here counts header views, so 0 is the first header when the list
        // has one.
        if (pos < list.getFirstVisiblePosition() || pos > list.getLastVisiblePosition()) {
            list.setSelection(pos);
            layout(a);
        }
        return list.getChildAt(pos - list.getFirstVisiblePosition());
    }

    static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void tap(View v) {
        v.performClick();
        later(0);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static String sid() {
        return LoadApp.getSessionId();
    }

    /** X5 替身里的系统 WebView */
    static WebView web(View x5) {
        return (WebView) ((ViewGroup) x5).getChildAt(0);
    }

    /** 网页调用 JS 桥 "click" 的方法 */
    static void js(View x5, String method, String... args) throws Exception {
        Object bridge = shadowOf(web(x5)).getJavascriptInterface("click");
        // Every bridge method is looked up with one String parameter per argument; js(v, "open",
        // "a", "b") looks for open(String, String).
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        Method m = bridge.getClass().getMethod(method, types);
        m.setAccessible(true);
        m.invoke(bridge, (Object[]) args);
        later(0);
    }

    static String upload() throws Exception {
        return upload(1, "png");
    }

    /** 上传文件（type 1 图片, 2 音乐, 3 语音），返回文件 id */
    static String upload(int type, String ext) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ApiUrls.UPLOAD_FILE).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("type=" + type + "&filetype=" + ext + "&sessionid=" + sid() + "&file=" + URLEncoder.encode(PNG, "UTF-8")).getBytes());
        // The reply is read up to the first whitespace and split on commas; the second field is
        // returned as the file id.
        return new Scanner(c.getInputStream()).next().split(",")[1];
    }

    /** 本机媒体库（MediaStore）：测试放进去的图片与音频 */
    public static class Media extends ContentProvider {
        /**
         * Static, so rows added by picture() and song() reach whichever provider instance sdFile()
         * registered; clearMedia() resets them before each test.
         */
        static final List<Object[]> images = new ArrayList<>(), audio = new ArrayList<>();

        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            boolean music = uri.getPath().contains("audio");
            MatrixCursor c = new MatrixCursor(music ? new String[]{"_id", "title", "artist", "duration", "_size", "_data", "album", "album_id", "is_music"}
                    : new String[]{"_data", "mime_type"});
            for (Object[] row : music ? audio : images) c.addRow(row);
            return c;
        }
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void clearMedia() {
        Media.images.clear();
        Media.audio.clear();
    }

    /** 存储卡上的文件，返回路径 */
    static String sdFile(String folder, String name, byte[] data) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A new provider is registered for the "media" authority on every call; all instances
        // share the static lists.
        ShadowContentResolver.registerProviderInternal("media", new Media());
        File f = new File(Environment.getExternalStorageDirectory(), folder + "/" + name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
        return f.getPath();
    }

    static String picture(String folder, String name) throws Exception {
        String path = sdFile(folder, name, android.util.Base64.decode(PNG, 0));
        Media.images.add(new Object[]{path, "image/png"});
        return path;
    }

    /** 一首歌（时长毫秒） */
    static String song(String name, long duration) throws Exception {
        String path = sdFile("Music", name, new byte[2048]);
        // Values follow the audio column order in query(): _id is the 1-based position, _size
        // matches the 2048-byte file, and is_music is 1.
        Media.audio.add(new Object[]{Media.audio.size() + 1, name, "歌手", duration, 2048, path, "专辑", 1, 1});
        return path;
    }
}
