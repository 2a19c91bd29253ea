/*
 * Feeds the share sheet's ListView from its popup's items list, one row per MenuItem2 showing its
 * icon and its title in black. New rows get a ViewHolder stored as their tag, and recycled rows
 * take it back from the tag.
 */
package com.garbenix.weijumei.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.model.MenuItem2;

final class ShareSheetAdapter extends BaseAdapter {

  final ShareSheetPopup popup;

  ShareSheetAdapter(ShareSheetPopup shareSheetPopup) {
    super();
    popup = shareSheetPopup;
  }

  @Override
  public int getCount() {
    // Reads popup.items on every call, so after replaceItems swaps in a new list object this
    // adapter uses that new list.
    return popup.items.size();
  }

  @Override
  public Object getItem(int position) {
    return popup.items.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the id; nothing ties it to the item itself.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder = null;
    if (convertView == null) {
      // Passes the parent with attachToRoot false, so the row's layout params resolve against the
      // ListView while the ListView still adds the row itself.
      convertView = LayoutInflater.from(popup.context).inflate(
          R.layout.popup_menu_share_item, parent, false);
      holder = new ViewHolder(this);
      holder.imageView = (ImageView) convertView.findViewById(R.id.icon);
      holder.textView = (TextView) convertView.findViewById(R.id.title);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    // Every bind resets the icon, text and colour, because a recycled row keeps the previous
    // item's values.
    holder.imageView.setBackgroundResource(((MenuItem2) popup.items
        .get(position)).getIcon());
    holder.textView.setText(((MenuItem2)popup.items.get(position)).getTitle());
    holder.textView.setTextColor(popup.context.getResources().getColor(
        R.color.black));
    return convertView;
  }
}
