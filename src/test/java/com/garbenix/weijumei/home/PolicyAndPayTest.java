/*
 * Covers two web screens. The agreement screen, opened from the register link or with type 2, sets
 * its title and loads the matching ApiUrls address. The game payment page reports its result to
 * EgretSDKManager, either through its JavaScript bridge or through its back button, and then
 * closes.
 */
package com.garbenix.weijumei.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.garbenix.weijumei.AppTest;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.util.ApiUrls;
import com.org.egret.egretruntimelauncher.nest.manager.EgretSDKManager;

import org.junit.Test;

public class PolicyAndPayTest extends AppTest {

    @Test
    public void agreementFromRegisterAndPrivacyPolicy() {
        RegisterActivity reg = launch(RegisterActivity.class);
        click(reg, R.id.register_mtextV_privypolicy);
        // The intent from the register screen's policy link must show the usage agreement.
        PrivacyPolicyActivity page = launch(PrivacyPolicyActivity.class, nextStarted());
        assertEquals("使用协议", ((TextView) page.findViewById(R.id.page_title)).getText().toString());
        assertEquals(ApiUrls.useAgreementUrl, shadowOf((WebView) page.findViewById(R.id.webview_policy)).getLastLoadedUrl());
        // Type 2 switches both the title and the loaded URL to the privacy policy.
        page = launch(PrivacyPolicyActivity.class, new Intent().putExtra("type", 2));
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.page_title)).getText().toString());
        assertEquals(ApiUrls.privacyPolicyUrl, shadowOf((WebView) page.findViewById(R.id.webview_policy)).getLastLoadedUrl());
        click(page, R.id.btn_back);
        assertTrue(page.isFinishing());
    }

    /** 游戏支付页：程序里没有地方打开它（由 Egret 游戏引擎打开），从它自己的 Intent 启动 */
    @Test
    public void payPageReportsTheResultToTheGame() throws Exception {
        String url = ApiUrls.baseUrl + "/index.php?g=App&m=Pay&a=index";
        // Nothing in the app starts this page, so the test launches it with only the url extra
        // that the engine would supply.
        PayActivity pay = launch(PayActivity.class, new Intent().putExtra("url", url));
        WebView web = (WebView) pay.findViewById(R.id.view_webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        ((PayJsBridge) shadowOf(web).getJavascriptInterface("egret_webview_context"))
                .jsCallJava("{\"data\":{\"result\":\"0\",\"orderId\":\"42\"}}");
        // The bridge call hands its work to the main thread, so the looper is idled before the
        // stored result is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The orderId from the JSON payload must reach the game unchanged.
        assertEquals("42", EgretSDKManager.lastPayResult().getString("orderId"));
        assertTrue(pay.isFinishing());

        // The first page has finished, so a fresh one is launched for the cancel path.
        pay = launch(PayActivity.class, new Intent().putExtra("url", url));
        click(pay, R.id.layout_left); // 不付款，返回游戏
        // Leaving without paying has to report result -1 to the game.
        assertEquals(-1, EgretSDKManager.lastPayResult().getInt("result"));
        assertTrue(pay.isFinishing());
    }
}
