/*
 * Shows VoiceItem rows, each with a name, a formatted duration, a checkbox and a selection icon.
 * Checkbox states live in a static map keyed by row position, shared by every SelectAdapter
 * instance, and each bind installs a CheckChangeListener for that position. Separately,
 * selectPosition or selectId marks one row as highlighted (green title, visible icon) and calls
 * notifyDataSetChanged so getView redraws the rows.
 */
package com.garbenix.weijumei.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.model.VoiceItem;
import com.garbenix.weijumei.util.AppUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class SelectAdapter extends BaseAdapter{

    /**
     * Static, so these selections outlive any one adapter and are shared by all instances; this
     * class never resets them.
     */
    public static List selectedItems = new LinkedList();
    public static HashMap<Integer, Boolean> checkedStates = new HashMap<>();
    public static int selectedCount = 0;

    /**
     * byId chooses the highlight match in getView: true compares selectedPosition with the row
     * position, false compares selectedId with the item's id.
     */
    boolean checked, byId;
    private List items;
    private LayoutInflater inflater;
    /**
     * -1 matches no row until selectPosition is called.
     */
    int selectedPosition = -1;
    /**
     * Starts at 0 with byId false, but nothing is highlighted until one of the select methods sets
     * checked to true.
     */
    long selectedId;
    private Context context;
    private Resources resources;
    LinearLayout container;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public SelectAdapter(Resources res, Context context, List items, LinearLayout container) {
        this.context = context;
        this.resources = res;
        this.items = items;
        this.container = container;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Highlights the row at position, or clears it when checked is false. Only one position is
     * tracked, so a new call replaces the previous one.
     */
    public void selectPosition(int position, boolean checked)
    {
        byId = true;
        selectedPosition = position;
        this.checked = checked;
        notifyDataSetChanged();
    }

    /**
     * Like selectPosition but matched by VoiceItem id, so the highlight follows the item rather
     * than the row index.
     */
    public void selectId(long id, boolean checked)
    {
        byId = false;
        selectedId = id;
        this.checked = checked;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // items must be non-null; there is no null check.
        return items.size();
    }

    public VoiceItem getItemAt(int position)
    {
        return (VoiceItem) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View itemView = convertView;
        SelectHolder holder;

        try{

            // Reuses the holder kept in a recycled row's tag; a new row inflates
            // quickly_voice_list_item and stores a fresh holder.
            if (itemView != null){
                holder = (SelectHolder) itemView.getTag();
            }

            else{

                itemView =  inflater.inflate(R.layout.quickly_voice_list_item, parent, false);
                holder = new SelectHolder(this);

                holder.title = (TextView) itemView.findViewById(R.id.title);
                holder.subtitle = (TextView) itemView.findViewById(R.id.voice_duration);
                holder.checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
                holder.icon = (ImageView) itemView.findViewById(R.id.selectpic);
                itemView.setTag(holder);
            }

            VoiceItem item = getItemAt(position);

            holder.title.setText(item.getName());
            holder.subtitle.setText(AppUtils.formatDuration(item.getSize()));

            // The listener is removed before setChecked, so restoring a recycled row's state does
            // not fire the previous row's listener.
            holder.checkBox.setOnCheckedChangeListener(null);

            // 设置选中状态
            boolean selected = checkedStates.containsKey(position) ? checkedStates.get(position) : false;
            // Positions never stored in checkedStates show as unchecked.
            holder.checkBox.setChecked(selected);

            // 监听选中状态改变
            holder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, position, holder, item));

            // Both modes give the same outcome: green title and icon only for the matched row
            // while checked is true, and black title with hidden icon otherwise, so every recycled
            // row is reset.
            if (byId){

                if (position == selectedPosition){

                    if (checked){

                        holder.title.setTextColor(resources.getColor(R.color.color_green));
                        holder.icon.setVisibility(View.VISIBLE);
                    }

                    else{

                        holder.title.setTextColor(resources.getColor(R.color.color_black));
                        holder.icon.setVisibility(View.GONE);
                    }
                }

                else {
                    holder.title.setTextColor(resources.getColor(R.color.color_black));
                    holder.icon.setVisibility(View.GONE);
                }
            }

            else {

                // For example, after selectId(7, true) only the item whose id is 7 turns green.
                if (selectedId == item.getId()) {

                    if (checked) {
                        holder.title.setTextColor(resources.getColor(R.color.color_green));
                        holder.icon.setVisibility(View.VISIBLE);
                    }

                    else {
                        holder.title.setTextColor(resources.getColor(R.color.color_black));
                        holder.icon.setVisibility(View.GONE);
                    }
                }

                else {
                    holder.title.setTextColor(resources.getColor(R.color.color_black));
                    holder.icon.setVisibility(View.GONE);
                }
            }
        }

        catch (Exception e) {e.printStackTrace();}

        return itemView;
    }
}
