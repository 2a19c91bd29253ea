/*
 * Lists VoiceItem rows and marks at most one id or position as playing, matched by list position
 * or by voice id depending on which setter ran last. getView reuses row views through
 * VoiceViewHolder. For every row it sets the title colour, the play icon's visibility and the icon
 * animation, because a reused row may still carry another item's state. Each row's action view is
 * tagged with its position and shares one VoiceClickListener, which either calls
 * submitVoiceRequest or edits the shared current URL.
 */
package com.garbenix.weijumei.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.model.VoiceItem;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.ApiUrls;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.HttpClient;

import java.util.List;

public class VoiceListAdapter extends BaseAdapter {

    List items;
    Context context;
    Resources resources;
    /**
     * -1 matches no list position, so no row is highlighted by position until a setter runs.
     */
    int selectedPosition = -1;
    long selectedVoiceId = -1;
    /**
     * useIndex picks whether selectedPosition or selectedVoiceId decides the highlighted row;
     * playing decides whether that row animates.
     */
    boolean useIndex = true, playing;
    View.OnClickListener clickListener = new VoiceClickListener(this);
    private LayoutInflater inflater;

    public VoiceListAdapter(List items, Context context, Resources resources) {
        this.items = items;
        this.context = context;
        this.resources = resources;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Switches matching to voice id, so the highlight follows the item rather than its position;
     * notifyDataSetChanged redraws all rows.
     */
    public void setPlayingVoice(long voiceId, boolean playing) {
        this.useIndex = false;
        this.selectedVoiceId = voiceId;
        this.playing = playing;
        this.notifyDataSetChanged();
    }

    /**
     * Switches matching back to list position; both setters redraw at once.
     */
    public void setPlayingPosition(boolean playing, int selectedPosition) {
        this.useIndex = true;
        this.playing = playing;
        this.selectedPosition = selectedPosition;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Assumes a non-null list.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getVoiceItem(position);
    }

    public VoiceItem getVoiceItem(int position) {
        return (VoiceItem) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        VoiceViewHolder holder;

        try {

            // A recycled row already carries its holder as its tag; a new row is inflated, and its
            // views are looked up once.
            if (convertView != null) {

                holder = (VoiceViewHolder) convertView.getTag();

            } else {

                convertView = inflater.inflate(R.layout.row_voice_item, parent, false);

                holder = new VoiceViewHolder(this);

                holder.title = (TextView) convertView.findViewById(R.id.title);

                holder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);

                holder.time = (TextView) convertView.findViewById(R.id.time);

                holder.actionView = (TextView) convertView.findViewById(R.id.action_view);

                holder.playIcon = (ImageView) convertView.findViewById(R.id.play_icon);

                convertView.setTag(holder);

            }

            final VoiceItem item = this.getVoiceItem(position);

            holder.title.setText(item.getName());

            holder.subtitle.setText(AppUtils.formatDuration(item.getSize()));

            holder.time.setText(AppUtils.formatChineseDate(item.getTime()));

            // The play icon's drawable must be an AnimationDrawable; otherwise the cast throws,
            // the exception is printed, and the row is returned partly bound.
            final AnimationDrawable mAnimationDrawable = (AnimationDrawable) holder.playIcon.getDrawable();

            // With useIndex set, selectedPosition 2 and playing true, row 2 gets the primary
            // colour and a visible, running icon; every other row gets the icons colour and a
            // stopped, invisible icon.
            if (useIndex) {

                if (position == selectedPosition) {

                    if (playing) {

                        holder.title.setTextColor(resources.getColor(R.color.colorPrimary));

                        holder.playIcon.setVisibility(View.VISIBLE);

                        if (!mAnimationDrawable.isRunning()) {
                            mAnimationDrawable.start();
                        }

                    } else {

                        holder.title.setTextColor(resources.getColor(R.color.icons));

                        if (mAnimationDrawable.isRunning()) {
                            mAnimationDrawable.stop();
                        }

                        holder.playIcon.setVisibility(View.INVISIBLE);

                    }

                } else {

                    holder.title.setTextColor(resources.getColor(R.color.icons));

                    if (mAnimationDrawable.isRunning()) {
                        mAnimationDrawable.stop();
                    }
                    holder.playIcon.setVisibility(View.INVISIBLE);
                }

            } else {

                // Each item's id is compared with selectedVoiceId, so several rows sharing that id
                // would all be highlighted.
                if (selectedVoiceId == item.getId()) {

                    if (playing) {

                        holder.title.setTextColor(resources.getColor(R.color.colorPrimary));

                        holder.playIcon.setVisibility(View.VISIBLE);

                        if(!mAnimationDrawable.isRunning()){

                            mAnimationDrawable.start();
                        }

                    } else {

                        holder.title.setTextColor(resources.getColor(R.color.icons));

                        if (mAnimationDrawable.isRunning()) {
                            mAnimationDrawable.stop();
                        }

                        holder.playIcon.setVisibility(View.INVISIBLE);

                    }

                } else {

                    holder.title.setTextColor(resources.getColor(R.color.icons));

                    if (mAnimationDrawable.isRunning()) {
                        mAnimationDrawable.stop();
                    }
                    holder.playIcon.setVisibility(View.INVISIBLE);
                }
            }

            // The action view is made visible while AppConfig.isChangingVoice is set; this method
            // never hides it.
            if (AppConfig.isChangingVoice) {

                holder.actionView.setVisibility(View.VISIBLE);
            }

            // The position tag lets the shared click listener find the item.
            if (holder.actionView.getId() == R.id.action_view) {

                holder.actionView.setTag(position);

                holder.actionView.setOnClickListener(clickListener);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;

    }

    /**
     * Starts from AppUtils.buildSignedParams and adds the album id from AppConfig, the voice id
     * and the session id. VoiceRequestCallback handles the reply and closes the screen, and a
     * failure to send is only printed.
     */
    void submitVoiceRequest(final long voiceid) {

        try {

            System.out.println("voice albumid~~~~~~~~~~~~~~~~" + AppConfig.albumId);

            System.out.println("voice voiceid~~~~~~~~~~~~~~~~" + voiceid);

            RequestParams params = AppUtils.buildSignedParams();

            params.put("albumid",AppConfig.albumId);

            params.put("voiceid",voiceid);

            params.put("sessionid", LoadApp.getSessionId());

            HttpClient.post(ApiUrls.voiceUrl, params, new VoiceRequestCallback(this));


        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
