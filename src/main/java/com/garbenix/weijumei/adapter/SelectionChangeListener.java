/*
 * Handles a photo checkbox toggle for SelectableImageAdapter by first updating the static running
 * count. While the count stays within AppConfig.TOTAL_COUNT, it records the state by position,
 * toggles the path in selectedPaths with the matching dim filter, and refreshes the bottom bar and
 * its label. When a check would exceed the limit, the box is unchecked again without re-entering
 * this listener and a toast is shown.
 */
package com.garbenix.weijumei.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;

import java.util.Locale;

class SelectionChangeListener implements CompoundButton.OnCheckedChangeListener {

    final SelectableImageAdapter owner;
    final int position;
    final CheckBox checkBox;
    final String path;
    final ImageView imageView;

    SelectionChangeListener(SelectableImageAdapter owner, int position, CheckBox checkBox, String path, ImageView imageView) {

        this.owner = owner;
        this.position = position;
        this.checkBox = checkBox;
        this.path = path;
        this.imageView = imageView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // 播放动画
        boolean flag = SelectableImageAdapter.checkedStates.containsKey(position) ? SelectableImageAdapter.checkedStates.get(position) : false;

        // Read before the map is updated below, so the animation plays when this position has no
        // stored true state.
        if (!flag) {
            AppUtils.playScaleAnimation(checkBox);
        }

        // The count changes before the limit check, so the check includes this toggle; with a
        // limit of 9 and 9 selected, a new check makes 10 and takes the else branch.
        if (isChecked) {
            SelectableImageAdapter.selectedCount++;
        } else {
            SelectableImageAdapter.selectedCount--;
        }

        if (SelectableImageAdapter.selectedCount <= AppConfig.TOTAL_COUNT) {

            // Clamps at zero in case an uncheck arrives when the count is already 0.
            SelectableImageAdapter.selectedCount = SelectableImageAdapter.selectedCount < 0 ? 0 : SelectableImageAdapter.selectedCount;

            SelectableImageAdapter.checkedStates.put(position, isChecked);

            // The bottom bar is shown only while at least one photo is counted.
            if (SelectableImageAdapter.selectedCount == 0) {
                owner.bottomBar.setVisibility(View.GONE);
            } else {
                owner.bottomBar.setVisibility(View.VISIBLE);
            }

            if (owner.type == -2) {
                owner.countText.setText(owner.resources.getString(R.string.EXECUTE_FINISHED));
            } else {
                owner.countText.setText(String.format(Locale.CHINESE, "%s(%d/%d)", owner.resources.getString(R.string.EXECUTE),
                        SelectableImageAdapter.selectedCount, AppConfig.TOTAL_COUNT));
            }

            // The path is toggled by membership rather than by isChecked, so selectedPaths and the
            // filter flip on each accepted change.
            if (SelectableImageAdapter.selectedPaths.contains(path)) {
                SelectableImageAdapter.selectedPaths.remove(path);
                imageView.setColorFilter(null);
            } else {
                SelectableImageAdapter.selectedPaths.add(path);
                imageView.setColorFilter(Color.parseColor("#77000000"));
            }

        } else {

            // Brings the count back to the limit, undoing this rejected check's increment; e.g. 10
            // becomes 9.
            SelectableImageAdapter.selectedCount = SelectableImageAdapter.selectedCount > AppConfig.TOTAL_COUNT
                    ? AppConfig.TOTAL_COUNT : SelectableImageAdapter.selectedCount;

            // uncheck without running this listener again
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(false);
            checkBox.setOnCheckedChangeListener(this);
            // For a rejected check, checkedStates and selectedPaths are left unchanged.
            AppUtils.showCustomToast(owner.context2, owner.resources.getString(R.string.LESS_THAN_MAX),
                    owner.resources);
        }
    }
}
