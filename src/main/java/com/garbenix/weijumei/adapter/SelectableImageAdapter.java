/*
 * Binds image paths into a grid of checkable photos on top of ItemAdapter, which calls bindView
 * for each item. Selection state is static and shared with SelectionChangeListener: checkedStates
 * by position, selectedPaths by path and selectedCount as the running total. Checked photos are
 * dimmed with a dark colour filter, and tapping a photo opens the pager through
 * ImageClickListener.
 */
package com.garbenix.weijumei.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.model.ImageViewHolder;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class SelectableImageAdapter extends ItemAdapter {

    public static List selectedPaths = new LinkedList();
    public static HashMap<Integer, Boolean> checkedStates = new HashMap<>();
    public static int selectedCount = 0;

    Context context2;
    RelativeLayout bottomBar;
    TextView countText;
    Resources resources;
    List items2;
    /**
     * A type of -2 makes SelectionChangeListener show a fixed label instead of the count.
     */
    int type;

    @Override
    public void bindView(ImageViewHolder holder, Object item, int pos) {
        bindItem(holder, (String) item, pos);
    }

    public SelectableImageAdapter(Context context, Resources resources, List items,
                                  int itemLayoutId, RelativeLayout bar, TextView countText, int type) {

        super(context, items, itemLayoutId);

        this.context2 = context;
        this.bottomBar = bar;
        this.countText = countText;
        this.resources = resources;
        this.items2 = items;
        this.type = type;

        // Only the path list is cleared on construction; checkedStates and selectedCount keep
        // their earlier values.
        selectedPaths.clear();
    }

    public void bindItem(ImageViewHolder holder, String item, int position) {

        try {

            holder.setImageResource(R.id.photo, R.drawable.placeholder_icon);
            holder.setImageUrl(context2, R.id.photo, item);

            ImageView photoView = (ImageView) holder.getView(R.id.photo);

            CheckBox checkBox = (CheckBox) holder.getView(R.id.checkbox);

            // The filter and the checkbox listener are cleared first because the cell may be
            // recycled from another position. Otherwise setChecked below would run the old cell's
            // SelectionChangeListener and change the shared count.
            photoView.setColorFilter(null);

            checkBox.setOnCheckedChangeListener(null);

            // 设置选中状态
            boolean selected = checkedStates.containsKey(position) ? checkedStates.get(position) : false;
            checkBox.setChecked(selected);

            checkBox.setOnCheckedChangeListener(new SelectionChangeListener(this, position, checkBox, item, photoView));

            // Dimming follows selectedPaths, while the checkbox follows checkedStates by position.
            if (selectedPaths.contains(item)) {
                photoView.setColorFilter(Color.parseColor("#77000000"));
            }

            // A new listener on each bind captures this position for the pager.
            photoView.setOnClickListener(new ImageClickListener(this, position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
