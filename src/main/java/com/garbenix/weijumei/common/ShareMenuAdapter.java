/*
 * Feeds the share menu's ListView from the owning popup's items list, one row per MenuItem2
 * showing its icon and its title in black. Rows are recycled: a new row gets a ShareMenuViewHolder
 * stored as its tag, and a reused row takes the holder back from that tag.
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

final class ShareMenuAdapter extends BaseAdapter {

  final ShareMenuPopup popup;

  ShareMenuAdapter(ShareMenuPopup popup) {
    super();
    this.popup = popup;
  }

  @Override
  public int getCount() {
    // Reads the popup's list on every call rather than keeping a copy.
    return popup.items.size();
  }

  @Override
  public Object getItem(int i) {
    return popup.items.get(i);
  }

  @Override
  public long getItemId(int i) {
    // The position doubles as the id, so an id only matches an item while the list order is
    // unchanged.
    return i;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ShareMenuViewHolder holder = null;

    if (convertView == null) {
      // Inflated without a parent, so the row root's layout attributes have no parent to resolve
      // against.
      convertView = LayoutInflater.from(popup.context).inflate(R.layout.popup_menu_share_item, null);
      holder = new ShareMenuViewHolder(this);
      holder.icon = (ImageView) convertView.findViewById(R.id.icon);
      holder.title = (TextView) convertView.findViewById(R.id.title);
      convertView.setTag(holder);
    } else {
      holder = (ShareMenuViewHolder) convertView.getTag();
    }

    // Every bind resets the icon, title and colour, because a recycled row still shows the
    // previous item.
    holder.icon.setBackgroundResource(((MenuItem2) popup.items.get(position)).getIcon());
    holder.title.setText(((MenuItem2) popup.items.get(position)).getTitle());
    holder.title.setTextColor(popup.context.getResources().getColor(R.color.black));
    return convertView;
  }
}
