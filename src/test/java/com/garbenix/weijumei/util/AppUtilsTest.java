/*
 * Taps entries in the Discover tab's app lists and checks the Intent each one starts. A logged-in
 * user follows apps and opens them, while a visitor opens note and album only to be sent to login.
 * A last test logs the same phone in a second time and checks how the first device's session is
 * dropped: the session is cleared, a toast shows, the stored account is wiped and the profile is
 * reset.
 */
package com.garbenix.weijumei.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenix.weijumei.AppTest;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.fragment.ApplicationFragment;
import com.garbenix.weijumei.home.AlbumActivity;
import com.garbenix.weijumei.home.CardListActivity;
import com.garbenix.weijumei.home.FrameMainActivity;
import com.garbenix.weijumei.home.GameActivity;
import com.garbenix.weijumei.home.LoginActivity;
import com.garbenix.weijumei.home.MarkActivity;
import com.garbenix.weijumei.home.RecommendsDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** AppUtils.jumpByAppType（“发现”里打开一个应用）与 AppUtils.logout（会话失效） */
public class AppUtilsTest extends AppTest {

    @Test
    public void followedAppsOpenTheScreenOfTheirType() throws Exception {
        loggedInUser("应用达人");
        String sid = LoadApp.getSessionId();
        // Apps/apply with type 1 follows an app. Ids 1 to 7 are followed so that each app tapped
        // below is in the user's own list.
        for (int id = 1; id <= 7; id++) {
            api("Apps", "apply", "sessionid", sid, "applyid", String.valueOf(id), "type", "1");
        }
        findTab();
        ListView list = ApplicationFragment.appListView;
        List<?> apps = ApplicationFragment.apps;

        Intent note = tapApp(list, apps, "记事本");
        assertEquals(MarkActivity.class.getName(), note.getComponent().getClassName());
        // The note app's url carries both the session id and ver=1.0, while its noteUrl carries
        // only the session id.
        assertEquals(ApiUrls.baseUrl + "/index.php?g=App&m=Note&a=index&sessionid=" + sid + "&ver=1.0", note.getStringExtra("url"));
        assertEquals(ApiUrls.baseUrl + "/index.php?g=App&m=Note&a=list&sessionid=" + sid, note.getStringExtra("noteUrl"));

        assertEquals(AlbumActivity.class.getName(), tapApp(list, apps, "微相册").getComponent().getClassName());
        Intent game = tapApp(list, apps, "2048");
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(2, game.getIntExtra("type", 0));
        Intent pictures = tapApp(list, apps, "微图秀");
        assertEquals(CardListActivity.class.getName(), pictures.getComponent().getClassName());
        // Each app picks its screen by its own type. Here the 2048 game opens GameActivity with
        // type 2, and 微图秀 opens CardListActivity with type 1.
        assertEquals(1, pictures.getIntExtra("type", -1));
    }

    @Test
    public void withoutLoginNoteAndAlbumAskToLogIn() {
        findTab();
        for (String name : new String[] {"记事本", "微相册"}) {
            // With no session, the apps are tapped in the secondary list (moreApps), and each tap
            // yields a detail-page Intent. The detail page's action button must then lead to
            // LoginActivity.
            Intent detail = tapApp(ApplicationFragment.secondaryListView, ApplicationFragment.moreApps, name);
            RecommendsDetailActivity page = launch(RecommendsDetailActivity.class, detail);
            click(page, R.id.btn_rec_detail_mall);
            assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void expiredSessionLogsOutAndShowsIt() throws Exception {
        String phone = loggedInUser("过期用户");
        // The activity is built through its controller so that the test can pause and resume it at
        // the end.
        ActivityController<FrameMainActivity> c = Robolectric.buildActivity(FrameMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FrameMainActivity.class)).setup();
        FrameMainActivity main = c.get();
        click(main, R.id.personal_linear);
        TextView nickname = (TextView) main.findViewById(R.id.tv_nickname);
        assertEquals("过期用户", nickname.getText().toString());

        // 同一账号在另一台手机上登录：这台手机的会话失效
        api("User", "login", "username", phone, "password", CryptoUtils.encrypt("secret1", AppConfig.ENCRYPT_KEY));
        click(main, R.id.message_linear);
        waitUntil(() -> "登录信息已失效，请重新登录".equals(toastText()));
        assertEquals("", LoadApp.getSessionId());
        // Logging out must also empty the account_info preferences, not only the in-memory session
        // id.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("account_info", 0).getAll().isEmpty());

        click(main, R.id.personal_linear);
        click(main, R.id.layout_profile);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // After a pause and resume, the nickname view must show the not-logged-in title instead of
        // the old nickname.
        c.pause().resume();
        assertEquals(main.getString(R.string.title_not_login), nickname.getText().toString());
    }
}
