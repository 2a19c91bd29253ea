/*
 * Shows MusicInfo songs as rows with a title, artist, duration, favorite icon and playing
 * animation. getView reuses a MusicViewHolder from the view tag and sets the favorite icon from
 * the song's selected flag. Icon taps go to MusicItemClickListener, which updates the static
 * selection fields and toggles bottomBar. The playing row is matched by position or by id,
 * whichever of setPlayingPosition and setPlayingId was called last.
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

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.bean.MusicInfo;
import com.garbenix.weijumei.util.AppUtils;

import java.util.LinkedList;
import java.util.List;

public class MusicAdapter extends BaseAdapter {


    Context context;
    List items;
    RelativeLayout bottomBar;
    private LayoutInflater inflater;
    /**
     * Overwritten on every getView call, so it only refers to the row being bound during that
     * call.
     */
    MusicViewHolder holder;
    Resources resources;

    /**
     * These static fields are shared by all instances; MusicItemClickListener clears selectedItems
     * before adding, keeping it to one song.
     */
    public static List selectedItems = new LinkedList<>();
    /**
     * Set to 1 when a song is selected and 0 otherwise; MusicItemClickListener uses it to decide
     * bottomBar visibility.
     */
    public static int hasSelection = 0;
    /**
     * The index of the last tapped row, or -1 before any tap.
     */
    public static int selectedPosition = -1;

    private int playingPosition = -1;
    /**
     * Since usePosition starts true and playingPosition starts at -1, no row is highlighted until
     * a setter is called.
     */
    private long playingId = -1;
    private boolean usePosition = true;
    private boolean playing;
    View.OnClickListener clickListener = new MusicItemClickListener(this);


    public MusicAdapter(Context context, Resources resources, List items, RelativeLayout bottomBar) {
        this.context = context;
        this.resources = resources;
        this.items = items;
        this.bottomBar = bottomBar;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Switches matching to list position and redraws the rows.
     */
    public void setPlayingPosition(int position, boolean playing) {
        this.usePosition = true;
        this.playingPosition = position;
        this.playing = playing;
        this.notifyDataSetChanged();
    }

    /**
     * Switches matching to song id and redraws, so the highlight follows the song, not its index.
     */
    public void setPlayingId(long id, boolean playing) {
        this.usePosition = false;
        this.playingId = id;
        this.playing = playing;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields no rows rather than a NullPointerException.
        return (this.items == null ? 0 : this.items.size());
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

            if (convertView != null) {
                // A reused view brings its holder from the tag, so the lookups below run once per
                // inflated view.
                this.holder = (MusicViewHolder) convertView.getTag();
            } else {
                convertView = this.inflater.inflate(R.layout.listview_music_item, parent, false);
                this.holder = new MusicViewHolder(this);
                this.holder.title = (TextView) convertView.findViewById(R.id.txt_title);
                this.holder.artist = (TextView) convertView.findViewById(R.id.txt_artist);
                this.holder.duration = (TextView) convertView.findViewById(R.id.txt_duration);
                this.holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
                this.holder.playingIcon = (ImageView) convertView.findViewById(R.id.play_img);
                this.holder.favoriteIcon = (ImageView) convertView.findViewById(R.id.favorite_icon);
                convertView.setTag(holder);
            }
            MusicInfo m = (MusicInfo) this.items.get(position);
            holder.title.setText(m.getTitle());
            holder.artist.setText(m.getArtist());
            holder.duration.setText(AppUtils.formatDuration(m.getDuration()));

            // The song's selected flag, set by MusicItemClickListener, picks between the favorite
            // and notfavorite images.
            if (m.isSelected()) {
                holder.favoriteIcon.setImageResource(R.mipmap.favorite);
            } else {
                holder.favoriteIcon.setImageResource(R.mipmap.notfavorite);
            }

            if (holder.favoriteIcon.getId() == R.id.favorite_icon) {
                // The position in the tag lets the shared listener find this row's song.
                holder.favoriteIcon.setTag(position);
                holder.favoriteIcon.setOnClickListener(this.clickListener);
            }

            // If play_img's drawable is not an AnimationDrawable, the cast throws and the catch
            // below leaves the playing style unset.
            AnimationDrawable ad = (AnimationDrawable) holder.playingIcon.getDrawable();

            // Every row is set explicitly, including ones that don't match, because a recycled
            // view may still show the animation or color of a previously playing row.
            if (usePosition) {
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
                // Here the stored long id is compared with the song's id, independent of list
                // order.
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

        } catch (Exception e) {
            // Binding errors are printed and the view is returned as it stands.
            e.printStackTrace();
        }
        return convertView;
    }
}
