/*
 * While elapsed is 1, sends message 101 every 100 ms so the handler updates the voice level. An
 * interrupt sends 102.
 */
package com.garbenix.weijumei.home;

class RecordTimerRunnable implements Runnable
{
	final RecordActivity activity;

	RecordTimerRunnable(RecordActivity activity)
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
				Thread.sleep(100);
				activity.handler.sendEmptyMessage(101);
			}
			catch (InterruptedException e)
			{
				activity.handler.sendEmptyMessage(102);
				e.printStackTrace();
			}
		}
	}

}
