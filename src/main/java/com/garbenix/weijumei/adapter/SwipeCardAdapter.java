/*
 * Feeds a list of FeedItem rows to a swipeable list. generateView inflates a row and wires its
 * SwipeLayout listeners once, and fillValues binds an item's image, texts, counts and publish
 * status each time the row is shown. Rows store their position as tags on the edit and action
 * areas, so the shared touch and click listeners can find the item. setWorkPublic posts a
 * publish-state change and hands the reply to WorkPublicHandler together with the action and the
 * position.
 */
package com.garbenix.weijumei.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.model.FeedItem;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.swipe.SwipeAdapterBase;
import com.garbenix.weijumei.swipe.SwipeLayout;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.HttpClient;

import java.util.List;
import java.util.Locale;

public class SwipeCardAdapter extends SwipeAdapterBase {

    List items;
    Context context;
    /**
     * One touch listener and one click listener serve all rows; they tell rows apart by the
     * position tag set in fillValues.
     */
    View.OnTouchListener touchListener = new WorkRemoveTouchListener(this);
    View.OnClickListener clickListener = new WorkPublicClickListener(this);

    private LayoutInflater inflater;
    /**
     * Mode 0 hides the edit area and the publish action on every row.
     */
    private int mode;
    Resources resources;

    public SwipeCardAdapter(Context context, List items, int mode, Resources resources) {
        this.items = items;
        this.context = context;
        this.mode = mode;
        this.resources = resources;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id follows the position, not the item.
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    /**
     * The listener wiring sits in a try, so a layout without the expected views still returns the
     * inflated row.
     */
    @Override
    public View generateView(final int position, ViewGroup parent) {
        View v = inflater.inflate(R.layout.row_work_item, parent, false);
        try {
            SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
            swipeLayout.addSwipeListener(new SwipeOpenListener(this));

            swipeLayout.setOnDoubleClickListener(new SwipeDoubleClickHandler(this));

            v.findViewById(R.id.edit).setOnClickListener(new SwipeActionClickListener(this, swipeLayout));

            v.findViewById(R.id.close).setOnClickListener(new SwipeCloseClickListener(this, swipeLayout));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    @Override
    public void fillValues(int position, View v) {

        final ImageView drawable = (ImageView) v.findViewById(R.id.cover);

        final TextView title = (TextView) v.findViewById(R.id.title);

        final TextView subtitle = (TextView) v.findViewById(R.id.subtitle);

        final TextView timeText = (TextView) v.findViewById(R.id.time);

        final TextView statsText = (TextView) v.findViewById(R.id.stats);

        final TextView statusText = (TextView) v.findViewById(R.id.status);

        final FeedItem item = (FeedItem) items.get(position);

        // Items without an image URL hide the cover; otherwise Glide loads the URL into it.
        if (TextUtils.isEmpty(item.getImageUrl())) {

            drawable.setVisibility(View.GONE);

        } else {

            drawable.setVisibility(View.VISIBLE);

            Glide.with(context).load(item.getImageUrl()).into(drawable);
        }

        title.setText(item.getTitle());

        subtitle.setText(item.getDescription());

        // The create time is passed to formatTimeAgo as its decimal string.
        timeText.setText(AppUtils.formatTimeAgo(String.valueOf(item.getCreateTime())));

        // Builds the comment count, a label, a separator, the like count and a label; with 3
        // comments and 5 likes, 3 comes before the separator and 5 after it.
        statsText.setText(String.format(Locale.CHINESE, "%d%s%s%d%s",

                item.getCommentNum(), "\u8bc4\u8bba", " \u00b7 ", item.getLikeNum(), "\u559c\u6b22"));

        final LinearLayout openLayout = (LinearLayout) v.findViewById(R.id.edit);

        final LinearLayout closeLayout = (LinearLayout) v.findViewById(R.id.close);

        final RelativeLayout actionLayout = (RelativeLayout) v.findViewById(R.id.public_work);

        // The close area is hidden again on every bind, so a row never keeps it visible from an
        // earlier item.
        closeLayout.setVisibility(View.GONE);

        if (this.mode == 0) {

            openLayout.setVisibility(View.GONE);

            actionLayout.setVisibility(View.GONE);
        }

        if (item.getIsPublic() == 1) {

            closeLayout.setVisibility(View.GONE);
        }

        // isPublic values 0, 1 and 2 each pick a status message; any other value hides the action
        // area, which mode 0 has already hidden in any case.
        switch (item.getIsPublic()) {

            case 0:
                statusText.setText(resources.getString(R.string.app_review_message));
                break;

            case 1:
                statusText.setText(resources.getString(R.string.app_refuse_message));
                break;

            case 2:
                statusText.setText(resources.getString(R.string.app_submitted_message));
                break;

            default:
                actionLayout.setVisibility(View.GONE);
                break;
        }

        // Tags are rewritten on each bind, so the listeners read the position of the item now
        // shown.
        if (openLayout.getId() == R.id.edit) {

            openLayout.setTag(position);

            openLayout.setOnTouchListener(touchListener);
        }

        if (closeLayout.getId() == R.id.close) {

            closeLayout.setTag(position);
        }

        if (actionLayout.getId() == R.id.public_work) {

            actionLayout.setTag(position);

            actionLayout.setOnClickListener(clickListener);
        }

    }

    /**
     * Sends ids under the type field, requestTagId as id and publicAction as ispublic, along with
     * the session id. The reply goes to WorkPublicHandler with publicAction and position, and a
     * failure to build or send the request is only printed.
     */
    final void setWorkPublic(final String ids, final int requestTagId, final int publicAction, final int position) {
        try {

            RequestParams params = new RequestParams();

            params.put("sessionid", LoadApp.getSessionId());

            params.put("type", ids);

            params.put("id", requestTagId);

            params.put("ispublic", publicAction);

            HttpClient.post(ApiUrls.SET_PUBLIC, params, new WorkPublicHandler(this, publicAction, position));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
