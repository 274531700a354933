package com.caltavex.android.apps.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The user's account as the device keeps it: credits, e-mail (null until signed in), the puzzles in
 * progress and finished, and the counts the achievements are checked against.
 */
public class UserData implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String email;
	private int credits;
	private final LinkedHashMap<Integer, PuzzleHeader> currentPuzzles = new LinkedHashMap<Integer, PuzzleHeader>();
	private final LinkedHashMap<Integer, PuzzleHeader> finishedPuzzles = new LinkedHashMap<Integer, PuzzleHeader>();
	private final AchievementData achievementData = new AchievementData();

	public UserData(String email, int credits)
	{
		this.email = email;
		this.credits = credits;
	}

	public String getEmail() { return email; }

	public int getCredits() { return credits; }

	public void setCredits(int credits) { this.credits = credits; }

	public AchievementData getAchievementData() { return achievementData; }

	public PuzzleHeader getCurrentPuzzle(int id) { return currentPuzzles.get(id); }

	public PuzzleHeader getFinishedPuzzle(int id) { return finishedPuzzles.get(id); }

	/** In the order they were started. */
	public ArrayList<PuzzleHeader> getCurrentPuzzlesValues() { return new ArrayList<PuzzleHeader>(currentPuzzles.values()); }

	/** In the order they were finished. */
	public ArrayList<PuzzleHeader> getFinishedPuzzlesValues() { return new ArrayList<PuzzleHeader>(finishedPuzzles.values()); }

	public void addCurrentPuzzle(PuzzleHeader header) { currentPuzzles.put(header.getId(), header); }

	/** Moves a puzzle in progress to the finished ones. */
	public void finishPuzzle(PuzzleHeader header)
	{
		currentPuzzles.remove(header.getId());
		finishedPuzzles.put(header.getId(), header);
	}
}
