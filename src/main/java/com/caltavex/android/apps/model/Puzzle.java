/*
 * Holds the serializable state of one played puzzle: its id and level, the milliseconds played,
 * and counters and flags for hints, notes and corrections. The values change only through plain
 * setters and adders, and none of them checks what it is given.
 */
package com.caltavex.android.apps.model;

import java.io.Serializable;

/**
 * The saved state of a puzzle that is played: its id and level, the time played and the help used.
 */
public class Puzzle implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int id;
	public String level;
	/**
	 * Protected, so subclasses can change the count directly as well as through the setters.
	 */
	protected int hintsUsedCount = 0;
	private int notesUsedCount = 0;
	private boolean hasUsedCorrections = false;
	private boolean hasUsedHints = false;
	private long timePlayed = 0;

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public int getHintsUsedCount()
	{
		return hintsUsedCount;
	}

	public void setHintsUsedCount(int hintsUsedCount)
	{
		this.hintsUsedCount = hintsUsedCount;
	}

	/**
	 * Adds to the same count that setHintsUsedCount replaces; a negative count lowers it.
	 */
	public void addHintsUsed(int count)
	{
		hintsUsedCount += count;
	}

	public void addNotesUsed(int count)
	{
		notesUsedCount += count;
	}

	public void setHasUsedCorrections(boolean hasUsedCorrections)
	{
		this.hasUsedCorrections = hasUsedCorrections;
	}

	public void setHasUsedHints(boolean hasUsedHints)
	{
		this.hasUsedHints = hasUsedHints;
	}

	/** Milliseconds. */
	public long getTimePlayed()
	{
		return timePlayed;
	}

	public void setTimePlayed(long timePlayed)
	{
		this.timePlayed = timePlayed;
	}
}
