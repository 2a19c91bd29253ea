/*
 * Checks the clear cache dialog opened from settings: cancel keeps a file in the cache directory,
 * confirm deletes it, and settings shows 0 B once it resumes. Settings runs through a controller
 * so it can be paused while the dialog is in front and resumed to recompute the size.
 */
package com.garbenix.weijumei.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.garbenix.weijumei.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

public class ClearCacheTest extends HomeAcBase {

    @Test
    public void cancelKeepsTheCacheAndConfirmEmptiesItAndSettingsShowsTheNewSize() throws Exception {
        // A 4096 byte file makes the size shown in settings non-zero.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        ActivityController<SetActivity> c = Robolectric.buildActivity(SetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SetActivity.class)).setup();
        assertFalse("0 B".equals(text(c.get(), R.id.cache_size_set)));
        click(c.get(), R.id.set_clear_cache);
        Intent ask = opened(ClearCacheActivity.class);
        ClearCacheActivity dialog = launch(ClearCacheActivity.class, ask);
        click(dialog, R.id.dialog_btn_cancel);
        assertTrue(dialog.isFinishing() && cached.exists());
        // The dialog is launched again from the same intent because cancel finished the first one.
        dialog = launch(ClearCacheActivity.class, ask);
        c.pause();
        click(dialog, R.id.dialog_btn_ok);
        assertTrue(dialog.isFinishing());
        assertFalse(cached.exists());
        c.resume();
        // Resuming must refresh the size label, which is how 0 B appears.
        assertEquals("0 B", text(c.get(), R.id.cache_size_set));
    }
}
