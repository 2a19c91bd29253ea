/*
 * Chrome client for MarkActivity's X5 web view. It drives the page-load progress bar and answers a
 * page's file input with a chooser offering the gallery and, if a photo file can be created, the
 * camera. The pending callback and the camera file URI are stored on the activity for its result
 * handling.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.io.File;

class MarkChromeClient extends WebChromeClient {
    final MarkActivity activity;

    MarkChromeClient(MarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        // The bar is hidden only at 100; MarkWebViewClient shows it again when the next link
        // starts loading.
        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        }
        super.onProgressChanged(view, newProgress);
    }

    // 网页选择文件：图库或拍照，结果在 MarkActivity.onActivityResult（请求码 1）
    public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
        // Stored before the chooser starts, so the activity can answer the page once the picker
        // returns.
        activity.filePathCallback = callback;
        Intent chooser = Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*"), null);
        // If createImageFile throws, the chooser still opens with the gallery only, and cameraUri
        // keeps its previous value.
        try {
            File photo = activity.createImageFile();
            // Kept as a string because a capture with EXTRA_OUTPUT writes the photo to this file
            // instead of returning it in the result.
            activity.cameraUri = Uri.fromFile(photo).toString();
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo)) });
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.startActivityForResult(chooser, 1);
    }
}
