/*
 * Static helpers for tests whose screens hold a Tencent X5 web view, popup menus and activity
 * starts. The web helpers reach the platform WebView kept as child 0 of the X5 view, so the shadow
 * can report the last loaded URL and the registered "click" interface. The upload helper posts a
 * form to the upload endpoint using the current session.
 */
package com.garbenix.weijumei.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenix.weijumei.AppTest;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.ApiUrls;

import org.robolectric.RuntimeEnvironment;

/** 网页界面、弹出菜单与下一个界面的帮助方法（home A-C 的测试共用） */
abstract class HomeAcBase extends AppTest {

    /** X5 替身里的 android.webkit.WebView 最近载入的地址 */
    static String loaded(View x5) {
        // Both web helpers cast child 0 to android.webkit.WebView; any other child layout throws
        // ClassCastException.
        return shadowOf((android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) x5).getChildAt(0)).getLastLoadedUrl();
    }

    /** 页面以 "click" 名调用的 JS 桥 */
    @SuppressWarnings("unchecked")
    static <T> T bridge(View x5) {
        return (T) shadowOf((android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) x5).getChildAt(0)).getJavascriptInterface("click");
    }

    /** 在最近弹出的菜单里点第 pos 项 */
    static void pickMenu(int pos) {
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        // Builds a real row view from the adapter, so listeners that read the clicked view get
        // one. pos is also passed as the row id.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
    }

    /** 下一个启动的界面须是 cls，返回它的 Intent */
    static Intent opened(Class<?> cls) {
        Intent next = nextStarted();
        // A null next intent fails as an expected-versus-null assertion rather than a
        // NullPointerException.
        assertEquals(cls.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /** 以当前会话上传一张图片（File/upload 答 "100,<id>"），返回图片 id */
    static String uploadPicture() throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(ApiUrls.UPLOAD_FILE).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("file=AQID&filetype=jpg&sessionid=" + LoadApp.getSessionId()).getBytes("UTF-8"));
        // Scanner.next reads the reply up to the first whitespace and the id is the part after the
        // comma, for example "100,57" gives "57". A reply without a comma throws
        // ArrayIndexOutOfBoundsException.
        return new java.util.Scanner(c.getInputStream()).next().split(",")[1];
    }

    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
