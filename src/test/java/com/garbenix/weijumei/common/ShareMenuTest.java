/*
 * Opens a CardActivity with the shared BaseActivity title, description, link and cover filled in,
 * then opens the title bar's pop-up menu and taps its items by label. Each test checks what
 * reached the share SDK: the Qzone bundle, the Weibo request, or the Intent sent to WeChat. It
 * then checks the answer each SDK returns and the toast that follows. The title carries
 * System.nanoTime(), so each test can tell its own share from earlier ones.
 */
package com.garbenix.weijumei.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garbenix.weijumei.AppTest;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.home.CardActivity;
import com.garbenix.weijumei.util.ApiUrls;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.garbenix.weijumei.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** 贺卡页右上角的分享菜单（BaseActivity.initPopMenu + CaZanShareClickListener） */
public class ShareMenuTest extends AppTest {

    private ActivityController<CardActivity> card;
    private ListView menu;
    private String title;

    /** 打开一张贺卡（打开它的界面先填好分享内容），点右上角的菜单 */
    @Before
    public void openCardMenu() throws Exception {
        loggedInUser("分享者");
        title = "贺卡" + System.nanoTime();
        // These static fields are the values the assertions compare against, so they are set
        // before the card and its menu are built.
        BaseActivity.caZanTitle = title;
        BaseActivity.caZanDesc = "送你一张贺卡";
        BaseActivity.caZanUrl = ApiUrls.baseUrl + "/index.php?g=App&m=Works&a=show&id=2";
        BaseActivity.caZanCoverUrl = ApiUrls.baseUrl + "/public/images/cover.png";
        card = Robolectric.buildActivity(CardActivity.class, new Intent(RuntimeEnvironment.getApplication(), CardActivity.class)
                .putExtra("url", BaseActivity.caZanUrl).putExtra("name", title)).setup();
        click(card.get(), R.id.titlebar_right);
        menu = (ListView) popup().getContentView().findViewById(R.id.listView);
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** 用户点菜单里写着 label 的那一项 */
    private void tap(String label) {
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Each row is built by the adapter with no view to reuse, only to read its label. The
            // click then goes through performItemClick with a null view and the found position as
            // both position and id.
            TextView t = (TextView) menu.getAdapter().getView(i, null, menu).findViewById(R.id.title);
            if (t.getText().toString().equals(label)) {
                menu.performItemClick(null, i, i);
                return;
            }
        }
        // The message names the label, so a renamed or missing item shows which one was asked for.
        throw new AssertionError("no menu item " + label);
    }

    @Test
    public void qzoneItemSharesTheCardToQzone() {
        tap("QQ空间");
        Bundle share = Tencent.lastShare();
        assertEquals("qzone", share.getString("share_to"));
        assertEquals(title, share.getString("title"));
        // The shared link is the card URL with "&share=1" appended.
        assertTrue(share.getString("targetUrl").endsWith("&share=1"));
        assertEquals(BaseActivity.caZanCoverUrl, share.getStringArrayList("imageUrl").get(0));
        assertFalse(popup().isShowing());
    }

    @Test
    public void weiboItemPostsTextAndShowsWeibosAnswer() {
        tap("新浪微博");
        SendMultiMessageToWeiboRequest sent = (SendMultiMessageToWeiboRequest) IWeiboShareAPI.lastRequest();
        assertEquals("送你一张贺卡" + BaseActivity.caZanUrl, sent.multiMessage.textObject.text);
        // The Activity that Weibo's request started is handed back to the card as a new Intent,
        // which is how the share result reaches it.
        card.newIntent(nextStarted());
        assertEquals(card.get().getString(R.string.weibosdk_demo_toast_share_success), toastText());
    }

    @Test
    public void weChatItemSendsTheCardToWeChatAndShowsItsAnswer() {
        tap("微信好友");
        // Without WeChat installed, the tap only shows a toast.
        assertEquals(card.get().getString(R.string.wechat_uninstalled), toastText());

        installWeChat();
        click(card.get(), R.id.titlebar_right);
        tap("微信好友");
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent toWeChat = nextStarted();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        // Extras are read under the WeChat SDK's own key names; the scene must be a chat session.
        assertEquals(SendMessageToWX.Req.WXSceneSession, toWeChat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertEquals(title, toWeChat.getStringExtra("_wxobject_title"));
        assertTrue(toWeChat.getStringExtra("_wxwebpageobject_webpageUrl").endsWith("&share=1"));

        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // WeChat's reply reaches WXEntryActivity as a fresh Resp; the entry screen must show the
        // success toast and finish.
        WXEntryActivity entry = launch(WXEntryActivity.class, weChatAnswers(resp));
        assertEquals(card.get().getString(R.string.weibosdk_demo_toast_share_success), toastText());
        assertTrue(entry.isFinishing());
    }
}
