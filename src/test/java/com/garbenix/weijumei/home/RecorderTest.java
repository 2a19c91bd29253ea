/*
 * Tests voice recording and management: recording from the voice manager and uploading it,
 * dropping a take that is too short, renaming an uploaded voice, and uploading or deleting local
 * recordings from the recording list. Touch events on the record button start and stop a take, and
 * the main looper is idled or polled so timers and uploads can run. The selection state in
 * SelectAdapter and the voiceList are static and outlive single screens, so tests reset them or
 * wait on them.
 */
package com.garbenix.weijumei.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.garbenix.weijumei.AppTest;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.model.VoiceItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

public class RecorderTest extends AppTest {

    /**
     * The controller is returned rather than the activity so that a test can pause and resume the
     * list after recording.
     */
    private static ActivityController<VoiceManagerActivity> voiceManager() {
        return Robolectric.buildActivity(VoiceManagerActivity.class, ProfileTest.fromMeTab(R.id.layout_local_voice)).setup();
    }

    private static void touch(View v, int action) {
        // Builds a single-pointer event at (1, 1) with zero times and meta state and sends it
        // through the view's touch handling.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }

    @Test
    public void recordFromVoiceManagerUploadsAndListReloads() throws Exception {
        loggedInUser("录音者");
        ActivityController<VoiceManagerActivity> vm = voiceManager();
        click(vm.get(), R.id.title_right_button);
        RecordActivity rec = launch(RecordActivity.class, nextStarted());
        touch(rec.recordButton, MotionEvent.ACTION_DOWN);
        // Recording is held until remainingTime has dropped to 176.5, which must give an uploaded
        // duration of at least 3000 ms.
        waitUntil(() -> rec.remainingTime <= 176.5f);
        touch(rec.recordButton, MotionEvent.ACTION_UP);
        waitUntil(rec::isFinishing);
        assertEquals("上传成功", toastText());
        // Type 3 is voice, so the newest listing must hold the take with its duration and a
        // non-zero size.
        assertTrue(ProfileTest.files(3).getJSONObject(0).getInt("duration") >= 3000);
        assertTrue(ProfileTest.files(3).getJSONObject(0).getLong("size") > 0);
        vm.pause().resume(); // 录音界面关闭，回到语音列表
        // voiceList is static and refilled when the list reloads, so the test polls for the one
        // upload.
        waitUntil(() -> VoiceManagerActivity.voiceList.size() == 1);
    }

    @Test
    public void tooShortRecordingIsDropped() throws Exception {
        loggedInUser("手快");
        RecordActivity rec = launch(RecordActivity.class);
        touch(rec.recordButton, MotionEvent.ACTION_DOWN);
        // Advancing the main looper by only 300 ms before release makes the take too short.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        touch(rec.recordButton, MotionEvent.ACTION_UP);
        assertEquals("录音时间太短", toastText());
        // A rejected take must also delete its file and never reach the server.
        assertFalse(new File(rec.recordDir, rec.fileName).exists());
        assertEquals(0, ProfileTest.files(3).length());
    }

    @Test
    public void renameVoiceFromItsMenu() throws Exception {
        loggedInUser("改名");
        // Seeds one voice file straight through the API so the list has a row to rename.
        api("File", "upload", "type", "3", "filetype", "mp3", "file", "AAAA", "sessionid", LoadApp.getSessionId());
        VoiceManagerActivity vm = voiceManager().get();
        waitUntil(() -> VoiceManagerActivity.voiceList.size() == 1);
        ListView list = vm.voiceListView;
        // The long-click listener is called directly for row 0 with a null view, which opens the
        // operation menu.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        VoiceOperateActivity menu = launch(VoiceOperateActivity.class, nextStarted());
        click(menu, R.id.voice_operate_modify_layout);
        ModifyFileNameActivity rename = launch(ModifyFileNameActivity.class, nextStarted());
        // The rename field starts with the name the server holds.
        assertEquals(ProfileTest.files(3).getJSONObject(0).getString("name"), rename.nameEdit.getText().toString());
        type(rename, R.id.dub_modify_edit, "生日祝福");
        click(rename, R.id.dub_modify_confirm_btn);
        waitUntil(rename::isFinishing);
        assertEquals("生日祝福", ProfileTest.files(3).getJSONObject(0).getString("name"));
        assertEquals("生日祝福", ((VoiceItem) VoiceManagerActivity.voiceList.get(0)).getName());
    }

    private static RecordListActivity recordings(String... names) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "WeiJuMei/sound_recorder");
        dir.mkdirs();
        // Existing files are overwritten, and calling with no names only reopens the list on
        // whatever is already on disk.
        for (String n : names) Files.write(new File(dir, n).toPath(), new byte[] {1, 2, 3});
        return recordingsScreen(new Intent().putExtra("record", 1));
    }

    private static RecordListActivity recordingsScreen(Intent intent) {
        com.garbenix.weijumei.adapter.SelectAdapter.selectedCount = 0; // 静态的选中状态，新进程里为初值
        com.garbenix.weijumei.adapter.SelectAdapter.selectedItems.clear();
        // All three static fields are reset so selections from an earlier list do not show up as
        // checked.
        com.garbenix.weijumei.adapter.SelectAdapter.checkedStates.clear();
        RecordListActivity list = launch(RecordListActivity.class, intent);
        // Half a second of looper time lets the list read the folder before the caller counts
        // rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return list;
    }

    private static void check(RecordListActivity a, int row) {
        ListView l = a.listView;
        ((CheckBox) l.getAdapter().getView(row, null, l).findViewById(R.id.checkbox)).performClick();
    }

    @Test
    public void localRecordingsUploadSelectedOrDeleteThem() throws Exception {
        loggedInUser("本地录音");
        // Two files are written, and only the first one is checked and uploaded.
        RecordListActivity list = recordings("a.amr", "b.amr");
        assertEquals(2, list.listView.getAdapter().getCount());
        check(list, 0);
        // Checking a row shows the bottom bar with the upload buttons.
        assertEquals(View.VISIBLE, list.bottomBar.getVisibility());
        click(list, R.id.button_upload);
        waitUntil(list::isFinishing);
        assertEquals("上传成功", toastText());
        assertEquals(1, ProfileTest.files(3).length());

        // Reopens on the same two files, since the upload left them on disk, as the single row
        // left after one delete shows.
        list = recordings();
        // The name is read before deleting because the row disappears afterwards.
        String name = ((VoiceItem) list.records.get(1)).getName();
        check(list, 1);
        // As the toast below shows, button_upload_all deletes the checked row, both from the list
        // and from disk.
        click(list, R.id.button_upload_all);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("删除成功", toastText());
        assertEquals(1, list.records.size());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "WeiJuMei/sound_recorder/" + name).exists());
    }

    @Test
    public void emptyListLeadsToTheRecorderWhoseSavedTakeIsListed() {
        // With no recordings, the record button layout is shown instead of the list.
        RecordListActivity list = launch(RecordListActivity.class, new Intent().putExtra("record", 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, list.recordButtonLayout.getVisibility());
        click(list, R.id.record_voice_button);
        RecordVoiceActivity rec = launch(RecordVoiceActivity.class, nextStarted());
        click(rec, R.id.record_voice_start);
        // The take runs for 300 ms of looper time before it is stopped and saved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        click(rec, R.id.record_voice_stop);
        assertEquals("录音已保存", toastText());
        click(rec, R.id.record_voice_list);
        // recordingsScreen clears the static selection state before opening the list from the
        // recorder's intent, and the list shows the saved take.
        list = recordingsScreen(nextStarted());
        assertEquals(1, list.listView.getAdapter().getCount());
    }
}
