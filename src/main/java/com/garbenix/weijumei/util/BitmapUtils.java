// Saves a bitmap as a JPEG file.
package com.garbenix.weijumei.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    public static void saveBitmap(String dir, String name, Bitmap bitmap) throws IOException {
        // Creates the folder if needed; a folder that already exists is fine.
        new File(dir).mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, name));
        // Always JPEG at quality 100, whatever extension the name has; an existing file of that
        // name is overwritten.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
    }
}
