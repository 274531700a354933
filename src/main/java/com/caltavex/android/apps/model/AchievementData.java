package com.caltavex.android.apps.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The counts that achievements are checked against. Normal puzzles are the classic mode and timed
 * ones the alternate (anagram) mode.
 */
public class AchievementData implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int nrNormalPuzzlesSolved = 0;
	private int timedSolved = 0;
	private int puzzlesSolvedWithoutHintsCount = 0;
	private int timedPuzzlesSolvedWithoutSkipsCount = 0;
	// Solves per grid variation; crosswords come in the classic variation only.
	private int classicSolved = 0;
	private int bendSolved = 0;
	private int mazeSolved = 0;
	private int numbersSolved = 0;
	private int timesAppStarted = 0;
	private long timePlayed = 0;
	private boolean sharedResult = false;
	private boolean purchasedCredits = false;
	public boolean solvedClassicWithin15Minutes = false;
	public boolean solvedAlternateWithin10Minutes = false;
	/** Solves per level, index level - 1: English has two levels, Dutch and French five. */
	public ArrayList<Integer> puzzlesSolvedPerLevelEnglish = new ArrayList<Integer>(Arrays.asList(0, 0));
	public ArrayList<Integer> puzzlesSolvedPerLevelDutch = new ArrayList<Integer>(Arrays.asList(0, 0, 0, 0, 0));
	public ArrayList<Integer> puzzlesSolvedPerLevelFrench = new ArrayList<Integer>(Arrays.asList(0, 0, 0, 0, 0));

	public void appStarted()
	{
		timesAppStarted++;
	}

	/** Adds play time in milliseconds. */
	public void addTimePlayed(long milliseconds)
	{
		timePlayed += milliseconds;
	}

	/**
	 * Counts a solved puzzle: its mode, whether help was used, its language and level, and whether
	 * it was fast (classic within 15 minutes, anagram within 10).
	 */
	public void puzzleSolved(PuzzleHeader header)
	{
		classicSolved++;

		if (header.isTimed())
		{
			timedSolved++;
			if (header.getHintsUsed() == 0 && header.getSkipsUsed() == 0)
				timedPuzzlesSolvedWithoutSkipsCount++;
			if (header.getTimePlayed() < 10 * 60 * 1000L)
				solvedAlternateWithin10Minutes = true;
		}
		else
		{
			nrNormalPuzzlesSolved++;
			if (header.getHintsUsed() == 0)
				puzzlesSolvedWithoutHintsCount++;
			if (header.getTimePlayed() < 15 * 60 * 1000L)
				solvedClassicWithin15Minutes = true;
		}

		ArrayList<Integer> perLevel = null;
		if ("en".equalsIgnoreCase(header.getLanguage()))
			perLevel = puzzlesSolvedPerLevelEnglish;
		else if ("nl".equalsIgnoreCase(header.getLanguage()))
			perLevel = puzzlesSolvedPerLevelDutch;
		else if ("fr".equalsIgnoreCase(header.getLanguage()))
			perLevel = puzzlesSolvedPerLevelFrench;

		if (perLevel != null && header.getLevel() >= 1 && header.getLevel() <= perLevel.size())
			perLevel.set(header.getLevel() - 1, perLevel.get(header.getLevel() - 1) + 1);
	}

	public int getNrNormalPuzzlesSolved() { return nrNormalPuzzlesSolved; }

	public int getTimedSolved() { return timedSolved; }

	public int getPuzzlesSolvedWithoutHintsCount() { return puzzlesSolvedWithoutHintsCount; }

	public int getTimedPuzzlesSolvedWithoutSkipsCount() { return timedPuzzlesSolvedWithoutSkipsCount; }

	public int getClassicSolved() { return classicSolved; }

	public int getBendSolved() { return bendSolved; }

	public int getMazeSolved() { return mazeSolved; }

	public int getNumbersSolved() { return numbersSolved; }

	public int getTimesAppStarted() { return timesAppStarted; }

	public int getMinutesPlayed() { return (int) (timePlayed / 60000); }

	public boolean isPlayedMoreThanAnHour() { return getMinutesPlayed() >= 60; }

	public boolean isPlayedMoreThanTwoHour() { return getMinutesPlayed() >= 120; }

	/** The third play-time step, whose progress counts to 300 minutes (five hours). */
	public boolean isPlayedMoreThanThreeHour() { return getMinutesPlayed() >= 300; }

	public boolean isPlayedMoreThanTenHour() { return getMinutesPlayed() >= 600; }

	public boolean hasSolvedWithin15Minutes() { return solvedClassicWithin15Minutes; }

	public boolean hasSharedResult() { return sharedResult; }

	public void setSharedResult(boolean sharedResult) { this.sharedResult = sharedResult; }

	public boolean hasPurchasedCredits() { return purchasedCredits; }

	public void setPurchasedCredits(boolean purchasedCredits) { this.purchasedCredits = purchasedCredits; }
}
