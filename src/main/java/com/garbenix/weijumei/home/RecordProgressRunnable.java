/*
 * While elapsed is 1, wakes every half second, takes 0.5 from remainingTime and sends message 100.
 * An interrupt sends 102 instead, and the loop then checks elapsed again.
 */
package com.garbenix.weijumei.home;

class RecordProgressRunnable implements Runnable
{
	final RecordActivity activity;

	RecordProgressRunnable(RecordActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		while (activity.elapsed == 1)
		{
			try
			{
				Thread.sleep(500);
				activity.remainingTime -= 0.5;
				activity.handler.sendEmptyMessage(100);
			}
			catch (InterruptedException e)
			{
				activity.handler.sendEmptyMessage(102);
				e.printStackTrace();
			}
		}
	}

}
