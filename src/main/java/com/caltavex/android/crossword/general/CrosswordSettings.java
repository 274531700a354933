/*
 * Keeps crossword preferences in static fields and copies them to and from the SharedPreferences
 * that HDDClient provides. loadSettings loads the base Settings first, then reads each crossword
 * key, falling back to a default when the key is absent. saveSettings writes the base and
 * crossword values into one editor, applies it, and reloads so that the fields match what was
 * stored. The word-length flag is written by saveSettings but not read by loadSettings. Only
 * GetShowWordLength reads it, with a default that depends on the locale language.
 */
package com.caltavex.android.crossword.general;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.caltavex.android.apps.App;
import com.caltavex.android.apps.client.HDDClient;
import com.caltavex.android.apps.general.Settings;

public class CrosswordSettings extends Settings {

	/**
	 * These are the keys each value is stored under. Renaming one means the value saved under the
	 * old key is no longer found, and the default returns.
	 */
	private static final String SHOW_WORDLENGTH="showwordlength";
	private static final String SHOWSIDEBARTUTORIAL = "showSidebarTutorial";
	private static final String SELECTEDLANGUAGE = "selectedlanguage";
	private static final String NEWPUZZLEMODENORMAL = "newpuzzlemodenormal";
	private static final String SKIP_LETTERS = "skipletters";
	private static final String KEYBOARDLAYOUTBYPUZZLE = "keyboardlayoutbypuzzle";
	
	public static boolean showSidebarTutorial = true;
	public static String selectedLanguage = "";
	public static boolean newPuzzleModeNormal = true;
	public static boolean skipLetters = true;
	public static boolean keyboardLayoutByPuzzle = true;
	public static boolean showWordLength = true;
	
 	public CrosswordSettings() {
		super();
	}

	/**
	 * Each field is overwritten from storage, or reset to its default when its key was never
	 * saved. showWordLength is left as it is here.
	 */
	public static void loadSettings() {
		Settings.loadSettings();
		
		HDDClient client = new HDDClient(App.context());
		SharedPreferences preferences = client.getSharedPreferences();
		showSidebarTutorial = preferences.getBoolean(SHOWSIDEBARTUTORIAL, true);
		selectedLanguage = preferences.getString(SELECTEDLANGUAGE, "");
		newPuzzleModeNormal = preferences.getBoolean(NEWPUZZLEMODENORMAL, true);
		skipLetters = preferences.getBoolean(SKIP_LETTERS, true);
		keyboardLayoutByPuzzle = preferences.getBoolean(KEYBOARDLAYOUTBYPUZZLE, true);
	}
	
	public static void saveSettings()
	{
		HDDClient client = new HDDClient(App.context());
		Editor editor = client.getPreferencesEditor();
		Settings.addSettingsToPreferences(editor);
		addCrosswordSettings(editor);
		editor.apply();
		// apply() updates the in-memory preferences at once, so this reload already sees the new
		// values, including those of the base Settings.
		loadSettings();
	}
	/**
	 * Only puts values and returns the same editor. The caller has to apply or commit it.
	 */
	public static Editor addCrosswordSettings(Editor editor)
	{
		editor.putString(SELECTEDLANGUAGE, selectedLanguage);
		editor.putBoolean(SHOWSIDEBARTUTORIAL, showSidebarTutorial);
		editor.putBoolean(SHOW_WORDLENGTH, showWordLength);
		editor.putBoolean(NEWPUZZLEMODENORMAL,newPuzzleModeNormal);
		editor.putBoolean(SKIP_LETTERS,skipLetters);
		editor.putBoolean(KEYBOARDLAYOUTBYPUZZLE, keyboardLayoutByPuzzle);
		
		return editor;
	}
	 /**
	  * Changes only the field; nothing is stored until saveSettings runs. A later
	  * GetShowWordLength call overwrites this value with the stored one, or with the locale
	  * default for nl, fr or en.
	  */
	 public static void SetShowWordLength (Boolean show)
	 {
		 showWordLength = show;
	 }
	 public static Boolean GetShowWordLength ()
	 {
		 HDDClient client = new HDDClient(App.context());
		 SharedPreferences preferences = client.getSharedPreferences();
		 // The default applies only while the key was never saved: false for nl, true for fr and
		 // en. For any other language the field's current value is the default.
		 if (getLocale().getLanguage().equalsIgnoreCase("nl")) {
			 showWordLength = preferences.getBoolean(SHOW_WORDLENGTH, false);
		 } else if (getLocale().getLanguage().equalsIgnoreCase("fr")) {
				 showWordLength = preferences.getBoolean(SHOW_WORDLENGTH, true);
		 } else if (getLocale().getLanguage().equalsIgnoreCase("en")) {
			 showWordLength = preferences.getBoolean(SHOW_WORDLENGTH, true);
		 } else {
			 showWordLength = preferences.getBoolean(SHOW_WORDLENGTH, showWordLength);
		 }
		 return showWordLength;
	 }

}
