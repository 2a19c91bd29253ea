/*
 * Reloads the record list after a pull-to-refresh. It ends the refresh spinner, stops playback,
 * and clears and reloads the records. It then shows the empty layout or builds a new adapter, as
 * the initial load does.
 */
package com.garbenix.weijumei.home;

import android.view.View;

import com.garbenix.weijumei.adapter.SelectAdapter;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.MusicPlayerService;

class RecordListRefreshRunnable implements Runnable
{
	final RecordListActivity activity;

	RecordListRefreshRunnable(RecordListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.refreshLayout.setRefreshing(false);
		// Playback is stopped before the records are cleared and replaced, because the adapter and
		// selection will no longer match the old list.
		MusicPlayerService.stopPlayback();
		activity.clearRecords();
		activity.records = activity.loadRecords();
		if (activity.records.size() == 0)
		{
			activity.recordButtonLayout.setVisibility(View.VISIBLE);
			activity.refreshLayout.setVisibility(View.GONE);
		}
		else
		{
			activity.recordButtonLayout.setVisibility(View.GONE);
			activity.refreshLayout.setVisibility(View.VISIBLE);
			RecordListActivity.adapter = new SelectAdapter(activity.res, LoadApp.getAppContext(), activity.records, activity.bottomBar);
			// No click listener is set here; the listener attached to this list view during the
			// first load stays in place.
			activity.listView.setAdapter(RecordListActivity.adapter);
		}
	}

}
