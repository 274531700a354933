package com.caltavex.android.crossword.util;

import com.caltavex.android.apps.model.PuzzleHeader;
import com.caltavex.android.apps.model.StatisticsData;

/**
 * Crossword statistics: a level in classic (untimed) or anagram (timed) mode.
 */
public class CrosswordStatisticsData extends StatisticsData
{
	@Override
	protected boolean counts(PuzzleHeader header, int level, boolean timed)
	{
		return header.getLevel() == level && header.isTimed() == timed;
	}
}
