/*
 * Exercises the personal center and the profile editing screens, and supplies helpers that other
 * tests reuse. fromMeTab opens a screen from the main screen's Me tab, myProfile and editScreen
 * chain on to the profile and edit screens, and files, me and uid read the logged-in user's state
 * from the server or from shared preferences. Tests log users in with loggedInUser, act through
 * the screens, then check both the views and the server data.
 */
package com.garbenix.weijumei.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.garbenix.weijumei.AppTest;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.fragment.PersonalFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

public class ProfileTest extends AppTest {

    /** 主界面“我的”标签上点 id，返回它打开的界面的 Intent */
    public static Intent fromMeTab(int id) {
        FrameMainActivity main = launch(FrameMainActivity.class);
        click(main, R.id.personal_linear);
        while (nextStarted() != null) ;
        click(main, id);
        // This is null if the click started nothing.
        return nextStarted();
    }

    static PersonalCenterActivity myProfile() {
        PersonalCenterActivity p = launch(PersonalCenterActivity.class, fromMeTab(R.id.layout_profile));
        // Callers read the profile's lists and counters, so this waits until the adapter has been
        // assigned.
        waitUntil(() -> p.adapter != null);
        return p;
    }

    static PersonalInfoEditActivity editScreen() {
        PersonalCenterActivity p = myProfile();
        // On the user's own profile this button opens the edit screen.
        p.editButton.performClick();
        return launch(PersonalInfoEditActivity.class, nextStarted());
    }

    /** 当前用户在后台的文件（1 图片, 2 音乐, 3 语音） */
    static org.json.JSONArray files(int type) {
        // optJSONArray gives null when data is missing or is not an array, and that becomes an
        // empty array so callers get length 0 instead of null.
        org.json.JSONArray l = api("File", "list", "type", "" + type, "sessionid", LoadApp.getSessionId()).optJSONArray("data");
        return l == null ? new org.json.JSONArray() : l;
    }

    static JSONObject me() {
        return api("User", "info", "sessionid", LoadApp.getSessionId());
    }

    static String uid() {
        // Returns "" when no uid is stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("account_info", 0).getString("uid", "");
    }

    @Test
    public void ownProfileShowsCountersAndArticles() throws Exception {
        loggedInUser("小红");
        // The first user's session is kept so that, as a different user, it can follow the second
        // user below.
        String fan = LoadApp.getSessionId();
        loggedInUser("小明");
        // Collecting one article gives the profile the single item waited for below.
        api("Article", "collect", "sessionid", LoadApp.getSessionId(), "url", "http://example.com/a", "title", "好文");
        // The first user follows the second, so the second user's fan count becomes 1 while their
        // following count stays 0.
        api("User", "follow", "sessionid", fan, "uid", uid());
        PersonalCenterActivity p = myProfile();
        waitUntil(() -> p.items.size() == 1);
        assertEquals("小明", PersonalCenterActivity.nicknameView.getText().toString());
        assertEquals("0", p.followingCountView.getText().toString());
        assertEquals("1", p.fansCountView.getText().toString());
        assertEquals("编辑资料", p.editButton.getText().toString());
    }

    @Test
    public void followAndUnfollowAnotherUser() throws Exception {
        loggedInUser("被关注者");
        String star = LoadApp.getSessionId(), starUid = uid();
        loggedInUser("粉丝");
        // A foreign uid with isSelf 0 turns the edit button into a follow toggle.
        Intent intent = new Intent().putExtra("uid", starUid).putExtra("isSelf", 0);
        PersonalCenterActivity p = launch(PersonalCenterActivity.class, intent);
        waitUntil(() -> "关注".equals(p.editButton.getText().toString()));
        p.editButton.performClick();
        waitUntil(() -> "已关注".equals(p.editButton.getText().toString()));
        // The fan count is read back from the server to confirm the follow took effect there as
        // well as on the button.
        assertEquals(1, api("User", "info", "sessionid", star).getInt("fansnum"));
        p.editButton.performClick();
        waitUntil(() -> "关注".equals(p.editButton.getText().toString()));
        assertEquals(0, api("User", "info", "sessionid", star).getInt("fansnum"));
    }

    @Test
    public void editDescriptionAndNickname() throws Exception {
        loggedInUser("旧名");
        PersonalInfoEditActivity edit = editScreen();
        click(edit, R.id.mark_desc_text);
        ModifyMarkActivity mark = launch(ModifyMarkActivity.class, nextStarted());
        // Submitting an empty signature is refused with a toast and the screen stays open.
        click(mark, R.id.common_submit_text);
        assertEquals("签名不能为空", toastText());
        // The spaces around the text show the split below: both screens display the trimmed text,
        // while the server keeps the spaces.
        type(mark, R.id.mark_description, " 爱生活 ");
        click(mark, R.id.common_submit_text);
        waitUntil(mark::isFinishing);
        assertEquals("爱生活", PersonalInfoEditActivity.markDescText.getText().toString());
        assertEquals("爱生活", PersonalCenterActivity.markDescView.getText().toString());

        click(edit, R.id.nick_name_text);
        ModifyNickNameActivity nick = launch(ModifyNickNameActivity.class, nextStarted());
        assertEquals("旧名", nick.nickNameInput.getText().toString());
        type(nick, R.id.nickname_input, "新名字");
        click(nick, R.id.save_dialog_text);
        waitUntil(nick::isFinishing);
        // The new nickname is pushed into the static view of PersonalFragment and into
        // account_info.
        assertEquals("新名字", PersonalFragment.nicknameView.getText().toString());
        assertEquals("新名字", edit.getSharedPreferences("account_info", 0).getString("nickname", ""));
        JSONObject info = me();
        assertEquals("新名字", info.getString("nickname"));
        assertEquals(" 爱生活 ", info.getString("desc"));
    }

    @Test
    public void uploadNewAvatar() throws Exception {
        loggedInUser("头像");
        PersonalCenterActivity profile = myProfile();
        profile.editButton.performClick();
        PersonalInfoEditActivity edit = launch(PersonalInfoEditActivity.class, nextStarted());
        click(edit, R.id.avatar_img);
        // The avatar picker is opened for a result, and that request is answered below.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(SelectPicActivity.class.getName(), pick.getComponent().getClassName());
        File png = File.createTempFile("avatar", ".png");
        // A few bytes that start like a PNG header give the upload a file with content.
        Files.write(png.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        SelectPicActivity.imagePath = png.getPath(); // 选图界面选好并裁剪后的图片
        // Answering with RESULT_OK makes the edit screen upload the file at imagePath.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent());
        waitUntil(() -> "上传成功".equals(toastText()));
        String url = me().getString("headimgurl");
        assertTrue(url.contains("/upload/"));
        // 回到个人主页：重新载入资料，换上新头像
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(profile);
        waitUntil(() -> url.equals(profile.avatarUrl));
    }
}
