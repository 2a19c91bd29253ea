/*
 * Reacts to one row's checkbox in a SelectAdapter. It keeps the adapter's checked-state map,
 * selected count, selected item list and container visibility in step with each change.
 */
package com.garbenix.weijumei.adapter;

import android.view.View;
import android.widget.CompoundButton;

import com.garbenix.weijumei.model.VoiceItem;
import com.garbenix.weijumei.util.AppUtils;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    final SelectAdapter owner;
    final int position;
    final SelectHolder holder;
    final VoiceItem voice;

    CheckChangeListener(final SelectAdapter owner, final int position, final SelectHolder holder, final VoiceItem voice) {
        this.owner = owner;
        this.position = position;
        this.holder = holder;
        this.voice = voice;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // This is the state stored before the change, or false when the position was never
        // recorded; the scale animation plays only when the row was not checked.
        final boolean animCheck = owner.checkedStates.containsKey(position) ? (Boolean) owner.checkedStates.get(position) : false;

        if (!animCheck) {

            AppUtils.playScaleAnimation(holder.checkBox);

        }

        if (isChecked)

            owner.selectedCount++;

        else

            owner.selectedCount--;

        // The count is clamped at zero, so extra unchecks cannot drive it negative; the container
        // shows only while the count is above zero.
        owner.selectedCount = owner.selectedCount < 0 ? 0 : owner.selectedCount;

        owner.checkedStates.put(position, isChecked);

        if (owner.selectedCount == 0) {
            owner.container.setVisibility(View.GONE);
        } else {
            owner.container.setVisibility(View.VISIBLE);
        }

        // The voice is toggled by list membership rather than by isChecked.
        if (owner.selectedItems.contains(voice)) {

            owner.selectedItems.remove(voice);

        } else {

            owner.selectedItems.add(voice);
        }

    }

}
