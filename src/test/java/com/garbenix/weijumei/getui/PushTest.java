/*
 * Simulates push messages with PushManager.push and inspects the notifications the app posts
 * through the shadow notification manager. The checks cover title and text taken from the JSON
 * payload, or resource defaults when these are empty, plus the message badge, the feedback
 * recorded for the message, the intent the notification opens and the sound flag. push asserts
 * that exactly one new notification appeared and returns it.
 */
package com.garbenix.weijumei.getui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.garbenix.weijumei.AppTest;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.home.FrameMainActivity;
import com.garbenix.weijumei.home.StartActivity;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** 个推推送到达：通知栏提示，消息标签亮红点，点通知回到应用 */
public class PushTest extends AppTest {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** 推送到达后通知栏里最新的一条 */
    private static Notification push(String taskid, String payload) {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Counting before and after makes push fail if a message posts no notification or more
        // than one.
        int before = shadowOf(nm).size();
        // The message id is built from the task id, so t1 gives mt1; the feedback check relies on
        // this.
        assertTrue(PushManager.push(app(), taskid, "m" + taskid, payload.getBytes()));
        // Idling the main looper runs the work queued by the push before the notifications are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> all = shadowOf(nm).getAllNotifications();
        assertEquals(before + 1, all.size());
        return all.get(all.size() - 1);
    }

    @Test
    public void pushShowsNotificationThatOpensTheApp() {
        launch(StartActivity.class);
        // Both activities are launched before the push, so the static badge on the main screen
        // exists when the check reads it.
        launch(FrameMainActivity.class);
        Notification n = push("t1", "{\"title\":\"新评论\",\"content\":\"有人评论了你的贺卡\"}");
        assertEquals("新评论", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("有人评论了你的贺卡", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(View.VISIBLE, FrameMainActivity.messageBadge.getVisibility());
        // The feedback entry joins the task id, the message id and a code, as in t1:mt1:90001.
        assertTrue(PushManager.feedback().contains("t1:mt1:90001"));
        assertEquals(FrameMainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void pushWithoutTitleShowsDefaultTextAndRingsOnAFreshInstall() {
        // 新装的应用：设置里的声音开关显示为开（SetActivity 读 open_voice/voice 的默认值 true）
        Notification n = push("t2", "{\"title\":\"\",\"content\":\"\"}");
        assertEquals(app().getString(R.string.push_default_title), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app().getString(R.string.push_default_content), n.extras.getString(Notification.EXTRA_TEXT));
        // Sound is tested as one bit of defaults, because other default flags may be set alongside
        // it.
        assertTrue((n.defaults & Notification.DEFAULT_SOUND) != 0);
    }
}
