/*
 * Draws random upper-case letters from one Random that all callers share; nextInt gives each of
 * the 26 letters an equal chance.
 */
package com.caltavex.android.apps.model;

import java.util.Random;

public class PuzzleStatics
{
	private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private static final Random random = new Random();

	/** One upper-case letter A to Z. */
	public static String getRandomLetter()
	{
		int index = random.nextInt(LETTERS.length());
		return LETTERS.substring(index, index + 1);
	}
}
