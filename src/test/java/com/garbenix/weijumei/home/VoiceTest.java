/*
 * Tests recording a blessing for a card, paging and playback in the voice manager, long-press
 * delete and rename, the empty view, and discarding an unsaved recording. Voices are listed and
 * created on the server directly. voices() reads the session's type 3 files, and uploadVoice posts
 * a small mp3 form to the upload URL. voiceManager(count) opens VoiceManagerActivity in mode 0. It
 * then waits until the static voiceList holds count items and the list has an adapter.
 */
package com.garbenix.weijumei.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenix.weijumei.AppTest;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.model.VoiceItem;
import com.garbenix.weijumei.common.BaseActivity;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.MusicPlayerService;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

public class VoiceTest extends AppTest {

    /** 当前用户的语音（后台 type 3） */
    private static JSONArray voices() throws Exception {
        // A missing data array means no voices; an empty array is returned so callers can use
        // length() and index without null checks.
        JSONArray l = api("File", "list", "type", "3", "sessionid", LoadApp.getSessionId()).optJSONArray("data");
        return l == null ? new JSONArray() : l;
    }

    private static void uploadVoice() throws Exception {
        // Posts a form body with type 3, filetype mp3, a short file field and the current session;
        // reading the response stream is what sends the request and waits for the server's answer.
        HttpURLConnection c = (HttpURLConnection) new URL(ApiUrls.UPLOAD_FILE).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("type=3&filetype=mp3&file=AAAA&sessionid=" + LoadApp.getSessionId()).getBytes());
        c.getInputStream().close();
    }

    private static VoiceManagerActivity voiceManager(int count) {
        AppConfig.voiceManagerMode = 0; // “我的”页打开时
        VoiceManagerActivity manager = launch(VoiceManagerActivity.class);
        // Both conditions are needed, because the static list can fill before the adapter is
        // attached.
        waitUntil(() -> VoiceManagerActivity.voiceList.size() == count && manager.voiceListView.getAdapter() != null);
        return manager;
    }

    @Test
    public void recordedBlessingIsUploadedAndItsVoiceJoinsTheCardLink() throws Exception {
        loggedInUser("祝福者");
        // The card URL ends with & so voiceid and duration can be appended as further query
        // parameters.
        String url = ApiUrls.baseUrl + "/index.php?g=App&m=Musiccard&a=index&id=2&";
        // Kept as a controller so it can be paused and resumed after the blessing is recorded.
        org.robolectric.android.controller.ActivityController<CardActivity> card = org.robolectric.Robolectric.buildActivity(CardActivity.class,
                new Intent().putExtra("url", url).putExtra("name", "贺卡")).setup();
        VoiceBlessActivity bless = launch(VoiceBlessActivity.class);
        click(bless, R.id.voice_bless_record_button);
        assertEquals(View.VISIBLE, bless.findViewById(R.id.voice_bless_stop_record_button).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One simulated second into recording, the countdown reads 59s.
        assertEquals("59s", ((TextView) bless.findViewById(R.id.voice_bless_countdown_text)).getText().toString());
        // Waits 300 ms of real time before stopping; the size check below needs a non-empty
        // recording.
        Thread.sleep(300);
        click(bless, R.id.voice_bless_stop_record_button);
        waitUntil(bless::isFinishing);
        JSONArray l = voices();
        assertEquals(1, l.length());
        assertTrue(l.getJSONObject(0).getLong("size") > 0);
        // caZanUrl becomes the card URL plus the uploaded voice's id and a duration parameter;
        // e.g. voice id 7 gives url + "voiceid=7&duration=" followed by the duration.
        assertTrue(BaseActivity.caZanUrl.startsWith(url + "voiceid=" + l.getJSONObject(0).getInt("id") + "&duration="));
        card.pause().resume(); // 回到贺卡页：带着这段语音重新载入
        // Resuming the card must reload its web view with exactly caZanUrl.
        assertEquals(BaseActivity.caZanUrl, HomeAcBase.loaded(card.get().findViewById(R.id.personal_webview)));
    }

    @Test
    public void voiceListLoadsPageByPagePlaysATappedVoiceAndOpensTheRecorder() throws Exception {
        loggedInUser("录音者");
        // Twelve voices need two pages: 10 on open, and 2 more after scrolling to the end.
        for (int i = 0; i < 12; i++) uploadVoice();
        VoiceManagerActivity manager = voiceManager(10);
        scrollToEnd(manager, manager.voiceListView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitUntil(() -> VoiceManagerActivity.voiceList.size() == 12);
        manager.voiceListView.performItemClick(null, 0, 0);
        // Tapping a voice starts MusicPlayerService with that voice's url rather than opening an
        // activity.
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MusicPlayerService.class.getName(), play.getComponent().getClassName());
        assertEquals(voices().getJSONObject(0).getString("url"), play.getStringExtra("url"));
        click(manager, R.id.title_right_button);
        assertEquals(RecordActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void userWithoutVoicesSeesTheEmptyView() throws Exception {
        loggedInUser("新用户");
        VoiceManagerActivity manager = launch(VoiceManagerActivity.class);
        waitUntil(() -> manager.emptyLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, manager.refreshLayout.getVisibility());
    }

    @Test
    public void longPressedVoiceCanBeDeletedOrRenamed() throws Exception {
        loggedInUser("整理者");
        uploadVoice();
        uploadVoice();
        VoiceManagerActivity manager = voiceManager(2);
        long first = ((VoiceItem) VoiceManagerActivity.voiceList.get(0)).getId();
        ListView list = manager.voiceListView;
        // Calls the long-click listener directly for position 0, which must open
        // VoiceOperateActivity with that position.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        Intent operate = nextStarted();
        assertEquals(0, operate.getIntExtra("position", -1));
        VoiceOperateActivity menu = launch(VoiceOperateActivity.class, operate);
        click(menu, R.id.voice_operate_delete_layout);
        waitUntil(menu::isFinishing);
        assertEquals(1, VoiceManagerActivity.voiceList.size());
        assertEquals(1, voices().length());
        // The voice left on the server differs from the one at position 0, so the delete removed
        // the long-pressed item.
        assertFalse(voices().getJSONObject(0).getLong("id") == first);
        // Rename is checked on a fresh operate page for position 0; its modify row must open
        // ModifyFileNameActivity with the same position.
        VoiceOperateActivity rename = launch(VoiceOperateActivity.class, new Intent().putExtra("position", 0));
        click(rename, R.id.voice_operate_modify_layout);
        Intent edit = nextStarted();
        assertEquals(ModifyFileNameActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(0, edit.getIntExtra("position", -1));
    }

    @Test
    public void confirmingDiscardDeletesTheUnsavedRecording() {
        RecordVoiceActivity recorder = launch(RecordVoiceActivity.class);
        click(recorder, R.id.record_voice_start);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        File recording = recorder.voiceController.file;
        assertTrue(recording.exists());
        // state is 1 while recording and must return to 0 after the discard.
        assertEquals(1, recorder.voiceController.state);
        click(recorder, R.id.record_voice_delete);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(recording.exists());
        assertEquals(0, recorder.voiceController.state);
        assertTrue(recorder.findViewById(R.id.record_voice_start).isEnabled());
    }
}
