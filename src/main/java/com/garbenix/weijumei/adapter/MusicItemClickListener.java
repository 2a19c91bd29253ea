/*
 * Handles favorite-icon taps in MusicAdapter rows. The previously tapped song is cleared first.
 * Tapping a song that is already in selectedItems deselects it; otherwise it becomes the only
 * entry. hasSelection then sets bottomBar visibility, and the list redraws to update the icons.
 */
package com.garbenix.weijumei.adapter;

import android.view.View;

import com.garbenix.weijumei.bean.MusicInfo;

class MusicItemClickListener implements View.OnClickListener{

    final MusicAdapter adapter;

    MusicItemClickListener(MusicAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        final int position = (int) v.getTag();

        MusicInfo song = (MusicInfo) this.adapter.items.get(position);
        System.out.println("mp3Info name~~~~~~~~~~~~" + song.getTitle());
        // The previously tapped song's flag is cleared first, so at most one row shows as
        // favorite.
        if (adapter.selectedPosition != -1) {
            ((MusicInfo) this.adapter.items.get(adapter.selectedPosition)).setSelected(false); // ensure only one selected item
        }
        adapter.selectedPosition = position;

        // Example: tapping row 2 twice selects it first; the second tap finds it in the list and
        // deselects it, leaving hasSelection at 0 and the bar hidden.
        if (adapter.selectedItems.contains(song)) {
            song.setSelected(false);
            adapter.hasSelection = 0;
            adapter.selectedItems.remove(song);
        } else {
            song.setSelected(true);
            adapter.hasSelection = 1;
            adapter.selectedItems.clear();
            adapter.selectedItems.add(song);
        }

        if (adapter.hasSelection == 0) {
            adapter.bottomBar.setVisibility(View.GONE);
        }
        else {
            adapter.bottomBar.setVisibility(View.VISIBLE);
        }

        // A redraw is needed because the icons are only set from the selected flags inside
        // getView.
        adapter.notifyDataSetChanged();
    }
}
