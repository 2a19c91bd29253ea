/*
 * Reacts to a checkbox toggle in a CheckableMusicAdapter row by updating the adapter's static
 * checkedCount, checkedStates and selectedSongs. bottomBar is shown while the count is above zero.
 * Each instance is bound at bind time to one position, holder and item.
 */
package com.garbenix.weijumei.adapter;

import android.view.View;
import android.widget.CompoundButton;

import com.garbenix.weijumei.model.MusicItem;
import com.garbenix.weijumei.util.AppUtils;

class MusicCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    final CheckableMusicAdapter adapter;
    final int position;
    final CheckableMusicViewHolder holder;
    final MusicItem item;

    MusicCheckChangeListener(CheckableMusicAdapter adapter, int position, CheckableMusicViewHolder holder, MusicItem item) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The stored state is the one before this toggle, so the scale animation plays only when a
        // previously unchecked row changes.
        if (!(adapter.checkedStates.containsKey(position) ? ((boolean) adapter.checkedStates.get(
                position)) : false)) {
            AppUtils.playScaleAnimation(this.holder.checkBox);
        }
        if (isChecked) {
            adapter.checkedCount++;
        } else {
            adapter.checkedCount--;
        }
        // The count is clamped at zero: an uncheck at 0 gives -1, which is reset to 0.
        adapter.checkedCount = adapter.checkedCount < 0 ? 0 : adapter.checkedCount;
        // Saving the new state by position is what lets getView restore the box when the row is
        // redrawn.
        adapter.checkedStates.put(position, isChecked);

        if (adapter.checkedCount == 0) {
            adapter.bottomBar.setVisibility(View.GONE);
        } else {
            adapter.bottomBar.setVisibility(View.VISIBLE);
        }

        // Membership is toggled instead of being set from isChecked, so a check followed by an
        // uncheck adds the item and then removes it.
        if (adapter.selectedSongs.contains(this.item)) {
            adapter.selectedSongs.remove(this.item);
        } else {
            adapter.selectedSongs.add(this.item);
        }
    }
}
