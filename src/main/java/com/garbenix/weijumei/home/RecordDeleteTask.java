/*
 * Runs after a batch delete in RecordListActivity: walks the adapter's shared selection, drops
 * only the items whose files were really deleted, then fixes the playing-item selection against
 * pending. Because it touches views, it must run on the UI thread.
 */
package com.garbenix.weijumei.home;

import android.view.View;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.adapter.SelectAdapter;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.model.VoiceItem;
import com.garbenix.weijumei.util.AppUtils;
import com.garbenix.weijumei.util.MusicPlayerService;

import java.io.File;
import java.util.List;

// Deletes the files of the selected recordings, removes them from the list,
// and restores the UI state (adapter selection, empty view).
class RecordDeleteTask implements Runnable {
    final RecordListActivity activity;
    final List pending;

    RecordDeleteTask(RecordListActivity activity, List list) {
        this.activity = activity;
        this.pending = list;
    }

    @Override
    public void run() {
        final RecordListActivity owner = activity;
        // An item whose file is missing or fails to delete stays in records.
        for (VoiceItem rec : (List<VoiceItem>) SelectAdapter.selectedItems) {
            File f = new File(rec.getUrl());
            if (f.isFile() && f.exists() && f.delete()) {
                owner.records.remove(rec);
            }
        }
        AppUtils.showCustomToast(LoadApp.getAppContext(),
                owner.res.getString(R.string.record_list_delete_success),
                owner.res);
        owner.dismissLoadingDialog();
        // selectedIndex must be a valid index into pending or get throws; if that item was among
        // the deleted ones playback stops and selection clears, otherwise it is reselected by id.
        if (RecordListActivity.selectedIndex > -1) {
            if (SelectAdapter.selectedItems
                    .contains(pending.get(RecordListActivity.selectedIndex))) {
                MusicPlayerService.stopPlayback();
                RecordListActivity.adapter.selectPosition(-1, false);
            } else {
                RecordListActivity.adapter.selectId(
                        ((VoiceItem) pending.get(RecordListActivity.selectedIndex)).getId(),
                        true);
            }
        } else {
            RecordListActivity.adapter.selectPosition(-1, false);
        }
        // When nothing is left, the record button replaces the list.
        if (owner.records.size() == 0) {
            owner.recordButtonLayout.setVisibility(View.VISIBLE);
            owner.refreshLayout.setVisibility(View.GONE);
        }
        owner.clearRecords();
    }
}
