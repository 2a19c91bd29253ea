// Stand-in for the Egret runtime launcher (com.org.egret.egretruntimelauncher.utils): its debug log.
package com.org.egret.egretruntimelauncher.utils;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
