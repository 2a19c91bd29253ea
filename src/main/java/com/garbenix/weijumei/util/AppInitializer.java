// Start-up work of the app process: makes the app's folder on the storage card.
package com.garbenix.weijumei.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class AppInitializer {

    private static final AppInitializer instance = new AppInitializer();

    public static AppInitializer getInstance() {
        return instance;
    }

    /**
     * The context is not used. mkdirs also creates WeiJuMei and does nothing if the folder already
     * exists.
     */
    public void init(Context context) {
        new File(Environment.getExternalStorageDirectory(), "WeiJuMei/Download").mkdirs();
    }
}
