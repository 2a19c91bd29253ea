/*
 * Feeds a ListView of FeedItem rows in three layouts: one image, three images or text only.
 * getItemViewType picks the layout from the article type and image count. getViewTypeCount tells
 * the list there are three types, so recycled rows come back with a matching layout. getView
 * inflates or reuses the row and binds title, nickname, time and comment text. Avatar and nickname
 * taps go to one shared PersonClickListener that reads the row position from a keyed tag.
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
import com.garbenix.weijumei.model.FeedItem;
import com.garbenix.weijumei.customize.RoundImageView;
import com.garbenix.weijumei.util.AppUtils;

import java.util.List;
import java.util.Locale;

public class RecommendFeedAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * These three fields are overwritten by every getView call of their type, so they only point
     * at the last bound row and are not per-row state.
     */
    FeedTextHolder textHolder;
    MultiImageHolder multiHolder;
    FeedSingleHolder singleHolder;
    /**
     * Raw list expected to hold FeedItem objects; each access casts, so another element type
     * throws.
     */
    @SuppressWarnings("rawtypes")
    List items;
    Context context;
    /**
     * One listener serves all rows and tells them apart only by the tag_position tag set while
     * binding.
     */
    View.OnClickListener itemClickListener = new PersonClickListener(this);

    public RecommendFeedAdapter(Context context, List items) {

        this.items = items;
        this.context = context;
        // The inflater is fetched once from the given context, which must be non-null.
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Binds one row, reusing convertView when given; each failure is printed rather than thrown.
     */
    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View itemView = convertView;

        try {

            // If the position or the cast fails here, the outer catch logs it and convertView is
            // returned as given (null when no recycled view was offered).
            FeedItem item = (FeedItem) items.get(position);
            int itemType = getItemViewType(position);

            // Because getViewTypeCount returns 3, a recycled view is only offered for the same
            // view type, so the tag cast in the else branch matches.
            if (itemView == null) {

                switch (itemType) {
                    case 0:

                        // Each case inflates with attachToRoot false, fills a new holder and
                        // stores it as the row tag for later reuse.
                        singleHolder = new FeedSingleHolder(this);
                        itemView = inflater.inflate(R.layout.forum_single_mode_list_item, parent, false);

                        singleHolder.avatar = (RoundImageView) itemView.findViewById(R.id.avatar);
                        singleHolder.image = (ImageView) itemView.findViewById(R.id.image);
                        singleHolder.title = (TextView) itemView.findViewById(R.id.title);
                        singleHolder.subtitle = (TextView) itemView.findViewById(R.id.subtitle);
                        singleHolder.countText = (TextView) itemView.findViewById(R.id.count);
                        singleHolder.extra = (TextView) itemView.findViewById(R.id.extra);

                        itemView.setTag(singleHolder);
                        break;
                    case 1:

                        multiHolder = new MultiImageHolder(this);
                        itemView =  inflater.inflate(R.layout.forum_multi_mode_list_item, parent, false);

                        multiHolder.avatar = (RoundImageView) itemView.findViewById(R.id.avatar);
                        multiHolder.image1 = (ImageView) itemView.findViewById(R.id.image1);
                        multiHolder.image2 = (ImageView) itemView.findViewById(R.id.image2);
                        multiHolder.image3 = (ImageView) itemView.findViewById(R.id.image3);
                        multiHolder.title = (TextView) itemView.findViewById(R.id.title);
                        multiHolder.subtitle = (TextView) itemView.findViewById(R.id.subtitle);
                        multiHolder.countText = (TextView) itemView.findViewById(R.id.count);
                        multiHolder.extra = (TextView) itemView.findViewById(R.id.extra);

                        itemView.setTag(multiHolder);
                        break;
                    case 2:

                        textHolder = new FeedTextHolder(this);
                        itemView =  inflater.inflate(R.layout.forum_simple_mode_list_item, parent, false);

                        textHolder.avatar = (RoundImageView) itemView.findViewById(R.id.avatar);
                        textHolder.title = (TextView) itemView.findViewById(R.id.title);
                        textHolder.subtitle = (TextView) itemView.findViewById(R.id.subtitle);
                        textHolder.countText = (TextView) itemView.findViewById(R.id.count);
                        textHolder.extra = (TextView) itemView.findViewById(R.id.extra);

                        itemView.setTag(textHolder);
                        break;
                }
            } else {

                switch (itemType) {
                    case 0:
                        singleHolder = (FeedSingleHolder) itemView.getTag();
                        break;
                    case 1:
                        multiHolder = (MultiImageHolder) itemView.getTag();
                        break;
                    case 2:
                        textHolder = (FeedTextHolder) itemView.getTag();
                        break;
                }
            }

            // Binding runs for fresh and recycled rows alike. Each case has its own try, so steps
            // after a failure in that case are skipped and keep what the recycled row showed.
            switch (itemType) {

                case 0:

                    try {

                        // Type 0 is only chosen when at least one image exists, so index 0 is
                        // present.
                        Glide.with(context).load((String) item.getImages().get(0)).into(singleHolder.image);
                        Glide.with(context).load(item.getHeadImgUrl()).into(singleHolder.avatar);

                        singleHolder.title.setText(item.getTitle());
                        singleHolder.subtitle.setText(item.getNickname());
                        // Builds text such as "<time ago> · 5评论" from the create time, a separator
                        // and the comment count; %d needs an integral count value.
                        singleHolder.extra.setText(String.format(Locale.CHINESE, "%s%s%d%s", AppUtils.formatTimeAgo(String.valueOf(item.getCreateTime())), " · ",
                                item.getCommentNum(), "评论"));

                        // The count view is hidden in all three layouts; the comment count appears
                        // in the extra text instead.
                        singleHolder.countText.setVisibility(View.GONE);

                        // Stores the current position under the keyed tag, so the shared listener
                        // reads the right row even after this view is recycled to another
                        // position.
                        if (singleHolder.avatar.getId() == R.id.avatar) {

                            singleHolder.avatar.setTag(R.id.tag_position, position);
                            singleHolder.avatar.setOnClickListener(itemClickListener);
                        }

                        // The nickname text opens the same profile as the avatar.
                        if (singleHolder.subtitle.getId() == R.id.subtitle) {

                            singleHolder.subtitle.setTag(R.id.tag_position, position);
                            singleHolder.subtitle.setOnClickListener(itemClickListener);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:

                    try {

                        // Type 1 only arises for non-type-1 articles with three or more images, so
                        // indexes 0 to 2 exist; images past the third are not shown.
                        Glide.with(context).load((String) item.getImages().get(0)).into(multiHolder.image1);
                        Glide.with(context).load((String) item.getImages().get(1)).into(multiHolder.image2);
                        Glide.with(context).load((String) item.getImages().get(2)).into(multiHolder.image3);
                        Glide.with(context).load(item.getHeadImgUrl()).into(multiHolder.avatar);

                        multiHolder.title.setText(item.getTitle());
                        multiHolder.subtitle.setText(item.getNickname());
                        multiHolder.extra.setText(String.format(Locale.CHINESE, "%s%s%d%s", AppUtils.formatTimeAgo(String.valueOf(item.getCreateTime())), " · ",
                                item.getCommentNum(), "评论"));
                        multiHolder.countText.setVisibility(View.GONE);

                        if (multiHolder.avatar.getId() == R.id.avatar) {

                            multiHolder.avatar.setTag(R.id.tag_position, position);
                            multiHolder.avatar.setOnClickListener(itemClickListener);
                        }

                        if (multiHolder.subtitle.getId() == R.id.subtitle) {

                            multiHolder.subtitle.setTag(R.id.tag_position, position);
                            multiHolder.subtitle.setOnClickListener(itemClickListener);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:

                    try {

                        // Text-only rows load only the avatar image.
                        Glide.with(context).load(item.getHeadImgUrl()).into(textHolder.avatar);

                        textHolder.title.setText(item.getTitle());
                        textHolder.subtitle.setText(item.getNickname());
                        textHolder.extra.setText(String.format(Locale.CHINESE, "%s%s%d%s", AppUtils.formatTimeAgo(String.valueOf(item.getCreateTime())), " · ",
                                item.getCommentNum(), "评论"));
                        textHolder.countText.setVisibility(View.GONE);

                        if (textHolder.avatar.getId() == R.id.avatar) {

                            textHolder.avatar.setTag(R.id.tag_position, position);
                            textHolder.avatar.setOnClickListener(itemClickListener);
                        }

                        if (textHolder.subtitle.getId() == R.id.subtitle) {

                            textHolder.subtitle.setTag(R.id.tag_position, position);
                            textHolder.subtitle.setOnClickListener(itemClickListener);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }

        } catch (Exception e) {e.printStackTrace();}

        // May be null if the first step failed on a fresh row.
        return itemView;
    }

    @Override
    public int getViewTypeCount() {
            // Must match the number of distinct values getItemViewType returns, 0 to 2.
            return 3;
    }

    /**
     * Unlike getView this method has no try, so a null images list or a non-FeedItem element
     * throws to the caller.
     */
    @Override
    public int getItemViewType(int position) {

        FeedItem item = (FeedItem) items.get(position);

        int size = item.getImages().size();

        // 0: single image, 1: three images, 2: no image
        if (item.getArticleType() == 1) {
            // Article type 1 never uses the three-image layout: 0 images gives 2, and any other
            // count gives 0.
            return size == 0 ? 2 : 0;
        } else {
            // For other types, 0 images gives 2, 1 or 2 images give 0 (first image only), and 3 or
            // more give 1.
            return size == 0 ? 2 : size < 3 ? 0 : 1;
        }
    }

    @Override
    public int getCount() {
        // A null list reads as zero rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return pos;
    }
}
