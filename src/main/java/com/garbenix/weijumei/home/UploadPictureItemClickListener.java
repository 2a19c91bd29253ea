/*
 * Opens PhotoPickActivity for the tapped picture folder. The folder's name is the key into
 * folderMap that yields its path list, which is passed as picList. The whole folderMap and the
 * folder list go along as serializable extras.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.bean.PictureGroup;
import com.garbenix.weijumei.common.LoadApp;

import java.util.ArrayList;
import java.util.List;

class UploadPictureItemClickListener implements AdapterView.OnItemClickListener {

  final UploadPictureActivity activity;

  UploadPictureItemClickListener(UploadPictureActivity activity) {
    this.activity = activity;
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The row's PictureGroup name is used as the key into folderMap, which UploadPictureLoadTask
    // fills by parent-directory name.
    final List<String> list = (List<String>) activity.folderMap.get(
        ((PictureGroup) activity.pictures.get(position)).getName());
    Intent intent = new Intent(LoadApp.getAppContext(), PhotoPickActivity.class);

    // The cast holds because UploadPictureLoadTask stores each folder's paths in an ArrayList.
    intent.putStringArrayListExtra("picList", (ArrayList<String>) list);

    Bundle bundle = new Bundle();
    bundle.putSerializable("picGroups", activity.folderMap);
    bundle.putSerializable("imgBeanList", (ArrayList<PictureGroup>) activity.pictures);
    intent.putExtras(bundle);

    activity.enterAnimation(intent, R.animator.out_to_left);
  }

}
