/*
 * Shows a mixed list of ArticleItem entries in four row layouts chosen by each item's message
 * status. getItemViewType maps the status to a layout type, and getView inflates or recycles the
 * matching layout, keeping its holder as the view tag, then binds the item's fields. Clickable
 * parts of each row carry their position as a tag and use one of four listeners built with this
 * adapter, which read items and context back from it. Each layout has its own holder field,
 * holding the holder of the last row of that type that was bound.
 */
package com.garbenix.weijumei.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.garbenix.weijumei.customize.RoundImageView;
import com.garbenix.weijumei.util.AppUtils;

import java.util.List;
import java.util.Locale;

public class ArticleListAdapter extends BaseAdapter {

    /**
     * Raw list whose elements are cast to ArticleItem; a null list gives zero rows in getCount.
     */
    List items;
    Context context;
    Resources resources;
    /**
     * Each holder field is overwritten by every getView call for its type and only means something
     * within that call.
     */
    ThumbHolder imageHolder;
    AvatarCardHolder articleHolder;
    TextCardHolder workHolder;
    /**
     * Listeners are built once per adapter and shared by all rows: type 3 rows use
     * workClickListener, type 0 rows articleClickListener, type 1 rows messageClickListener (a
     * RecommendClickListener) and type 2 rows recommendClickListener (an AvatarCardClickListener).
     */
    View.OnClickListener workClickListener = new ArticleDetailClickListener(this);
    View.OnClickListener articleClickListener = new ArticleScanClickListener(this);
    View.OnClickListener messageClickListener = new RecommendClickListener(this);
    View.OnClickListener recommendClickListener = new AvatarCardClickListener(this);
    ImageCardHolder textHolder;

    private LayoutInflater inflater;

    public ArticleListAdapter(List items, Context context, Resources resources) {
        this.items = items;
        this.context = context;
        this.resources = resources;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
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
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, 0 to 3, so the list
        // view only hands back recycled rows of the same layout.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        ArticleItem news = (ArticleItem) items.get(position);
        int type = 0;
        switch (news.getMsgStatus()) {
            case 2:
                type = 1;
                break;
            case 3:
                type = 2;
                break;
            case 4:
                type = 0;
                break;
            case 1:
                type = 3;
                break;
            default:
                break;
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ArticleItem item = (ArticleItem) items.get(position);
            // The type picks both the layout and the holder class, so the tag casts below match as
            // long as recycled rows come back with the same type.
            int subType = getItemViewType(position);

            if (convertView == null) {
                switch (subType) {
                    // Type 0 uses item_article_review; the holder's title view is the time field
                    // and its subtitle the text field.
                    case 0:
                        convertView = inflater.inflate(R.layout.item_article_review, parent, false);
                        imageHolder = new ThumbHolder(this);
                        imageHolder.thumb = (ImageView) convertView.findViewById(R.id.item_cover);
                        imageHolder.title = (TextView) convertView.findViewById(R.id.item_time);
                        imageHolder.subtitle = (TextView) convertView.findViewById(R.id.item_text);
                        convertView.setTag(imageHolder);
                        break;

                    // Type 1 uses item_article_message; the holder's title is bound to the desc
                    // field and extra to the time field.
                    case 1:
                        convertView = inflater.inflate(R.layout.item_article_message, parent, false);
                        textHolder = new ImageCardHolder(this);
                        textHolder.container = (RelativeLayout) convertView.findViewById(R.id.item_container);
                        textHolder.subtitle = (TextView) convertView.findViewById(R.id.item_text);
                        textHolder.extra = (TextView) convertView.findViewById(R.id.item_time);
                        textHolder.image = (ImageView) convertView.findViewById(R.id.item_image);
                        textHolder.title = (TextView) convertView.findViewById(R.id.item_desc);
                        convertView.setTag(textHolder);
                        break;

                    // Type 2 uses item_article_recommend, with an avatar, a name, a time, an icon
                    // and two text fields.
                    case 2:
                        convertView = inflater.inflate(R.layout.item_article_recommend, parent, false);
                        articleHolder = new AvatarCardHolder(this);
                        articleHolder.container = (RelativeLayout) convertView.findViewById(R.id.item_container);
                        articleHolder.avatar = (RoundImageView) convertView.findViewById(R.id.item_cover);
                        articleHolder.nameText = (TextView) convertView.findViewById(R.id.item_name);
                        articleHolder.dateText = (TextView) convertView.findViewById(R.id.item_time);
                        articleHolder.icon = (ImageView) convertView.findViewById(R.id.item_image);
                        articleHolder.commentCount = (TextView) convertView.findViewById(R.id.item_desc);
                        articleHolder.contentText = (TextView) convertView.findViewById(R.id.item_detail);
                        convertView.setTag(articleHolder);
                        break;

                    // Type 3 uses item_article_work, whose container and image have work-specific
                    // ids.
                    case 3:
                        convertView = inflater.inflate(R.layout.item_article_work, parent, false);
                        workHolder = new TextCardHolder(this);
                        workHolder.container = (RelativeLayout) convertView.findViewById(R.id.work_container);
                        workHolder.image = (ImageView) convertView.findViewById(R.id.work_image);
                        workHolder.title = (TextView) convertView.findViewById(R.id.work_title);
                        workHolder.body = (TextView) convertView.findViewById(R.id.item_text);
                        workHolder.subtitle = (TextView) convertView.findViewById(R.id.item_time);
                        convertView.setTag(workHolder);
                        break;
                    default:
                        break;
                }
            } else {
                // A recycled row already holds the holder made for its type, so only the tag is
                // cast.
                switch (subType) {
                    case 0:
                        imageHolder = (ThumbHolder) convertView.getTag();
                        break;
                    case 1:
                        textHolder = (ImageCardHolder) convertView.getTag();
                        break;
                    case 2:
                        articleHolder = (AvatarCardHolder) convertView.getTag();
                        break;
                    case 3:
                        workHolder = (TextCardHolder) convertView.getTag();
                        break;
                    default:
                        break;
                }
            }

            switch (subType) {
                case 0:
                    // Review state 1 loads the success drawable; every other state loads the fail
                    // drawable.
                    if (item.getReviewState() == 1) {
                        // 成功
                        Glide.with(context).fromResource().load(R.drawable.article_success).into(imageHolder.thumb);
                    } else {
                        Glide.with(context).fromResource().load(R.drawable.article_fail).into(imageHolder.thumb);
                    }
                    imageHolder.title.setText(AppUtils.formatDate(item.getTime()));
                    // Joins a fixed prefix, the title inside book-title marks, and one of two
                    // endings chosen by review state 1 or not.
                    imageHolder.subtitle.setText(String.format(Locale.CHINESE, "%s%s%s", "您的文章", "《" + item.getTitle() + "》", item.getReviewState() == 1 ? "通过了审核，将会推荐到首页。" : "未通过审核，继续加油哦！"));
                    ForegroundColorSpan blueSpan = new ForegroundColorSpan(resources.getColor(R.color.map_box_blue));
                    SpannableStringBuilder ssBuilder1 = new SpannableStringBuilder(imageHolder.subtitle.getText().toString());
                    // Colours the title together with its two marks: the prefix is 4 characters,
                    // so the span starts at 4 and covers 1 + title length + 1 characters. Example:
                    // a 6-character title spans indices 4 to 12, end exclusive.
                    ssBuilder1.setSpan(blueSpan, 4, 4 + 1 + item.getTitle().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    imageHolder.subtitle.setText(ssBuilder1);
                    // Only the text, not the whole row, is clickable in this layout; the position
                    // tag is reset on each bind because rows are recycled.
                    if (imageHolder.subtitle.getId() == R.id.item_text) {
                        imageHolder.subtitle.setTag(position);
                        imageHolder.subtitle.setOnClickListener(articleClickListener);
                    }
                    break;

                case 1:
                    // subtitle gets the content, extra the formatted time and title the
                    // description.
                    textHolder.subtitle.setText(item.getContent());
                    textHolder.extra.setText(AppUtils.formatDate(item.getTime()));
                    if (!TextUtils.isEmpty(item.getLogo())) {
                        Glide.with(context).load(item.getLogo()).into(textHolder.image);
                    }
                    textHolder.title.setText(item.getDesc());
                    // In type 1 the whole container is clickable and carries the position.
                    if (textHolder.container.getId() == R.id.item_container) {
                        textHolder.container.setTag(position);
                        textHolder.container.setOnClickListener(messageClickListener);
                    }
                    break;

                case 2:
                    // An empty head image URL loads null into the avatar rather than leaving it
                    // untouched.
                    if (!TextUtils.isEmpty(item.getHeadImgUrl()))
                        Glide.with(context).load(item.getHeadImgUrl()).into(articleHolder.avatar);
                    else
                        Glide.with(context).load((String) null).into(articleHolder.avatar);
                    articleHolder.nameText.setText(item.getNickname());
                    articleHolder.dateText.setText(AppUtils.formatDate(item.getTime()));
                    if (!TextUtils.isEmpty(item.getLogo()))
                        Glide.with(context).load(item.getLogo()).into(articleHolder.icon);
                    articleHolder.commentCount.setText(item.getContent());
                    // The detail text and the container share the same listener and position tag,
                    // so a tap on either is handled the same way.
                    if (articleHolder.contentText.getId() == R.id.item_detail) {
                        articleHolder.contentText.setTag(position);
                        articleHolder.contentText.setOnClickListener(recommendClickListener);
                    }
                    if (articleHolder.container.getId() == R.id.item_container) {
                        articleHolder.container.setTag(position);
                        articleHolder.container.setOnClickListener(recommendClickListener);
                    }
                    break;

                case 3:
                    workHolder.title.setText(item.getTitle());
                    workHolder.body.setText(item.getContent());
                    workHolder.subtitle.setText(AppUtils.formatDate(item.getTime()));
                    // With a url the image is shown center-cropped; without one it is set to GONE
                    // and takes no layout space.
                    if (!TextUtils.isEmpty(item.getUrl())) {
                        workHolder.image.setVisibility(View.VISIBLE);
                        Glide.with(context).load(item.getUrl()).centerCrop().into(workHolder.image);
                    } else {
                        workHolder.image.setVisibility(View.GONE);
                    }
                    if (workHolder.container.getId() == R.id.work_container) {
                        workHolder.container.setTag(position);
                        workHolder.container.setOnClickListener(workClickListener);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Errors during binding are only printed, and the row is returned as far as binding
            // got.
            e.printStackTrace();
        }
        return convertView;
    }
}
