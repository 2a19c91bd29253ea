/*
 * Shows ArticleItem news as rows with a title, content, formatted time and optional image. getView
 * inflates or reuses a NewsViewHolder from the view tag. Rows without a usable URL hide the image;
 * the others load it center-cropped with Glide. Taps on a row's container go to the shared
 * NewsItemClickListener, which opens the detail screen using the position in the container's tag.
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
import com.garbenix.weijumei.model.ArticleItem;
import com.garbenix.weijumei.util.AppUtils;

import java.util.List;

public class NewsAdapter extends BaseAdapter {
    Context context;
    List items;
    Resources resources;
    private LayoutInflater inflater;

    public NewsAdapter(List items, Context context, Resources resources) {
        this.items = items;
        this.context = context;
        this.resources = resources;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Field initializers run before the constructor body, wherever they appear; the listener only
     * reads context and items on click, when they are already set.
     */
    View.OnClickListener clickListener = new NewsItemClickListener(this);

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            NewsViewHolder holder;
            // A reused view brings its holder from the tag, so the lookups run once per inflated
            // view.
            if (convertView != null) {
                holder = (NewsViewHolder) convertView.getTag();
            } else {
                convertView = this.inflater.inflate(R.layout.listview_news_item, parent, false);
                holder = new NewsViewHolder(this);
                holder.container = (RelativeLayout) convertView.findViewById(R.id.container);
                holder.image = (ImageView) convertView.findViewById(R.id.img);
                holder.title = (TextView) convertView.findViewById(R.id.txt_news_title);
                holder.content = (TextView) convertView.findViewById(R.id.txt_content);
                holder.time = (TextView) convertView.findViewById(R.id.txt_time);
                convertView.setTag(holder);
            }

            ArticleItem news = (ArticleItem) this.items.get(position);
            holder.title.setText(news.getTitle());
            holder.content.setText(news.getContent());
            holder.time.setText(AppUtils.formatChineseDate(news.getTime()));

            // An empty or null URL and the literal text "null" are all treated as no image.
            if (TextUtils.isEmpty(news.getUrl()) || news.getUrl().equals("null")) {
                holder.image.setVisibility(View.GONE);
            } else {
                // Setting VISIBLE explicitly is needed because a recycled view may have been
                // hidden for an earlier row without an image.
                holder.image.setVisibility(View.VISIBLE);
                Glide.with(this.context).load(news.getUrl()).centerCrop().into(holder.image);
            }

            if (holder.container.getId() == R.id.container) {
                // The container's tag carries the position that NewsItemClickListener reads back.
                holder.container.setTag(position);
                holder.container.setOnClickListener(this.clickListener);
            }
        } catch (Exception e) {
            // Binding errors are printed and the view is returned as it stands.
            e.printStackTrace();
        }
        return convertView;
    }
}
