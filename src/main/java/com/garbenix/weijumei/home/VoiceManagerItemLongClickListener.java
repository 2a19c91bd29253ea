/*
 * A long press opens VoiceOperateActivity with the row position as the position extra and gives a
 * short vibration.
 */
package com.garbenix.weijumei.home;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;

import com.garbenix.weijumei.common.LoadApp;

class VoiceManagerItemLongClickListener implements AdapterView.OnItemLongClickListener {

  final VoiceManagerActivity activity;

  VoiceManagerItemLongClickListener(VoiceManagerActivity activity) {
    this.activity = activity;
  }

  @Override public boolean onItemLongClick(AdapterView<?> parent, View v, int pos, long id) {
    Intent intent = new Intent();
    intent.putExtra("position", pos);
    intent.setClass(LoadApp.getAppContext(), VoiceOperateActivity.class);
    activity.startActivity(intent);

    // 获取系统震动服务
    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
    // The pattern waits 100 ms and then vibrates for 30 ms, and repeat index -1 plays it only
    // once.
    vibrator.vibrate(new long[] { 100L, 30L }, -1);

    // Returning true consumes the long press, so no ordinary click follows.
    return true;
  }

}
