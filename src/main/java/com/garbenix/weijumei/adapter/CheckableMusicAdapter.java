/*
 * Shows MusicItem rows in a list, each with a checkbox, a playing indicator and an add button.
 * getView fills or reuses a CheckableMusicViewHolder. It restores each row's checkbox from the
 * static checkedStates map and attaches a fresh MusicCheckChangeListener, which updates the static
 * selection and shows or hides bottomBar. The playing row is matched by list position or by item
 * id, whichever setter was called last, and each setter redraws the list. Add-button taps go to
 * MusicButtonClickListener, which either calls submitMusic, whose reply MusicRequestHandler
 * handles, or rewrites the shared URL in AppConfig and closes the activity.
 */
package com.garbenix.weijumei.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.model.MusicItem;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.HttpClient;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class CheckableMusicAdapter extends BaseAdapter {

    /**
     * Starts at -1, which no list position equals, so no row matches by position until
     * setPlayingPosition is called.
     */
    int playingPosition = -1;
    /**
     * Compared with each item's id only while usePosition is false.
     */
    long playingId;
    boolean playing = false;
    /**
     * Starts false, so rows are matched against playingId until a setter is called; with playing
     * also false, no row is highlighted either way.
     */
    boolean usePosition;

    List items;
    Context context;
    Resources resources;
    RelativeLayout bottomBar;
    private LayoutInflater inflater;
    /**
     * These three static fields are shared by every instance and outlive the adapter;
     * MusicCheckChangeListener is what keeps them in step with the checkboxes.
     */
    public static List selectedSongs = new LinkedList<>();
    /**
     * Keys are boxed row positions and values are Booleans; a position with no entry is read as
     * unchecked.
     */
    public static HashMap checkedStates = new HashMap();
    public static int checkedCount = 0;
    /**
     * One listener serves every row; it finds its item through the position stored in the button's
     * tag.
     */
    View.OnClickListener clickListener = new MusicButtonClickListener(this);

    public CheckableMusicAdapter(List items, Context context, Resources resources, RelativeLayout bottomBar) {
        this.items = items;
        this.context = context;
        this.resources = resources;
        this.bottomBar = bottomBar;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Switches matching to list position and redraws, so the row at that index gets the playing
     * style.
     */
    public void setPlayingPosition(int position, boolean playing) {
        this.usePosition = true;
        this.playingPosition = position;
        this.playing = playing;
        this.notifyDataSetChanged();
    }

    /**
     * Switches matching to item id and redraws, so the highlight follows the song rather than its
     * index.
     */
    public void setPlayingId(long id, boolean playing) {
        this.usePosition = false;
        this.playingId = id;
        this.playing = playing;
        this.notifyDataSetChanged();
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
        // Every row reports id 0.
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any exception while binding is printed and convertView is returned as it stands, which
        // is still null if the view had not yet been inflated.
        try {
            /* create view holder */
            CheckableMusicViewHolder holder;
            // Recycled views carry their holder in the tag, so the findViewById lookups run only
            // once per inflated view.
            if (convertView != null) {
                holder = (CheckableMusicViewHolder) convertView.getTag();
            } else {
                convertView = this.inflater.inflate(R.layout.listview_checkmp3_item, parent, false);
                holder = new CheckableMusicViewHolder(this);
                holder.title = (TextView) convertView.findViewById(R.id.txt_title);
                holder.duration = (TextView) convertView.findViewById(R.id.txt_length);
                holder.fileSize = (TextView) convertView.findViewById(R.id.txt_size);
                holder.addButton = (TextView) convertView.findViewById(R.id.btn_add);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
                holder.playingIcon = (ImageView) convertView.findViewById(R.id.play_img);

                /* store the holder with the view */
                convertView.setTag(holder);
            }

            /* move the information from the music item to the views */
            MusicItem m = (MusicItem) this.items.get(position);
            holder.title.setText(m.getName());
            // The view held as duration receives the formatted size, and the one held as fileSize
            // receives the formatted date.
            holder.duration.setText(AppUtils.formatFileSize(m.getSize()));
            holder.fileSize.setText(AppUtils.formatChineseDate(m.getTime()));

            // The listener is removed before setChecked so that restoring the state does not fire
            // the previous row's listener, which would change checkedCount and selectedSongs for a
            // row the user did not touch.
            holder.checkBox.setOnCheckedChangeListener(null);

            // Example: position 3 with no map entry shows unchecked; with an entry of true it
            // shows checked.
            holder.checkBox.setChecked((checkedStates.containsKey(position) ? ((boolean) checkedStates.get(position)) : false));
            // A new listener is made on each bind so it captures this row's current position,
            // holder and item.
            holder.checkBox.setOnCheckedChangeListener(new MusicCheckChangeListener(this, position, holder, m));

            // The play_img drawable is cast to AnimationDrawable; if it is another type, the cast
            // throws, the outer catch prints it, and the rest of the row stays unbound.
            AnimationDrawable ad = (AnimationDrawable) holder.playingIcon.getDrawable();

            // Both branches style rows the same way. The matching row, while playing, gets the
            // theme color, a visible icon and a running animation. Every other case gets the
            // default color, a stopped animation and a hidden icon. The reset matters because a
            // recycled view may still show the previous row's state.
            if (this.usePosition) {
                if (position == playingPosition) {
                    if (playing) {
                        holder.title.setTextColor(this.resources.getColor(R.color.app_theme_color));
                        holder.playingIcon.setVisibility(View.VISIBLE);
                        if (!ad.isRunning()) {
                            ad.start();
                        }
                    } else {
                        holder.title.setTextColor(this.resources.getColor(R.color.content_text_color));
                        if (ad.isRunning()) {
                            ad.stop();
                        }
                        holder.playingIcon.setVisibility(View.GONE);
                    }
                } else {
                    holder.title.setTextColor(this.resources.getColor(R.color.content_text_color));
                    if (ad.isRunning()) {
                        ad.stop();
                    }
                    holder.playingIcon.setVisibility(View.GONE);
                }
            } else {
                // The stored long id is compared numerically with the item's id, so list order
                // does not affect the match.
                if (playingId == m.getId()) {
                    if (playing) {
                        holder.title.setTextColor(this.resources.getColor(R.color.app_theme_color));
                        holder.playingIcon.setVisibility(View.VISIBLE);
                        if (!ad.isRunning()) {
                            ad.start();
                        }
                    } else {
                        holder.title.setTextColor(this.resources.getColor(R.color.content_text_color));
                        if (ad.isRunning()) {
                            ad.stop();
                        }
                        holder.playingIcon.setVisibility(View.GONE);
                    }
                } else {
                    holder.title.setTextColor(this.resources.getColor(R.color.content_text_color));
                    if (ad.isRunning()) {
                        ad.stop();
                    }
                    holder.playingIcon.setVisibility(View.GONE);
                }
            }

            // The button is only made visible here, never hidden, so otherwise its visibility
            // comes from the layout or from the view's earlier use.
            if (AppConfig.isChangingMusic) {
                holder.addButton.setVisibility(View.VISIBLE);
            }

            if (holder.addButton.getId() == R.id.btn_add) {
                // The position in the tag is how the shared clickListener finds the item for this
                // button.
                holder.addButton.setTag(position);
                holder.addButton.setOnClickListener(this.clickListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Posts the album id, the music id and the session id, added to AppUtils' signed base params,
     * to the submit path. MusicRequestHandler handles the reply. If building the request throws,
     * the exception is printed and nothing is sent.
     */
    final void submitMusic(int musicId) {
        try {
            RequestParams params = AppUtils.buildSignedParams();
            params.put("albumid", AppConfig.albumId);
            params.put("musicid", musicId);
            params.put("sessionid", LoadApp.getSessionId());

            HttpClient.post(ApiUrls.baseUrl + AppConfig.submitPath, params, new MusicRequestHandler(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
