package com.caltavex.android.apps.general;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.caltavex.android.apps.App;
import com.caltavex.android.apps.client.HDDClient;

import java.util.Locale;

/**
 * Settings every app of the framework shares, kept in the shared preferences.
 */
public class Settings
{
	private static final String SHOW_TIMER = "showtimer";
	private static final String CONTENT_LANGUAGE = "contentlanguage";

	public static boolean showTimer = true;
	/** Language of the puzzles offered first; empty until App.setDefaultContentLanguage sets it. */
	public static String contentLanguage = "";

	public static void loadSettings()
	{
		SharedPreferences preferences = new HDDClient(App.context()).getSharedPreferences();
		showTimer = preferences.getBoolean(SHOW_TIMER, true);
		contentLanguage = preferences.getString(CONTENT_LANGUAGE, "");
	}

	public static Editor addSettingsToPreferences(Editor editor)
	{
		editor.putBoolean(SHOW_TIMER, showTimer);
		editor.putString(CONTENT_LANGUAGE, contentLanguage);
		return editor;
	}

	/** The device's locale. */
	public static Locale getLocale()
	{
		return App.context().getResources().getConfiguration().getLocales().get(0);
	}
}
