/*
 * Opens feedback from settings and checks the outcomes of submitting: blank text is refused, sent
 * text closes the page with a success toast, and an invalid session logs out while the page stays
 * open with its button enabled.
 */
package com.garbenix.weijumei.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garbenix.weijumei.AppTest;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;

import org.junit.Test;

public class FeedBackTest extends AppTest {

    private static FeedBackActivity openFromSettings() {
        SetActivity set = launch(SetActivity.class);
        click(set, R.id.set_feedback);
        return launch(FeedBackActivity.class, nextStarted());
    }

    /** 设置页“意见反馈”：空内容不提交；提交成功后提示并关闭 */
    @Test
    public void feedbackIsSent() throws Exception {
        loggedInUser("赵六");
        FeedBackActivity page = openFromSettings();
        click(page, R.id.btn_submit);
        // Submitting with no text shows the commit_fail string.
        assertEquals(page.res.getString(R.string.commit_fail), toastText());
        type(page, R.id.intCommentInfo, "希望多一些贺卡模板");
        click(page, R.id.btn_submit);
        // Success finishes the page asynchronously, so the toast is read after finishing has
        // started.
        waitUntil(page::isFinishing);
        assertEquals(page.res.getString(R.string.feedback_success), toastText());
    }

    /** 会话已失效（异地登录）：提示服务器的话并退出登录，页面留着 */
    @Test
    public void goneSessionLogsOut() throws Exception {
        loggedInUser("钱七");
        // The login creates the account, then the id is replaced with one the server rejects.
        LoadApp.setSessionId("expired");
        FeedBackActivity page = openFromSettings();
        type(page, R.id.intCommentInfo, "反馈");
        click(page, R.id.btn_submit);
        waitUntil(() -> "登录信息已失效，请重新登录".equals(toastText()));
        assertTrue(LoadApp.getSessionId().isEmpty());
        // The submit button is enabled again after the failure so the user can retry.
        assertTrue(page.submitButton.isEnabled());
        assertFalse(page.isFinishing());
    }
}
