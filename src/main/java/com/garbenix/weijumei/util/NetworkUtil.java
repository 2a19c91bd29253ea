// Network helpers: connectivity check, picture download, QQ login cancelled notice.
package com.garbenix.weijumei.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.garbenix.weijumei.common.LoadApp;

import java.io.InputStream;
import java.net.URL;

public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        // getActiveNetworkInfo is null when no network is active, which counts as offline.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static Bitmap loadBitmap(String url) {
        try {
            // Blocks while downloading, so it must run off the main thread, where Android refuses
            // network access. Any failure gives null, and so does data BitmapFactory cannot
            // decode.
            InputStream in = new URL(url).openStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void notifyCancelled() {
        // Uses the application context, so the toast shows even after the calling screen closes;
        // the text is the platform's own Cancel string.
        Toast.makeText(LoadApp.getAppContext(), android.R.string.cancel, Toast.LENGTH_SHORT).show();
    }
}
