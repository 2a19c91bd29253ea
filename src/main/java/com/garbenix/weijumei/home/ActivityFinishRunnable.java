/*
 * Runnable that closes the record list activity by calling finish when it runs.
 */
package com.garbenix.weijumei.home;

class ActivityFinishRunnable implements Runnable
{
	final RecordListActivity activity;

	ActivityFinishRunnable(RecordListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.finish();
	}

}
