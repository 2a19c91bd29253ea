/*
 * Lists UserItem entries as an icon and a label from forum_share_user_list_item, reusing rows
 * through a UserHolder kept in each row's tag. getView loads the item's drawable resource id with
 * Glide and sets its title. Any failure is printed, and the row is returned in whatever state it
 * reached.
 */
package com.garbenix.weijumei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.bean.UserItem;

import java.util.List;

public class UserAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List items;
    private Context context;

    public UserAdapter(List items, Context context) {

        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // items must be non-null; there is no null check.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View itemView = convertView;
        UserHolder holder;

        try{

            if (itemView != null){
                holder = (UserHolder) itemView.getTag();
            }

            else{

                itemView =  inflater.inflate(R.layout.forum_share_user_list_item, parent, false);
                holder = new UserHolder(this);

                holder.image = (ImageView) itemView.findViewById(R.id.user_icon);
                holder.label = (TextView) itemView.findViewById(R.id.label);

                itemView.setTag(holder);
            }

            // The resource id is boxed to an Integer for Glide's fromResource request.
            Glide.with(context).fromResource().load(Integer.valueOf(((UserItem) items.get(position)).getIconRes())).into(holder.image);
            holder.label.setText(((UserItem) items.get(position)).getTitle());
        }

        catch (Exception e) {e.printStackTrace();}

        return itemView;
    }
}
