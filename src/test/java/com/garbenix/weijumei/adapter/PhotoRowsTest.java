/*
 * Seeds pictures in folders and drives the folder grid, the picture picker grid, the album switch
 * popup and the publish grid. The picker is kept in two fields so a later step can read its views
 * and tear it down, and pickerGrid fills both. The adapters keep selection in static fields, so
 * each test starts by clearing them.
 */
package com.garbenix.weijumei.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.home.AppsPublishActivity;
import com.garbenix.weijumei.home.PhotoPickActivity;
import com.garbenix.weijumei.home.PhotoPickPopActivity;
import com.garbenix.weijumei.home.UploadPictureActivity;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** 本机图片：相册文件夹格子、选图格子（最多 9 张、看大图）、切换相册弹窗 */
public class PhotoRowsTest extends RowsTestBase {

    /**
     * Set by pickerGrid each time a picker is opened; addPictures destroys that picker before the
     * next one opens.
     */
    private PhotoPickActivity picker;
    private ActivityController<PhotoPickActivity> pickerCtl;

    @org.junit.Before
    public void noSelection() {
        SelectableImageAdapter.selectedCount = 0;
        SelectableImageAdapter.checkedStates.clear();
        // cachedSongs is cleared too because the publish test counts its entries at the end.
        AppUtils.cachedSongs.clear();
        AppConfig.loadedCount = 0;
    }

    private GridView pickerGrid(ActivityController<PhotoPickActivity> c) {
        // Sets up the controller and stores both it and its activity, then waits for the grid
        // adapter.
        picker = (pickerCtl = c).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.image_grid);
        waitUntil(() -> grid.getAdapter() != null);
        return grid;
    }

    private static ActivityController<PhotoPickActivity> pick(int type) {
        // type selects the picker mode; the publish grid opens it with -2, and the tests here use
        // 1.
        return Robolectric.buildActivity(PhotoPickActivity.class, new Intent().putExtra("type", type));
    }

    @Test
    public void folderCellOpensPickerWithItsPictures() throws Exception {
        picture("Camera", "a.png");
        picture("Camera", "b.png");
        picture("Screenshots", "c.png");
        UploadPictureActivity upload = launch(UploadPictureActivity.class);
        GridView folders = (GridView) upload.findViewById(R.id.gridview_picture);
        waitUntil(() -> folders.getAdapter() != null);
        // Three pictures in two folders give two folder cells.
        assertEquals(2, folders.getAdapter().getCount());
        // The folder order is not fixed, so the Camera cell is found by its title.
        int camera = text(row(upload, folders, 0), R.id.ivi_game_photo_title).equals("Camera") ? 0 : 1;
        View cell = row(upload, folders, camera);
        assertEquals("2", text(cell, R.id.ivi_game_photo_count));
        folders.performItemClick(cell, camera, camera);
        Intent open = nextStarted();
        // Opening the Camera folder passes its two picture paths.
        assertEquals(2, open.getStringArrayListExtra("picList").size());
    }

    @Test
    public void selectsAtMostNinePicturesAndPreviewsOne() throws Exception {
        for (int i = 0; i < 10; i++) picture("Camera", i + ".png");
        GridView grid = pickerGrid(pick(1));
        // Ten checkbox taps: the first nine succeed and the tenth is refused.
        for (int i = 0; i < 10; i++) tap(row(picker, grid, i).findViewById(R.id.checkbox));
        assertEquals("完成(9/9)", text(picker.getWindow().getDecorView(), R.id.submit_action));
        // Row 9 is the tenth picture and stays unchecked.
        assertFalse(((CheckBox) row(picker, grid, 9).findViewById(R.id.checkbox)).isChecked());
        assertEquals("最多只能选择9张图片", toastText());

        // Tapping the photo rather than its checkbox opens the big view.
        tap(row(picker, grid, 3).findViewById(R.id.photo));
        Intent big = nextStarted();
        assertEquals(3, big.getIntExtra("position", -1));
        // The big view gets all ten pictures and the tapped position, not just the nine selected.
        assertEquals(10, big.getStringArrayListExtra("data").size());
    }

    @Test
    public void albumPopupSwitchesGroupAndDropsSelection() throws Exception {
        picture("Camera", "a.png");
        picture("Screenshots", "b.png");
        ActivityController<PhotoPickActivity> c = pick(1);
        GridView grid = pickerGrid(c);
        // One picture is selected before switching so the test can see the switch drop it.
        tap(row(picker, grid, 0).findViewById(R.id.checkbox));
        tap(picker.findViewById(R.id.group_zone));
        PhotoPickPopActivity pop = launch(PhotoPickPopActivity.class, nextStarted());
        ListView groups = (ListView) pop.findViewById(R.id.albums);
        // Two folders give three entries in the popup.
        assertEquals(3, groups.getAdapter().getCount());
        String name = text(row(pop, groups, 1), R.id.item_move_to_title);
        groups.performItemClick(row(pop, groups, 1), 1, 1);
        assertTrue(pop.isFinishing());
        // The picker applies the chosen group when it resumes after the popup finishes.
        c.pause().resume();
        assertEquals(name, text(picker.getWindow().getDecorView(), R.id.group_name));
        // The new group has one picture, the selection bar is hidden and its checkbox is clear.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(View.GONE, picker.findViewById(R.id.selection_bar).getVisibility());
        assertFalse(((CheckBox) row(picker, grid, 0).findViewById(R.id.checkbox)).isChecked());
    }

    /** 发布到应用圈：添加格子选图，图片上的角标移除 */
    @Test
    public void publishGridAddsAndRemovesPictures() throws Exception {
        for (int i = 0; i < 3; i++) picture("Camera", i + ".png");
        ActivityController<AppsPublishActivity> c = Robolectric.buildActivity(AppsPublishActivity.class,
                new Intent().putExtra("workstype", "app_musiccard"));
        AppsPublishActivity publish = c.setup().get();
        GridView grid = (GridView) publish.findViewById(R.id.photoGrid);
        // With no pictures the grid holds only the add cell.
        assertEquals(1, grid.getAdapter().getCount());
        // Adds three pictures through the add cell at position 0, so the grid grows to four cells.
        addPictures(publish, grid, 0, 0, 1, 2);
        c.pause().resume();
        waitUntil(() -> grid.getAdapter().getCount() == 4);

        // Each tap on the badge of cell 0 removes that picture, so two taps leave one picture and
        // the add cell.
        tap(row(publish, grid, 0).findViewById(R.id.isselected));
        tap(row(publish, grid, 0).findViewById(R.id.isselected));
        assertEquals(2, grid.getAdapter().getCount());
        // The add cell is now at position 1, after the one remaining picture.
        addPictures(publish, grid, 1, 0);
        c.pause().resume();
        waitUntil(() -> grid.getAdapter().getCount() == 3);
        // Three cells are two pictures plus the add cell, and cachedSongs is expected to hold two
        // entries to match.
        assertEquals(2, AppUtils.cachedSongs.size());
    }

    /** 点“添加”格子，在选图界面勾选这些格子后点完成 */
    private void addPictures(AppsPublishActivity publish, GridView grid, int addCell, int... cells) {
        grid.performItemClick(row(publish, grid, addCell), addCell, addCell);
        Intent open = nextStarted();
        // The picker is opened in mode -2 when reached from the publish grid.
        assertEquals(-2, open.getIntExtra("type", 0));
        GridView photos = pickerGrid(Robolectric.buildActivity(PhotoPickActivity.class, open));
        for (int i : cells) tap(row(picker, photos, i).findViewById(R.id.checkbox));
        // Tapping the submit zone hands the picks back and finishes the picker.
        tap(picker.findViewById(R.id.submit_zone));
        assertTrue(picker.isFinishing());
        // The picker controller is torn down so the next pickerGrid call starts a fresh one.
        pickerCtl.pause().stop().destroy();
    }
}
