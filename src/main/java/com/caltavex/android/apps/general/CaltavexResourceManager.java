/*
 * Supplies the typefaces of the app's texts, each a style of the system's sans-serif family;
 * Helper.createTextView takes the bold one for the B font types and the default one otherwise.
 */
package com.caltavex.android.apps.general;

import android.graphics.Typeface;

/**
 * The typefaces of the app's texts.
 */
public class CaltavexResourceManager
{
	public static Typeface getDefaultFont()
	{
		return Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
	}

	public static Typeface getBoldFont()
	{
		return Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
	}

	public static Typeface getItalicFont()
	{
		return Typeface.create(Typeface.SANS_SERIF, Typeface.ITALIC);
	}

	public static Typeface getBoldItalicFont()
	{
		return Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC);
	}
}
