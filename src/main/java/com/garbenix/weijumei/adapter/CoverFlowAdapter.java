/*
 * Supplies FeedItem covers to a FancyCoverFlow through BaseCoverFlowAdapter's getCoverFlowItem.
 * Each newly inflated item is sized to a fifth of the screen width and gets a CoverFlowViewHolder
 * in its tag. Reused views skip inflation and are only rebound. Glide loads the feed image URL
 * into the round image, and the title is set as text.
 */
package com.garbenix.weijumei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.coverflow.BaseCoverFlowAdapter;
import com.garbenix.weijumei.coverflow.FancyCoverFlow;
import com.garbenix.weijumei.customize.RoundImageView;
import com.garbenix.weijumei.model.FeedItem;

import java.util.List;

public class CoverFlowAdapter extends BaseCoverFlowAdapter {
    private Context context;
    public List items;

    public CoverFlowAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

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
        // The list position serves as the item id.
        return position;
    }

    @Override
    public View getCoverFlowItem(int position, View convertView, ViewGroup parent) {
        try {
            CoverFlowViewHolder holder;
            // A reused view already carries its holder and its width, so only new views are
            // measured and looked up.
            if (convertView != null) {
                holder = (CoverFlowViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.coverflow_item, parent, false);

                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                // Example: a 1080-pixel-wide display gives items 216 pixels wide, while the height
                // wraps the content.
                int width = wm.getDefaultDisplay().getWidth();
                FancyCoverFlow.LayoutParams params = new FancyCoverFlow.LayoutParams(width / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
                convertView.setLayoutParams(params);

                holder = new CoverFlowViewHolder(this);
                holder.cover = (RoundImageView) convertView.findViewById(R.id.img_cover);
                holder.title = (TextView) convertView.findViewById(R.id.txt_cover_title);
                convertView.setTag(holder);
            }

            FeedItem feed = (FeedItem) this.items.get(position);
            // Glide loads the image asynchronously into the cover view, so the item is returned
            // before the picture arrives.
            Glide.with(this.context).load(feed.getImageUrl()).into(holder.cover);
            holder.title.setText(feed.getTitle());
        } catch (Exception e) {
            // Exceptions are printed and the view is returned as it stands, which is still null if
            // inflation failed.
            e.printStackTrace();
        }
        return convertView;
    }
}
