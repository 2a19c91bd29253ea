/*
 * Builds a drop-down share menu: a ListView inside a PopupWindow, with width from a dimension
 * resource and height in dp. ShareMenuAdapter supplies the rows from the items list this class
 * owns. Callers add MenuItem2 entries with setItems, attach a click listener and call show under
 * an anchor view. setHeight builds a new window, so it must run before show.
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

public class ShareMenuPopup {

  private ListView listView;
  private PopupWindow popupWindow;
  /**
   * Package-private so ShareMenuAdapter can read it; every element is a MenuItem2, since setItems
   * casts each one.
   */
  List items;
  Context context;
  View contentView;

  public ShareMenuPopup(Context context) {
    this.context = context;
    items = new ArrayList();
    contentView = LayoutInflater.from(context).inflate(R.layout.popup_menu_share, null);
    listView = (ListView) contentView.findViewById(R.id.listView);
    listView.setAdapter(new ShareMenuAdapter(this));
    listView.setFocusableInTouchMode(true);
    listView.setFocusable(true);
    // The default height is 275 dp, converted to device pixels by AppUtils.dpToPx.
    popupWindow = new PopupWindow(contentView, context.getResources()
        .getDimensionPixelSize(R.dimen.button_main_pop_menu), AppUtils.dpToPx(
        context.getResources(), 275.0F));
    // A background drawable is set so outside touches can close the window, together with
    // setOutsideTouchable in show.
    popupWindow.setBackgroundDrawable(new BitmapDrawable());
  }

  public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
    listView.setOnItemClickListener(listener);
  }

  public void setHeight(int height) {
    // Wraps the same content view, so the list and its click listener carry over into the new
    // window.
    popupWindow = new PopupWindow(contentView, context.getResources()
        .getDimensionPixelSize(R.dimen.button_main_pop_menu), AppUtils.dpToPx(
        context.getResources(), height));
    popupWindow.setBackgroundDrawable(new BitmapDrawable());
  }

  public void setItems(List objects) {
    // Appends rather than replaces, so a second call keeps the first batch; a non-MenuItem2
    // element makes the cast throw.
    for(Iterator iterator = objects.iterator(); iterator.hasNext();) {
      MenuItem2 item = (MenuItem2) iterator.next();
      items.add(item);
    }
  }

  public void show(View parent) {
    // Anchors below parent with no horizontal shift and a vertical shift from share_menu_pading.
    // Focus and outside-touch are set after showing, so update() applies them to the visible
    // window.
    popupWindow.showAsDropDown(parent, 0, context.getResources()
        .getDimensionPixelSize(R.dimen.share_menu_pading));
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(true);
    popupWindow.update();
  }

  public void dismiss() {
    popupWindow.dismiss();
  }
}
