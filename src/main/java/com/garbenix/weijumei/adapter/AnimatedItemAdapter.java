/*
 * Binds a list of AppEntry objects to list rows and runs a short fly-to-icon animation. getView
 * inflates or recycles a row and keeps its child views in a CardViewHolder stored as the row's
 * tag. It then fills the title, description and cover image, and an action button whose text and
 * style depend on the entry's status. Every action button carries its row position as a tag and
 * shares one click listener built with this adapter. flyToTarget adds a full-window transparent
 * overlay to the activity's decor view, places the given view inside it and animates it toward
 * FrameMainActivity.iconView.
 */
package com.garbenix.weijumei.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.model.AppEntry;
import com.garbenix.weijumei.customize.RoundImageView;
import com.garbenix.weijumei.home.FrameMainActivity;
import com.garbenix.weijumei.util.AppUtils;

import java.util.Iterator;
import java.util.List;

public class AnimatedItemAdapter extends BaseAdapter {

    Context context;
    Resources resources;
    /**
     * Holds the holder of the row bound most recently; getView overwrites it on every call, so its
     * value only means something within that call.
     */
    CardViewHolder holder;
    /**
     * Raw list; getItemAt casts each element to AppEntry, so an element of any other type throws
     * ClassCastException there.
     */
    List items;
    /**
     * One listener instance serves every row; it is given this adapter, and the row that was
     * clicked is identified by the position tag set in getView.
     */
    View.OnClickListener buttonClickListener = new CardItemClickListener(this);
    private LayoutInflater inflater;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public AnimatedItemAdapter(List items, Context context, Resources resources) {
        this.items = items;
        // The context is later cast to Activity in createOverlay, so flyToTarget needs an Activity
        // context here.
        this.context = context;
        this.resources = resources;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // items must be non-null, since size() is called on it directly.
        return items.size();
    }

    public AppEntry getItemAt(int position) {
        return (AppEntry) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the entry, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any exception during binding is only printed, and the row is returned as far as binding
        // got.
        try {
            // Inflate only when nothing is recycled; the holder is set as the tag so later reuse
            // of this row skips the findViewById lookups.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_app_entry, parent, false);
                holder = new CardViewHolder(this);
                holder.title = (TextView) convertView.findViewById(R.id.item_title);
                holder.subtitle = (TextView) convertView.findViewById(R.id.item_subtitle);
                holder.count = (TextView) convertView.findViewById(R.id.item_count);
                holder.actionButton = (Button) convertView.findViewById(R.id.item_action_btn);
                holder.cover = (RoundImageView) convertView.findViewById(R.id.item_cover);
                convertView.setTag(holder);
            } else {
                holder = (CardViewHolder) convertView.getTag();
            }

            AppEntry app = getItemAt(position);
            holder.title.setText(app.getName());
            holder.subtitle.setText(app.getDescription());
            // Built-in entries load a local icon resource id; all others load a remote image URL.
            if (app.isBuiltIn()) {
                Glide.with(context).fromResource().load(app.getIconRes()).into(holder.cover);
            } else {
                Glide.with(context).load(app.getImgUrl()).into(holder.cover);
            }
            // Status 1 gets the app_open label in blue on the open background; any other status
            // gets the app_add label in white.
            if (app.getStatus() == 1) {
                holder.actionButton.setText(resources.getString(R.string.app_open));
                holder.actionButton.setTextColor(resources.getColor(R.color.text_color_blue));
                holder.actionButton.setBackgroundResource(R.drawable.round_rectangle_open);
            } else {
                holder.actionButton.setText(resources.getString(R.string.app_add));
                holder.actionButton.setTextColor(resources.getColor(R.color.white));
                holder.actionButton.setBackgroundResource(R.drawable.logout_button_style);
            }
            // For a button found by this id the check passes; the position tag is reset on each
            // bind because a recycled row moves between positions.
            if (holder.actionButton.getId() == R.id.item_action_btn) {
                holder.actionButton.setTag(position);
                holder.actionButton.setOnClickListener(buttonClickListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Reloads the cached list on every call and scans it in order for a matching id; a null cached
     * list counts as not collected. Example: cached ids 3 and 7 with appId 7 returns true on the
     * second element.
     */
    final boolean isCollected(int appId) {
        List collected = AppUtils.loadCachedList(context);
        if (collected != null) {
            Iterator iterator = collected.iterator();
            while (iterator.hasNext()) {
                AppEntry app = (AppEntry) iterator.next();
                if (app.getId() == appId) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    private ViewGroup createOverlay() {
        // Casts context to Activity; the overlay fills the decor view, so margins inside it act as
        // window offsets.
        ViewGroup viewGroup = (ViewGroup) ((Activity) this.context).getWindow().getDecorView();
        LinearLayout overlay = new LinearLayout(this.context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        overlay.setLayoutParams(params);
        overlay.setBackgroundResource(android.R.color.transparent);
        viewGroup.addView(overlay);
        return overlay;
    }

    /**
     * Wraps the view in wrap-content LinearLayout params whose left and top margins are
     * location[0] and location[1], which puts it at that offset in the overlay, and returns the
     * same view.
     */
    private View placeInLayout(ViewGroup viewGroup, View view, int[] location) {
        int posX = location[0];
        int posY = location[1];
        int width = LinearLayout.LayoutParams.WRAP_CONTENT;
        int height = LinearLayout.LayoutParams.WRAP_CONTENT;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.leftMargin = posX;
        params.topMargin = posY;
        view.setLayoutParams(params);
        return view;
    }

    /**
     * viewLocation must be in window coordinates to match getLocationInWindow on the target, and
     * the view must have no parent yet, since addView on the overlay throws IllegalStateException
     * otherwise.
     */
    final void flyToTarget(View view, int[] viewLocation) {
        ViewGroup overlay = createOverlay();
        overlay.addView(view);
        View viewCopy = placeInLayout(overlay, view, viewLocation);
        int[] targetLocation = new int[2];
        FrameMainActivity.iconView.getLocationInWindow(targetLocation);
        // Example: view at (100, 800) and icon at (600, 50) give deltaX 520 and deltaY -750; the
        // added 20 moves the landing point right.
        int deltaX = targetLocation[0] - viewLocation[0] + 20;
        int deltaY = targetLocation[1] - viewLocation[1];
        TranslateAnimation translateX = new TranslateAnimation(0.0f, deltaX, 0.0f, 0.0F);
        translateX.setInterpolator(new LinearInterpolator());
        translateX.setRepeatCount(0);
        translateX.setFillAfter(true);
        TranslateAnimation translateY = new TranslateAnimation(0.0f, 0.0f, 0.0f, deltaY);
        translateY.setInterpolator(new AccelerateInterpolator());
        translateY.setRepeatCount(0);
        translateX.setFillAfter(true);
        // false lets each child keep its own interpolator, linear on X and accelerating on Y,
        // which bends the path into a curve; the 500 ms duration set on the set applies to both.
        AnimationSet animation = new AnimationSet(false);
        animation.setFillAfter(false);
        animation.addAnimation(translateY);
        animation.addAnimation(translateX);
        animation.setDuration(500L);
        viewCopy.startAnimation(animation);
        // FadeAnimationListener receives this adapter and the view being animated.
        animation.setAnimationListener(new FadeAnimationListener(this, view));
    }

}
