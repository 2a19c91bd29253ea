/*
 * Builds the share sheet: a ListView in a PopupWindow, with width from share_sheet_width and
 * height in dp, rows drawn by ShareSheetAdapter from the items list held here. Entries are
 * appended with setItems or swapped wholesale with replaceItems. show drops the sheet below an
 * anchor, and setHeight replaces the window, so it must be called before show.
 */
package com.garbenix.weijumei.common;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.model.MenuItem2;
import com.garbenix.weijumei.util.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShareSheetPopup {

  private ListView listView;
  private PopupWindow popupWindow;
  /**
   * Package-private so ShareSheetAdapter can read it; each element is cast to MenuItem2 when
   * added.
   */
  List items;
  Context context;
  View contentView;

  public ShareSheetPopup(Context context) {
    this.context = context;
    items = new ArrayList();
    contentView = LayoutInflater.from(context).inflate(R.layout.popup_share_sheet, null);
    listView = (ListView) contentView.findViewById(R.id.listView);
    listView.setAdapter(new ShareSheetAdapter(this));
    listView.setFocusableInTouchMode(true);
    listView.setFocusable(true);
    popupWindow = new PopupWindow(contentView, context.getResources()
        .getDimensionPixelSize(R.dimen.share_sheet_width), AppUtils.dpToPx(context.getResources(), 252.0F));
    popupWindow.setBackgroundDrawable(new BitmapDrawable());
  }

  public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
    listView.setOnItemClickListener(listener);
  }

  public void setHeight(int height) {
    popupWindow = new PopupWindow(contentView, context.getResources()
        .getDimensionPixelSize(R.dimen.share_sheet_width), AppUtils.dpToPx(context.getResources(), height));
    popupWindow.setBackgroundDrawable(new BitmapDrawable());
  }

  public void setItems(List objects) {
    for(Iterator iterator = objects.iterator(); iterator.hasNext();) {
      MenuItem2 item = (MenuItem2) iterator.next();
      items.add(item);
    }
  }

  public void replaceItems(List objects) {
    // Assigns a new list rather than clearing the old one; the adapter reads popup.items on each
    // call, so it follows the new list.
    items = new ArrayList();
    for(Iterator iterator = objects.iterator(); iterator.hasNext();) {
      MenuItem2 item = (MenuItem2) iterator.next();
      items.add(item);
    }
  }

  public void show(View parent) {
    // Shifts 20 pixels left and 13 dp down from the anchor's lower-left corner. Focus and
    // outside-touch flags are applied to the visible window through update().
    popupWindow.showAsDropDown(parent, -20, AppUtils.dpToPx(context.getResources(), 13.0F));
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(true);
    popupWindow.update();
  }

  public void dismiss() {
    popupWindow.dismiss();
  }
}
