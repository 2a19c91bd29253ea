/*
 * Checks the upload entry points: the type chooser grid, the upload manager's three targets and
 * login gate, uploading a local song, the expired-session path, and the picture folder listing.
 * Media is registered under the "media" authority so the pages' media queries read rows the tests
 * put in its static lists. The file helper writes zero-filled files under external storage so the
 * _data paths in those rows exist. songSelected prepares one song, launches UploadMusicActivity,
 * lays out its window and ticks the first row, and two tests then upload that song.
 */
package com.garbenix.weijumei.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.garbenix.weijumei.AppTest;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.bean.PictureGroup;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppConfig;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class UploadTest extends AppTest {

    /** 手机上的媒体库：这些歌曲和图片 */
    public static class Media extends ContentProvider {
        /**
         * These are the rows query returns; each test clears and refills a list before registering
         * the provider. Song rows must follow the nine audio columns in order, and picture rows
         * the three image columns.
         */
        static final List<Object[]> songs = new ArrayList<>(), pictures = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Any URI whose path contains "audio" gets the song columns and everything else the
            // image columns. Projection, selection, arguments and sort order are ignored, so every
            // stored row is returned.
            boolean audio = uri.getPath().contains("audio");
            MatrixCursor c = new MatrixCursor(audio ? new String[]{"_id", "title", "artist", "duration", "_size", "_data", "album", "album_id", "is_music"}
                    : new String[]{"_id", "_data", "mime_type"});
            for (Object[] row : audio ? songs : pictures) c.addRow(row);
            return c;
        }

        /**
         * Only query is used; the other operations do nothing.
         */
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Writes size zero bytes at path under external storage, creating parent folders, and returns
     * the file's path for the _data column; e.g. file("Music/haikuo.mp3", 4096) leaves a 4096-byte
     * file.
     */
    private static String file(String path, int size) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f.getPath();
    }

    /**
     * Advances the main looper clock by ms, running tasks posted with delays up to that point.
     */
    private static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Fires an item click at pos with an id equal to pos, then drains the main looper so posted
     * work has run before any assert.
     */
    private static void pick(AdapterView<?> list, int pos) {
        list.performItemClick(null, pos, pos);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void uploadTypeChooserOffersThreeTypes() {
        UploadActivity chooser = launch(UploadActivity.class);
        AdapterView<?> grid = (AdapterView<?>) chooser.findViewById(R.id.gridview_upload);
        assertEquals(3, grid.getAdapter().getCount());
        pick(grid, 2);
        // The third item only toasts its index instead of opening a page.
        assertEquals("2", toastText());
        click(chooser, R.id.close_upload_iv);
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void uploadManagerOpensPicturesMusicAndRecordingsAndAsksToLogInFirst() throws Exception {
        // An empty session counts as logged out, so the first pick opens LoginActivity instead of
        // an upload page.
        LoadApp.setSessionId("");
        UploadManagerActivity manager = launch(UploadManagerActivity.class);
        AdapterView<?> list = (AdapterView<?>) manager.findViewById(R.id.listView);
        pick(list, 1);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        loggedInUser("上传者");
        // Once the user is logged in, positions 0, 1 and 2 open the picture, music and recorder
        // pages in that order.
        Class<?>[] opened = {UploadPictureActivity.class, UploadMusicActivity.class, RecordActivity.class};
        for (int i = 0; i < 3; i++) {
            pick(list, i);
            assertEquals(opened[i].getName(), nextStarted().getComponent().getClassName());
        }
        assertEquals(2, AppConfig.musicManagerMode);
        assertEquals("-1", AppConfig.uploadDirId);
    }

    /** 上传音乐页（以调用方的 Intent 打开），选中手机里的一首歌 */
    private static UploadMusicActivity songSelected(Intent intent) throws Exception {
        com.garbenix.weijumei.adapter.MusicAdapter.selectedPosition = -1; // 静态的选中状态，新进程里为初值
        // Marks external storage mounted, then registers one song whose file exists on disk with
        // the same 4096-byte size as its row.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Media.songs.clear();
        Media.songs.add(new Object[]{5L, "海阔天空", "Beyond", 240000L, 4096L, file("Music/haikuo.mp3", 4096), "专辑", 1L, 1});
        Robolectric.buildContentProvider(Media.class).create("media");
        UploadMusicActivity upload = launch(UploadMusicActivity.class, intent);
        // The song list fills later; each poll advances the looper 100 ms until the adapter is
        // set.
        waitUntil(() -> { pass(100); return upload.songListView.getAdapter() != null; });
        View root = upload.getWindow().getDecorView();
        // Measures and lays out the window at 480x800 so the list creates row views; without a
        // layout pass getChildAt(0) returns null.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        // Tapping the first row's favorite icon selects the song, and the delete bar must then be
        // visible.
        upload.songListView.getChildAt(0).findViewById(R.id.favorite_icon).performClick();
        assertEquals(View.VISIBLE, upload.findViewById(R.id.delete_bar).getVisibility());
        return upload;
    }

    @Test
    public void selectedLocalSongIsUploadedAsTheUsersMusic() throws Exception {
        loggedInUser("歌手");
        // Built through a controller so it can be paused, stopped and restarted around the upload.
        // Its intent comes from ProfileTest.fromMeTab for the local-music entry.
        ActivityController<MusicManagerActivity> mine = Robolectric.buildActivity(MusicManagerActivity.class, ProfileTest.fromMeTab(R.id.layout_local_music)).setup();
        // The list starts empty because the new user has no music yet.
        waitUntil(() -> mine.get().emptyHintLayout.getVisibility() == View.VISIBLE);
        click(mine.get(), R.id.common_add_layout); // 我的音乐里点“上传”
        UploadMusicActivity upload = songSelected(nextStarted());
        // Moves the music manager to the background while the upload page is in front.
        mine.pause().stop();
        click(upload, R.id.ll_upload);
        waitUntil(() -> "上传成功".equals(toastText()));
        assertTrue(upload.isFinishing());
        mine.restart().resume(); // 回到我的音乐：列表里有这首歌
        // On return the list reloads with the uploaded song; musicList is static, so its size is
        // read on the class.
        waitUntil(() -> MusicManagerActivity.musicList.size() == 1);
        assertEquals(View.GONE, mine.get().emptyHintLayout.getVisibility());
        // Type 2 lists the user's music on the server; the stored name is the file's base name and
        // the size is the 4096 bytes written.
        JSONArray music = api("File", "list", "type", "2", "sessionid", LoadApp.getSessionId()).getJSONArray("data");
        assertEquals("haikuo.mp3", music.getJSONObject(0).getString("name"));
        assertEquals(4096, music.getJSONObject(0).getLong("size"));
    }

    @Test
    public void uploadWithAnExpiredSessionSaysSoAndLogsOut() throws Exception {
        loggedInUser("歌手");
        // The session is swapped after login so the upload is refused; the page must clear the
        // session and reset the static uploading flag.
        LoadApp.setSessionId("expired");
        click(songSelected(new Intent()), R.id.ll_upload);
        waitUntil(() -> "登录已过期，请重新登录".equals(toastText()));
        assertEquals("", LoadApp.getSessionId());
        assertFalse(UploadMusicActivity.uploading);
    }

    @Test
    public void pictureFoldersAreListedAndATappedFolderOpensItsPictures() throws Exception {
        // Three pictures in two folders, a and b in Camera and c in Pictures, so two groups are
        // expected.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Media.pictures.clear();
        String a = file("DCIM/Camera/a.jpg", 10), b = file("DCIM/Camera/b.jpg", 10), c = file("Pictures/c.png", 10);
        Media.pictures.add(new Object[]{1L, a, "image/jpeg"});
        Media.pictures.add(new Object[]{2L, b, "image/jpeg"});
        Media.pictures.add(new Object[]{3L, c, "image/png"});
        Robolectric.buildContentProvider(Media.class).create("media");
        UploadPictureActivity folders = launch(UploadPictureActivity.class);
        waitUntil(() -> { pass(100); return folders.gridView.getAdapter() != null; });
        assertEquals(2, folders.gridView.getAdapter().getCount());
        // The group order is not fixed, so the test finds which index holds Camera.
        int camera = ((PictureGroup) folders.pictures.get(0)).getName().equals("Camera") ? 0 : 1;
        assertEquals(2, ((PictureGroup) folders.pictures.get(camera)).getCount());
        pick(folders.gridView, camera);
        Intent next = nextStarted();
        assertEquals(PhotoPickActivity.class.getName(), next.getComponent().getClassName());
        PhotoPickActivity photos = launch(PhotoPickActivity.class, next);
        GridView grid = (GridView) photos.findViewById(R.id.image_grid);
        // The photo grid also fills after launch; poll in 100 ms steps.
        waitUntil(() -> { pass(100); return grid.getAdapter() != null; });
        assertEquals("Camera", ((TextView) photos.findViewById(R.id.titletext)).getText().toString());
        assertEquals(2, grid.getAdapter().getCount());
    }
}
