/*
 * Toggles playback of a recording when a row of the record list is tapped. The chosen row is kept
 * in RecordListActivity's static selectedIndex.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garbenix.weijumei.model.VoiceItem;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.MusicPlayerService;

class RecordListItemClickListener implements AdapterView.OnItemClickListener
{
	final RecordListLoadRunnable listLoader;

	RecordListItemClickListener(RecordListLoadRunnable listLoader)
	{
		this.listLoader = listLoader;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		try
		{
			// A new row stops current playback, highlights itself and starts MusicPlayerService
			// with that record's url and MSG 1. Tapping the selected row again resets the index to
			// -1, removes the highlight and pauses.
			if (RecordListActivity.selectedIndex != position)
			{
				RecordListActivity.selectedIndex = position;
				MusicPlayerService.stopPlayback();
				RecordListActivity.adapter.selectPosition(position, true);
				listLoader.activity.serviceIntent = new Intent();
				// The record at the tapped position is cast to VoiceItem to read its url, so the
				// records list must hold VoiceItem entries in adapter order.
				listLoader.activity.serviceIntent.putExtra("url", ((VoiceItem) listLoader.activity.records.get(position)).getUrl());
				listLoader.activity.serviceIntent.putExtra("MSG", 1);
				listLoader.activity.serviceIntent.setClass(LoadApp.getAppContext(), MusicPlayerService.class);
				listLoader.activity.startService(listLoader.activity.serviceIntent);
			}
			else
			{
				RecordListActivity.selectedIndex = -1;
				RecordListActivity.adapter.selectPosition(position, false);
				MusicPlayerService.pausePlayback();
			}
		}
		catch (Exception e)
		{
			// Exceptions are only logged, and selectedIndex keeps whatever value was assigned
			// before the failure.
			e.printStackTrace();
		}
	}

}
