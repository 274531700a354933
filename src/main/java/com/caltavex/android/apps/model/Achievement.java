/*
 * One entry of the server's achievement list. App builds it from a row of id, name and credits,
 * then sets the earned flag from the ids kept in preferences. saveAchievements later stores the
 * ids of the entries whose flag is set.
 */
package com.caltavex.android.apps.model;

public class Achievement
{
	private final int id;
	private final String name;
	private final int creditsOnUnlock;
	private boolean achievedByUser = false;

	public Achievement(int id, String name, int creditsOnUnlock)
	{
		this.id = id;
		this.name = name;
		this.creditsOnUnlock = creditsOnUnlock;
	}

	public int getId()
	{
		return id;
	}

	/** The key of its texts, as in cw_achievement_NAME_title. */
	public String getName()
	{
		return name;
	}

	public int getCreditsOnUnlock()
	{
		return creditsOnUnlock;
	}

	public boolean isAchievedByUser()
	{
		return achievedByUser;
	}

	public void setAchievedByUser(boolean achievedByUser)
	{
		this.achievedByUser = achievedByUser;
	}
}
