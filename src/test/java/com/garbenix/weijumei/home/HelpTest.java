/*
 * Checks that the help screen loads the helper URL that the main screen saved to share_info. It
 * also checks that text the web page passes through the click.helpDetail bridge appears in
 * contentText once the main looper has run.
 */
package com.garbenix.weijumei.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.garbenix.weijumei.AppTest;
import com.garbenix.weijumei.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HelpTest extends AppTest {

    /** 关于我们 → 帮助：打开首页配置里的帮助页，页面经 click.helpDetail 交来的内容显示出来 */
    @Test
    public void helpPageShowsWhatThePageHandsOver() {
        launch(FrameMainActivity.class);
        waitUntil(() -> !RuntimeEnvironment.getApplication().getSharedPreferences("share_info", 0).getString("helper", "").isEmpty());
        while (nextStarted() != null) ;
        String helper = RuntimeEnvironment.getApplication().getSharedPreferences("share_info", 0).getString("helper", "");
        AboutUsActivity about = launch(AboutUsActivity.class);
        click(about, R.id.help_btn);
        HelpActivity help = launch(HelpActivity.class, nextStarted());
        WebView web = (WebView) help.findViewById(R.id.webview_help);
        assertEquals(helper, shadowOf(web).getLastLoadedUrl());

        ((HelpJsBridge) shadowOf(web).getJavascriptInterface("click")).helpDetail("长按卡片可以删除");
        // contentText is read only after the looper runs any work the bridge call queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("长按卡片可以删除", help.contentText.getText().toString());
    }
}
