/*
 * Shows DynamicItem entries in one row layout, reusing rows through a DynamicViewHolder kept as
 * the view tag. getView binds the avatar, nickname, content and formatted time, then sets the
 * image visibility and description text from the item's delete flag, comment id and work id. Each
 * row container carries its position as a tag and shares one DynamicClickListener, which reads
 * items, context and listType back from this adapter.
 */
package com.garbenix.weijumei.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.bean.DynamicItem;
import com.garbenix.weijumei.customize.RoundImageView;
import com.garbenix.weijumei.util.AppUtils;

import java.util.List;
import java.util.Locale;

public class DynamicListAdapter extends BaseAdapter {

    List items;
    Context context;
    Resources resources;
    View.OnClickListener clickListener = new DynamicClickListener(this);
    /**
     * Read by DynamicClickListener, where 1 gives type extra 5 and any other value 6.
     */
    int listType;

    private LayoutInflater inflater;

    public DynamicListAdapter(Context context, List items, int type, Resources resources) {
        this.items = items;
        this.context = context;
        this.resources = resources;
        this.listType = type;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list is shown as zero rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            DynamicViewHolder holder;
            // A recycled row already has its holder as the tag, so no views are looked up again.
            if (convertView != null) {
                holder = (DynamicViewHolder) convertView.getTag();
            } else {
                holder = new DynamicViewHolder(this);
                convertView = inflater.inflate(R.layout.item_dynamic, parent, false);
                holder.avatar = (RoundImageView) convertView.findViewById(R.id.item_avatar);
                holder.container = (RelativeLayout) convertView.findViewById(R.id.item_container);
                holder.image = (ImageView) convertView.findViewById(R.id.item_image);
                holder.descText = (TextView) convertView.findViewById(R.id.item_desc);
                holder.titleText = (TextView) convertView.findViewById(R.id.item_name);
                holder.dateText = (TextView) convertView.findViewById(R.id.item_text);
                holder.countText = (TextView) convertView.findViewById(R.id.item_time);
                convertView.setTag(holder);
            }
            DynamicItem comment = (DynamicItem) items.get(position);
            // Without a head image URL, null is loaded into the avatar rather than leaving it
            // untouched.
            if (!TextUtils.isEmpty(comment.getHeadImgUrl()))
                Glide.with(context).load(comment.getHeadImgUrl()).into(holder.avatar);
            else
                Glide.with(context).load((String) null).into(holder.avatar);
            holder.titleText.setText(comment.getNickname());
            holder.dateText.setText(comment.getContent());
            // formatDate receives ctime as its decimal string.
            holder.countText.setText(AppUtils.formatDate(String.valueOf(comment.getCtime())));
            // The position tag is reset on each bind because the same container is reused for
            // other positions.
            if (holder.container.getId() == R.id.item_container) {
                holder.container.setTag(position);
                holder.container.setOnClickListener(clickListener);
            }
            // A deleted item hides the image and shows a fixed deleted notice, whatever its
            // comment and work ids.
            if (comment.getIsDel() == 1) {
                holder.image.setVisibility(View.GONE);
                holder.descText.setText("该动态已删除~");
            } else if (comment.getCommentId() < 0) {
                if (comment.getWorkId() == 0) {
                    if (TextUtils.isEmpty(comment.getImageUrl())) {
                        holder.image.setVisibility(View.GONE);
                        holder.descText.setText(comment.getText());
                    } else {
                        holder.image.setVisibility(View.VISIBLE);
                        Glide.with(context).load(comment.getImageUrl()).into(holder.image);
                        holder.descText.setText(comment.getText());
                    }
                } else if (comment.getWorkId() > 0) {
                    holder.image.setVisibility(View.VISIBLE);
                    Glide.with(context).load(comment.getImageUrl()).into(holder.image);
                    holder.descText.setText(comment.getWorksDesc());
                }
            } else if (comment.getCommentId() == 0) {
                if (comment.getWorkId() == 0) {
                    if (TextUtils.isEmpty(comment.getImageUrl())) {
                        holder.image.setVisibility(View.GONE);
                        holder.descText.setText(String.format(Locale.CHINESE, "%s%s", comment.getOtherNickname() + "：", comment.getText()));
                    } else {
                        holder.image.setVisibility(View.VISIBLE);
                        Glide.with(context).load(comment.getImageUrl()).into(holder.image);
                        holder.descText.setText(String.format(Locale.CHINESE, "%s%s", comment.getOtherNickname() + "：", comment.getText()));
                    }
                } else if (comment.getWorkId() > 0) {
                    if (TextUtils.isEmpty(comment.getImageUrl())) {
                        holder.image.setVisibility(View.GONE);
                    } else {
                        holder.image.setVisibility(View.VISIBLE);
                    }
                    Glide.with(context).load(comment.getImageUrl()).into(holder.image);
                    holder.descText.setText(comment.getWorksDesc());
                }
            } else {
                // Positive comment id: the image is hidden and the comment content follows a fixed
                // prefix.
                holder.image.setVisibility(View.GONE);
                holder.descText.setText(String.format(Locale.CHINESE, "%s%s", "我的评论：", comment.getCommentContent()));
            }
        } catch (Exception e) {
            // Errors during binding are only printed, and the row is returned as far as binding
            // got.
            e.printStackTrace();
        }
        return convertView;
    }

}
