package com.caltavex.android.apps.model;

import com.caltavex.android.apps.App;

/**
 * Figures of the finished puzzles of one level and mode: how many, the best and average solve
 * time, and the average of all players. App makes them through classToUse, which the app sets to
 * its own subclass.
 */
public abstract class StatisticsData
{
	public static Class<? extends StatisticsData> classToUse;

	public int solvedCount = 0;
	public long bestTime = 0;
	public long averageTime = 0;
	public long globalAverageTime = 0;

	/** Whether a finished puzzle counts for the given level and mode. */
	protected abstract boolean counts(PuzzleHeader header, int level, boolean timed);

	public void calculate(int level, boolean timed)
	{
		long total = 0;
		for (PuzzleHeader header : App.getUserData().getFinishedPuzzlesValues())
		{
			if (!counts(header, level, timed))
				continue;

			solvedCount++;
			total += header.getTimePlayed();
			if (bestTime == 0 || header.getTimePlayed() < bestTime)
				bestTime = header.getTimePlayed();
		}
		averageTime = solvedCount == 0 ? 0 : total / solvedCount;
		globalAverageTime = App.getGlobalAverage(level, timed);
	}
}
