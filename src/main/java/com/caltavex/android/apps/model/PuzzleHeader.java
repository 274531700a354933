/*
 * Holds a summary of one started or finished puzzle: its language and level, whether it is timed,
 * the help used, its progress and its play time. The id is fixed at construction and every other
 * value changes through setters. AchievementData reads the mode, hints, skips, language, level and
 * time from it. StatisticsData reads the time, and AchievementsUtil reads the last played date.
 */
package com.caltavex.android.apps.model;

import java.io.Serializable;
import java.util.Date;

/**
 * What the user data keeps of a puzzle the user started or finished.
 */
public class PuzzleHeader implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Final because UserData keys both of its maps on it, so a different id needs a new header.
	 */
	private final int id;
	private int level;
	private String language;
	private String theme;
	private boolean timed;
	private int wordsFound;
	private int skipsUsed;
	private int timeRemaining;
	private int percentage;
	private int hintsUsed;
	private long timePlayed;
	/**
	 * Starts as the time of construction; AchievementsUtil compares it with now to count puzzles
	 * finished in the last 24 hours.
	 */
	private Date lastPlayedDate = new Date();

	/**
	 * AchievementData counts a level per language only from 1 up to that language's number of
	 * levels, so level 0 or 6 is not counted per level.
	 */
	public PuzzleHeader(int id, String language, int level)
	{
		this.id = id;
		this.language = language;
		this.level = level;
	}

	public int getId() { return id; }

	public int getLevel() { return level; }

	public void setLevel(int level) { this.level = level; }

	public String getLanguage() { return language; }

	public void setLanguage(String language) { this.language = language; }

	public void setTheme(String theme) { this.theme = theme; }

	/** Timed puzzles are the alternate (anagram) mode. */
	public boolean isTimed() { return timed; }

	public void SetTimed(boolean timed) { this.timed = timed; }

	public void SetWordsFound(int wordsFound) { this.wordsFound = wordsFound; }

	public void SetSkipsUsed(int skipsUsed) { this.skipsUsed = skipsUsed; }

	public int getSkipsUsed() { return skipsUsed; }

	public void setTimeRemaining(int timeRemaining) { this.timeRemaining = timeRemaining; }

	public int getPercentage() { return percentage; }

	public void setPercentage(int percentage) { this.percentage = percentage; }

	public int getHintsUsed() { return hintsUsed; }

	public void setHintsUsed(int hintsUsed) { this.hintsUsed = hintsUsed; }

	public long getTimePlayed() { return timePlayed; }

	public void setTimePlayed(long timePlayed) { this.timePlayed = timePlayed; }

	public Date getLastPlayedDate() { return lastPlayedDate; }

	public void setLastPlayedDate(Date lastPlayedDate) { this.lastPlayedDate = lastPlayedDate; }
}
