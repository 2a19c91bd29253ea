/*
 * Backs a swipeable list of applications with two row kinds. Entries with status 0 get a
 * placeholder no-result row, and all other entries get a full row. SwipeAdapterBase builds rows
 * through generateView and binds them through fillValues. Each full row's panel and button share
 * one touch listener and one click listener, which find their entry through Integer position tags.
 * Following goes through sendApplyRequest; on success FollowResponseHandler moves the entry out of
 * this list with removeItem. When removeItem empties the list it puts back a placeholder, and
 * addItem drops a lone placeholder before inserting.
 */
package com.garbenix.weijumei.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.bumptech.glide.Glide;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.model.AppEntry;
import com.garbenix.weijumei.swipe.SwipeAdapterBase;
import com.garbenix.weijumei.swipe.SwipeLayout;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.HttpClient;

import java.util.List;
import java.util.Locale;

public class ApplicationListAdapter extends SwipeAdapterBase {

    /**
     * These fields are package-private so the listener and response-handler classes in this
     * package can read them directly.
     */
    Context context;
    /**
     * The list reference is stored as given, so the caller's list and this adapter change
     * together. Every entry is cast to AppEntry.
     */
    List items;
    /**
     * Used only to recompute the list's height after addItem and removeItem.
     */
    private ListView listView;
    Resources resources;

    public ApplicationListAdapter(Context context, List apps, ListView listView, Resources resources) {
        this.context = context;
        this.items = apps;
        this.listView = listView;
        this.resources = resources;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows instead of throwing.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {

        // Returns null for a null list. getItemViewType and fillValues have no such guard.
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {

        // The position doubles as the id, so ids shift whenever an earlier entry is removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns, so placeholder rows and full rows are
        // recycled separately.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        // Status 0 marks the placeholder that removeItem creates. Any other status, for example 1,
        // gives full-row type 1.
        return ((AppEntry) items.get(position)).getStatus() == 0 ? 0 : 1;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {

        // Both row layouts are looked up with the same swipe id, so each must contain a
        // SwipeLayout with that id.
        return R.id.swipe;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {

        View v = null;
        try {
            switch (getItemViewType(position)) {
                case 0:
                    v = LayoutInflater.from(context).inflate(R.layout.no_result, parent, false);
                    break;
                case 1:
                    v = LayoutInflater.from(context).inflate(R.layout.application_item_row, parent, false);
                    break;
            }
            // v is null only if inflation did not run, and that null is returned as it stands.
            if (v != null) {

                SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
                if (getItemViewType(position) == 0) {
                    // A placeholder row is forced closed when created.
                    swipeLayout.close();
                }
                // The open listener and the double-click listener both have empty callbacks.
                swipeLayout.addSwipeListener(new ApplicationSwipeOpenListener(this));

                swipeLayout.setOnDoubleClickListener(new ApplicationSwipeStateListener(this));

                // A click on the delete panel closes this row's swipe layout. For full rows,
                // fillValues also puts a touch listener on the same panel, and that listener
                // schedules the follow request.
                v.findViewById(R.id.delete).
                        setOnClickListener(new ApplicationSwipeCloseListener(this, swipeLayout));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    @Override
    public void fillValues(int position, View v) {

        // Placeholder rows show fixed layout content and need no binding.
        switch (getItemViewType(position)) {
            case 0:
                //  No Result
                break;

            case 1:
                ImageView avatarView = (ImageView) v.findViewById(R.id.imageview_app_log);
                TextView nameView = (TextView) v.findViewById(R.id.textview_app_name);
                TextView fansCountView = (TextView) v.findViewById(R.id.textview_fans_count);
                Button followButton = (Button) v.findViewById(R.id.follow_button);

                AppEntry appEntry = (AppEntry) items.get(position);
                nameView.setText(appEntry.getName());
                // The logo is loaded only when the URL is non-empty.
                if (!TextUtils.isEmpty(appEntry.getImgUrl())) {
                    Glide.with(context).load(appEntry.getImgUrl()).into(avatarView);
                }

                // For example, an attention count of 25 gives the text "关注：25 人".
                fansCountView.setText(String.format(Locale.CHINESE, "%s%d%s", "关注：", appEntry.getAttentionNum(), " 人"));

                LinearLayout moreQuestionLayout = (LinearLayout) v.findViewById(R.id.delete);
                if (moreQuestionLayout.getId() == R.id.delete) {
                    // The position tag is refreshed on every bind so ApplicationTouchListener
                    // resolves the entry now shown in this row.
                    moreQuestionLayout.setTag(position);
                    moreQuestionLayout.setOnTouchListener(touchListener);
                }

                if (followButton.getId() == R.id.follow_button) {
                    // The position tag is read back by ApplicationDetailClickListener when the
                    // button is clicked.
                    followButton.setTag(position);
                    followButton.setOnClickListener(clickListener);
                }
                break;
        }
    }

    /**
     * One instance serves all rows, because the position comes from each view's tag.
     */
    View.OnTouchListener touchListener = new ApplicationTouchListener(this);

    View.OnClickListener clickListener = new ApplicationDetailClickListener(this);

    /**
     * Posts sessionid, type and applyid to the follow endpoint. The reply arrives asynchronously
     * in FollowResponseHandler, which captures the entry at position when it is constructed here.
     * An exception while building or posting shows the load-exception toast through the
     * application context.
     */
    final void sendApplyRequest(final int position, final int applyType, final int applyid) {
        try {
            RequestParams params = new RequestParams();
            params.put("sessionid", LoadApp.getSessionId());
            params.put("type", applyType);
            params.put("applyid", applyid);

            HttpClient.post(ApiUrls.APPLY_FOLLOW, params, new FollowResponseHandler(this, position));

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showCustomToast(LoadApp.getAppContext(), resources.getString(R.string.load_exception), resources);
        }
    }

    public void addItem(AppEntry info) {

        // addItem inserts at the top. A list holding only the status-0 placeholder is emptied
        // first, so the placeholder and a real entry never show together. For example,
        // [placeholder] plus A gives [A], and [B] plus A gives [A, B].
        if (items.size() == 1) { //只有 “没有记录”
            if (((AppEntry) items.get(0)).getStatus() == 0) {
                items.remove(0);
            }
        }

        items.add(0, info);
        notifyDataSetChanged();
        // Runs after notifyDataSetChanged so the height is recomputed from the updated row count.
        AppUtils.setListViewHeightByContent(listView);
    }

    public void removeItem(int position) {

        // removeItem removes by index. If that empties the list, a new status-0 entry is added so
        // the no-result row still shows. For example, [A] with index 0 removed gives
        // [placeholder].
        items.remove(position);

        if (items.size() == 0) {
            AppEntry info = new AppEntry();
            info.setStatus(0);
            items.add(info);
        }

        notifyDataSetChanged();
        AppUtils.setListViewHeightByContent(listView);
    }
}
