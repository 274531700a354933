/*
 * Leaves the achievement texts, progress strings and no-hints rule to the app through abstract
 * methods. Shared helpers read counts from AchievementData or from App's user data and cap them
 * with Math.min. getPuzzlesSolvedInOneDay scans the finished puzzles by their last played date.
 * getCompletedAchievements counts the app's achievements that the user holds.
 */
package com.caltavex.android.apps.util;

import com.caltavex.android.apps.App;
import com.caltavex.android.apps.model.Achievement;
import com.caltavex.android.apps.model.AchievementData;
import com.caltavex.android.apps.model.PuzzleHeader;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Texts and progress of the achievements; the app gives each achievement's rule. The progress
 * helpers count towards a target and never pass it.
 */
public abstract class AchievementsUtil
{
	/** "progress/target", or "target/target" when getTotalAchievementTarget is set. */
	public abstract String getAchievementProgress(int achievementId, boolean getTotalAchievementTarget);

	public abstract String getAchievementName(Achievement achievement);

	public abstract String getAchievementDescription(Achievement achievement);

	public abstract boolean hasCompletedNumberOfPuzzlesWithoutHints(AchievementData achievementData, int progressTarget);

	/**
	 * Example: 7 normal solves against a target of 5 give 5, and 3 solves give 3.
	 */
	protected int getPuzzlesSolvedProgress(AchievementData achievementData, int progressTarget)
	{
		return Math.min(achievementData.getNrNormalPuzzlesSolved(), progressTarget);
	}

	protected int getAlternatePuzzlesSolvedProgress(AchievementData achievementData, int progressTarget)
	{
		return Math.min(achievementData.getTimedSolved(), progressTarget);
	}

	protected int getAppStartedCount(AchievementData achievementData, int progressTarget)
	{
		return Math.min(achievementData.getTimesAppStarted(), progressTarget);
	}

	protected int getTotalMinutesPlayed(AchievementData achievementData, int progressTarget)
	{
		// Minutes are whole because AchievementData truncates the milliseconds, so 119,999 ms
		// counts as 1 minute.
		return Math.min(achievementData.getMinutesPlayed(), progressTarget);
	}

	/** Puzzles finished in the last 24 hours. */
	protected int getPuzzlesSolvedInOneDay(int progressTarget)
	{
		long now = new Date().getTime();
		int count = 0;
		for (PuzzleHeader header : App.getUserData().getFinishedPuzzlesValues())
		{
			// The gap must be under 86,400,000 ms; a date later than now also counts, because the
			// difference is then negative.
			if (now - header.getLastPlayedDate().getTime() < TimeUnit.DAYS.toMillis(1))
				count++;
		}
		return Math.min(count, progressTarget);
	}

	protected int getCompletedAchievements()
	{
		int count = 0;
		for (Achievement achievement : App.getAchievements())
		{
			if (achievement.isAchievedByUser())
				count++;
		}
		return count;
	}
}
