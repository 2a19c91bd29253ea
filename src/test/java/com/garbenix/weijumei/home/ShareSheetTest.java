/*
 * Exercises the share sheet and the post-to-circle page through simulated clicks, checking what
 * each share channel receives against the backend's share configuration. The share test sets the
 * static caZan fields from the Index/config response before launching ShareActivity, so the values
 * each channel sends can be compared with that response. The circle tests use circleIntent to turn
 * a recommended work's JSON into launch extras. They then check the server's circle list after a
 * post, and the cleared session after a rejected one.
 */
package com.garbenix.weijumei.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.garbenix.weijumei.AppTest;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ShareSheetTest extends AppTest {

    @Test
    public void shareSheetSendsTheAppToQqAndWeiboAndSaysWeChatIsMissing() throws Exception {
        // “我的”页打开分享前，用后台配置的分享信息填好 caZan*
        JSONObject cfg = api("Index", "config");
        BaseActivity.caZanTitle = cfg.getString("title");
        BaseActivity.caZanDesc = cfg.getString("content");
        BaseActivity.caZanCoverUrl = cfg.getString("logourl");
        BaseActivity.caZanUrl = cfg.getString("shareurl");
        ShareActivity share = launch(ShareActivity.class);
        click(share, R.id.cajoin_qq);
        // The QQ share is checked through the Bundle returned by Tencent.lastShare(): its target
        // URL must be the configured shareurl and its title the configured title.
        Bundle qq = Tencent.lastShare();
        assertEquals(cfg.getString("shareurl"), qq.getString("targetUrl"));
        assertEquals(cfg.getString("title"), qq.getString("title"));
        click(share, R.id.cajoin_wb);
        SendMultiMessageToWeiboRequest wb = (SendMultiMessageToWeiboRequest) IWeiboShareAPI.lastRequest();
        assertEquals(cfg.getString("content") + cfg.getString("shareurl"), wb.multiMessage.textObject.text);
        nextStarted(); // 微博分享完回到本页
        click(share, R.id.cajoin_wechat);
        // WeChat is not installed yet, so this button only toasts; installWeChat() comes after it
        // so the moments button can reach WeChat.
        assertEquals("您还没有安装微信", toastText());
        installWeChat();
        click(share, R.id.cajoin_pyq);
        // Waits until an activity start is queued before popping it, so nextStarted() does not run
        // ahead of the click's handling.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent toWeChat = nextStarted();
        // The request must target the timeline scene, read from the scene extra the WeChat SDK
        // puts on the launch intent.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, toWeChat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertEquals(cfg.getString("shareurl"), toWeChat.getStringExtra("_wxwebpageobject_webpageUrl"));
    }

    /**
     * Maps one recommended work's JSON onto the extras ShareToAppsCircleActivity is launched with:
     * cover becomes logo, workstype becomes worksType and worksurl becomes workurl. Any missing
     * key throws JSONException.
     */
    private static Intent circleIntent(JSONObject work) throws Exception {
        return new Intent().putExtra("worksid", work.getInt("worksid")).putExtra("title", work.getString("title"))
                .putExtra("logo", work.getString("cover")).putExtra("worksType", work.getString("workstype"))
                .putExtra("workurl", work.getString("worksurl")).putExtra("desc", work.getString("desc"));
    }

    @Test
    public void workIsPostedToTheAppsCircleWithTheUsersWords() throws Exception {
        loggedInUser("圈友");
        JSONObject work = api("Works", "recommend", "type", "0").getJSONArray("data").getJSONObject(0);
        ShareToAppsCircleActivity post = launch(ShareToAppsCircleActivity.class, circleIntent(work));
        // The typed text includes the work's id so the post can be matched on the server
        // afterwards.
        type(post, R.id.content_share_edit, "推荐大家看看" + work.getInt("id"));
        click(post, R.id.submit_share_text);
        waitUntil(post::isFinishing);
        assertEquals("已分享到应用圈", toastText());
        // Expects the new post to be first in Circle/list.
        JSONObject p = api("Circle", "list").getJSONArray("data").getJSONObject(0);
        assertEquals("推荐大家看看" + work.getInt("id"), p.getString("content"));
        assertEquals(work.getInt("worksid"), p.getInt("worksid"));
    }

    @Test
    public void postingWithAnExpiredSessionSaysSoAndLogsOut() throws Exception {
        loggedInUser("过期");
        // The session id is replaced after login so the server refuses the post; the app is then
        // expected to reset the stored session to an empty string.
        LoadApp.setSessionId("expired");
        JSONObject work = api("Works", "recommend", "type", "0").getJSONArray("data").getJSONObject(0);
        ShareToAppsCircleActivity post = launch(ShareToAppsCircleActivity.class, circleIntent(work));
        // Submits without typing any text.
        click(post, R.id.submit_share_text);
        waitUntil(post::isFinishing);
        assertEquals("登录信息已失效，请重新登录", toastText());
        assertEquals("", LoadApp.getSessionId());
    }
}
