/*
 * Covers the list rows used to pick sound: local songs, music and voice managers opened from a
 * card page or album editor through the page's JS bridge, and the recording list. The card and
 * album flows share one pattern. They call a bridge method, launch the manager from the intent
 * that call started, and tap the first row's button. They then wait for the manager to finish and
 * pause and resume the host so it reloads. The result is either the host's new URL or a toast
 * text. Several adapters and activities keep selection in static fields, so tests reset those
 * before launching.
 */
package com.garbenix.weijumei.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.home.CardActivity;
import com.garbenix.weijumei.home.MusicManagerActivity;
import com.garbenix.weijumei.home.PictureManagerActivity;
import com.garbenix.weijumei.home.ProfileTest;
import com.garbenix.weijumei.home.RecordListActivity;
import com.garbenix.weijumei.home.UploadMusicActivity;
import com.garbenix.weijumei.home.VoiceManagerActivity;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** 音乐与语音列表行：本机歌曲选一首、为贺卡/相册选用音乐或语音、录音记录 */
public class MusicRowsTest extends RowsTestBase {

    @Test
    public void localSongRowSelectsOneSongAndPlaysOnTap() throws Exception {
        // Selection lives in static fields that outlast a test, so it is cleared here; a song
        // picked in an earlier test would otherwise change the counts below.
        MusicAdapter.selectedItems.clear();
        MusicAdapter.selectedPosition = -1;
        UploadMusicActivity.currentIndex = -1;
        song("a.mp3", 200000);
        song("short.mp3", 30000);
        // Three files are seeded but the list is expected to show two. Row 1 is expected to play
        // b.mp3, so short.mp3 is the one left out.
        String b = song("b.mp3", 180000);
        UploadMusicActivity up = launch(UploadMusicActivity.class);
        ListView list = (ListView) up.findViewById(R.id.listView);
        // Each poll first advances the clock by 600 ms, giving the delayed scan time to set the
        // adapter.
        waitUntil(() -> { later(600); return list.getAdapter() != null; });
        assertEquals(2, list.getAdapter().getCount());
        tap(row(up, list, 0).findViewById(R.id.favorite_icon));
        // Tapping a second song's icon replaces the first choice rather than adding to it, so the
        // selected set still holds one entry.
        tap(row(up, list, 1).findViewById(R.id.favorite_icon));
        assertEquals(View.VISIBLE, up.findViewById(R.id.delete_bar).getVisibility());
        assertEquals(1, MusicAdapter.selectedItems.size());
        // Tapping the selected song again clears the selection and hides the delete bar.
        tap(row(up, list, 1).findViewById(R.id.favorite_icon));
        assertEquals(View.GONE, up.findViewById(R.id.delete_bar).getVisibility());

        // Playing is separate from selecting: the row click starts a service whose url extra is
        // the path returned by song.
        list.performItemClick(row(up, list, 1), 1, 1);
        assertEquals(View.VISIBLE, row(up, list, 1).findViewById(R.id.play_img).getVisibility());
        assertEquals(b, shadowOf(up).getNextStartedService().getStringExtra("url"));
    }

    /** 页面调 JS 桥 call 打开管理页，点第一行的按钮；返回管理页结束后贺卡重新载入的地址 */
    private String choose(ActivityController<? extends Activity> card, Class<? extends Activity> manager, int listId, int button,
            String call, String... args) throws Exception {
        // The bridge call on the card page is what starts the manager, so its intent is read right
        // after.
        js(card.get().findViewById(R.id.personal_webview), call, args);
        Activity m = launch(manager, nextStarted());
        ListView list = (ListView) m.findViewById(listId);
        // Waits until the first row has its button, since the rows are filled only after the
        // manager loads its list.
        waitUntil(() -> list.getAdapter() != null && row(m, list, 0).findViewById(button) != null);
        tap(row(m, list, 0).findViewById(button));
        assertTrue(m.isFinishing());
        // Pausing and resuming the card is what makes it reload with the chosen item, so the URL
        // is read only after that.
        card.pause().resume();
        return web(card.get().findViewById(R.id.personal_webview)).getUrl();
    }

    @Test
    public void musicChosenForACardReloadsTheCardWithIt() throws Exception {
        loggedInUser("做贺卡");
        String music = upload(2, "mp3");
        String url = ApiUrls.baseUrl + "/index.php?g=App&m=Musiccard&a=index&sessionid=" + sid();
        AppConfig.fromEditor = true; // 之前在相册编辑里换过音乐
        ActivityController<CardActivity> card = Robolectric.buildActivity(CardActivity.class, new Intent().putExtra("url", url)).setup();
        // The reload URL is the card's start URL with usermusic set to the uploaded music id.
        assertEquals(url + "&usermusic=" + music, choose(card, MusicManagerActivity.class, R.id.usr_music_listview, R.id.btn_add,
                "changeMusic", "0", "默认音乐"));
    }

    @Test
    public void voiceChosenForACardReloadsItWithTheVoice() throws Exception {
        loggedInUser("配音");
        String voice = upload(3, "3gpp");
        // The card here is opened from the works list for a new work, so its start URL is taken
        // from the opening intent rather than built by hand.
        MyCardsRowsTest.newWork();
        ListView works = Rows.listOf(MyCardsRowsTest.myWorks(1).getWindow().getDecorView(), CardListAdapter.class);
        Rows.tap(Rows.row(works, 0).findViewById(R.id.work_item)); // 发现页“拍照说”的列表里打开作品
        Intent open = nextStarted();
        ActivityController<CardActivity> card = Robolectric.buildActivity(CardActivity.class, open).setup();
        // Choosing a voice appends voiceid with the uploaded voice id to that start URL.
        assertEquals(open.getStringExtra("url") + "&voiceid=" + voice, choose(card, VoiceManagerActivity.class, R.id.voice_manager_listview, R.id.action_view,
                "voiceBless", "0"));
    }

    @Test
    public void musicAndVoiceChosenInTheAlbumEditorAreSavedAndReloadIt() throws Exception {
        loggedInUser("别人");
        // An album owned by another user is made first; its id is used at the end to see the
        // editor refuse it.
        String others = "" + api("Album", "create", "sessionid", sid(), "picids", upload()).getInt("id");
        loggedInUser("相册主");
        upload(2, "mp3");
        String album = "" + api("Album", "create", "sessionid", sid(), "picids", upload()).getInt("id");
        ActivityController<PictureManagerActivity> c = Robolectric.buildActivity(PictureManagerActivity.class,
                ProfileTest.fromMeTab(R.id.layout_local_photo)).setup();
        View page = c.get().findViewById(R.id.webview_manager);
        String edit = ApiUrls.baseUrl + "/index.php?g=App&m=Album&a=edit&id=" + album;
        js(page, "getAlbumName", "我的相册", album);
        js(page, "changetitle", "我的相册", ""); // 打开相册的编辑页
        // Hands the edit URL to the web client as if the page had navigated there, so the editor
        // state is in place before choosing.
        shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), edit);
        // Choosing music for one's own album shows no toast, so the result is null.
        assertNull(useMusicFor(page));
        web(page).loadUrl("about:blank"); // 音乐管理盖在上面时
        c.pause().resume();
        // After resume the page loads the edit URL again, replacing the blank page loaded above.
        assertEquals(edit, shadowOf(web(page)).getLastLoadedUrl());
        upload(3, "3gpp");
        web(page).loadUrl("about:blank"); // 语音管理盖在上面时
        // With rows 0 the wait needs only one voice row, while the music choice waits for more
        // than one.
        assertNull(use(page, VoiceManagerActivity.class, R.id.voice_manager_listview, R.id.action_view, 0, "voiceBless", ""));
        c.pause().resume();
        assertEquals(edit, shadowOf(web(page)).getLastLoadedUrl());
        js(page, "getAlbumName", "别人的相册", others);
        // Switching the album id to the other user's album makes the same music choice fail with
        // the album-not-found toast.
        assertEquals("相册不存在", useMusicFor(page));
    }

    /** 编辑页上点“换音乐”，在音乐管理里点第一首的“添加”；返回提示文字 */
    private String useMusicFor(View page) throws Exception {
        // The music list is waited on until it holds more than one row.
        return use(page, MusicManagerActivity.class, R.id.usr_music_listview, R.id.btn_add, 1, "changeMusic", "", "");
    }

    /** 编辑页调 JS 桥 call，在打开的管理页（多于 rows 行时）点第一行的按钮；返回提示文字 */
    private String use(View page, Class<? extends Activity> type, int listId, int button, int rows, String call, String... args)
            throws Exception {
        js(page, call, args);
        Activity manager = launch(type, nextStarted());
        ListView list = (ListView) manager.findViewById(listId);
        // Waiting for more than rows entries keeps the tap from landing before the list data
        // arrives.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > rows);
        // The toast record is reset before the tap, so toastText returns only what this choice
        // shows, or null.
        ShadowToast.reset();
        tap(row(manager, list, 0).findViewById(button));
        waitUntil(manager::isFinishing);
        return toastText();
    }

    @Test
    public void recordingRowsPlayAndSelect() throws Exception {
        // The recording adapter and list also keep static selection state, which is cleared before
        // launch.
        SelectAdapter.selectedItems.clear();
        SelectAdapter.checkedStates.clear();
        SelectAdapter.selectedCount = 0;
        RecordListActivity.selectedIndex = -1;
        String first = sdFile("WeiJuMei/sound_recorder", "r1.3gpp", new byte[100]);
        // notes.txt sits in the same folder, but only one row is expected, so only the recording
        // file is listed.
        sdFile("WeiJuMei/sound_recorder", "notes.txt", new byte[1]);
        RecordListActivity records = launch(RecordListActivity.class, new Intent().putExtra("record", 1));
        ListView list = (ListView) records.findViewById(R.id.voiceList);
        waitUntil(() -> { later(600); return list.getAdapter() != null; });
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(row(records, list, 0), 0, 0);
        assertEquals(View.VISIBLE, row(records, list, 0).findViewById(R.id.selectpic).getVisibility());
        // The row click marks the row and starts playback of the path returned by sdFile.
        assertEquals(first, shadowOf(records).getNextStartedService().getStringExtra("url"));
        // Ticking the checkbox is separate from the row click and brings up the bottom bar.
        tap(row(records, list, 0).findViewById(R.id.checkbox));
        assertEquals(View.VISIBLE, records.findViewById(R.id.bottom_bar).getVisibility());
    }
}
