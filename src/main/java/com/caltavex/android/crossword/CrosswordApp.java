package com.caltavex.android.crossword;

/**
 * Colours of the crossword's keyboard.
 */
public class CrosswordApp
{
	public static final int KeyboardBGColor = 0xFFE6E6E6;
	/** A used key of the anagram keyboard. */
	public static final int KeyboardAnagramUsedColor = 0xFFB4B4B4;
}
