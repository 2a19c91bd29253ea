/*
 * On message 1, turns the activity's folderMap into the picture folder list through
 * buildFolderList. It shows that list in the grid when the list is non-empty, and closes the
 * loading dialog in either case.
 */
package com.garbenix.weijumei.home;

import android.os.Handler;
import android.os.Message;

import com.garbenix.weijumei.adapter.ItemListAdapter;
import com.garbenix.weijumei.common.LoadApp;

class UploadPictureMessageHandler extends Handler {

  final UploadPictureActivity activity;

  UploadPictureMessageHandler(UploadPictureActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
      case 1: {
        activity.pictures = activity.buildFolderList(activity.folderMap);

        // A null or empty list leaves whatever adapter the grid already had.
        if (activity.pictures != null && activity.pictures.size() > 0) {
          //设置适配器
          final ItemListAdapter adapter = new ItemListAdapter(LoadApp.getAppContext(), activity.pictures);
          activity.gridView.setAdapter(adapter);
        }
        activity.dismissLoadingDialog();
        break;
      }
      default:
        break;
    }
  }

}
