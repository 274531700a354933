/*
 * Screen for choosing the mode and the language of a new puzzle. Each button writes its choice
 * into CrosswordSettings and saves it at once, then updateButtons recolours every button to match
 * those settings. Two maps from button to value let one shared listener per group tell which
 * choice was clicked. Starting needs a connection, then takes the first free stock puzzle in the
 * chosen language that the user has not begun, and replaces this screen with the player.
 */
package com.caltavex.android.crossword.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.caltavex.android.apps.App;
import com.caltavex.android.apps.general.Helper;
import com.caltavex.android.apps.general.Settings;
import com.caltavex.android.apps.model.PuzzleHeader;
import com.caltavex.android.apps.model.UserData;
import com.caltavex.android.apps.view.dialog.BaseDialog;
import com.caltavex.android.apps.view.dialog.ErrorInternetDialog;
import com.caltavex.android.crossword.R;
import com.caltavex.android.crossword.general.CrosswordSettings;
import com.caltavex.android.crossword.model.CrosswordTutorialGetter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Chooses the mode (classic or anagram) and the language of a new puzzle, then plays the next
 * puzzle of that language that was never started.
 */
public class NewPuzzleActivity extends DrawerActivity
{
	/**
	 * Insertion order keeps the buttons in their on-screen order; true means classic mode.
	 */
	private final LinkedHashMap<Button, Boolean> modeButtons = new LinkedHashMap<Button, Boolean>();
	private final LinkedHashMap<Button, String> languageButtons = new LinkedHashMap<Button, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (!enterScreen("new-puzzle-screen"))
			return;

		tutorialSection = CrosswordTutorialGetter.crosswordTutorials.tutorial_newpuzzlescreen.ordinal();
		LinearLayout content = setGenericContent(R.string.new_puzzle);

		// With no saved language the content language is used; if it matches no stock language, no
		// language button is highlighted.
		if (CrosswordSettings.selectedLanguage.isEmpty())
			CrosswordSettings.selectedLanguage = Settings.contentLanguage;

		View.OnClickListener modeListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				CrosswordSettings.newPuzzleModeNormal = modeButtons.get(v);
				CrosswordSettings.saveSettings();
				updateButtons();
			}
		};
		addText(content, getString(R.string.newpuzzle_mode), Helper.FontType.B8);
		modeButtons.put(addScreenButton(content, getString(R.string.newpuzzle_classic), modeListener), true);
		modeButtons.put(addScreenButton(content, getString(R.string.newpuzzle_anagram), modeListener), false);

		View.OnClickListener languageListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				CrosswordSettings.selectedLanguage = languageButtons.get(v);
				CrosswordSettings.saveSettings();
				updateButtons();
			}
		};
		addText(content, getString(R.string.newpuzzle_language), Helper.FontType.B8);
		ArrayList<String> languages = new ArrayList<String>();
		// One button per distinct language, in the order the languages first appear in the free
		// stock: stock en, de, en gives buttons for English, then German.
		for (PuzzleHeader item : App.getFreeStock())
		{
			if (!languages.contains(item.getLanguage()))
			{
				languages.add(item.getLanguage());
				// The name is the language written in English, whatever the device locale.
				String name = new Locale(item.getLanguage()).getDisplayLanguage(Locale.ENGLISH);
				languageButtons.put(addScreenButton(content, name, languageListener), item.getLanguage());
			}
		}

		addScreenButton(content, getString(R.string.newpuzzle_start), new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startNewPuzzle();
			}
		});
		updateButtons();
	}

	/** The chosen mode and language stand out. */
	private void updateButtons()
	{
		for (Button button : modeButtons.keySet())
			select(button, modeButtons.get(button) == CrosswordSettings.newPuzzleModeNormal);
		for (Button button : languageButtons.keySet())
			select(button, languageButtons.get(button).equalsIgnoreCase(CrosswordSettings.selectedLanguage));
	}

	private void select(Button button, boolean selected)
	{
		button.setBackgroundColor(selected ? Helper.getColor("0b6e35") : Helper.getColor("cfe8d8"));
		button.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
	}

	/** The first puzzle of the chosen language that is neither in progress nor finished. */
	private PuzzleHeader getNextPuzzle()
	{
		UserData user = App.getUserData();
		for (PuzzleHeader item : App.getFreeStock())
		{
			// A puzzle counts as new only when the user has neither a current nor a finished entry
			// with its id; the language match ignores case.
			if (item.getLanguage().equalsIgnoreCase(CrosswordSettings.selectedLanguage) && user.getCurrentPuzzle(item.getId()) == null && user.getFinishedPuzzle(item.getId()) == null)
				return item;
		}
		return null;
	}

	/** A new puzzle is fetched from the server, so it needs a connection. */
	private void startNewPuzzle()
	{
		if (!Helper.internetConnectionActive())
		{
			mainView.addView(new ErrorInternetDialog());
			return;
		}

		PuzzleHeader next = getNextPuzzle();
		// Null means every stock puzzle in the chosen language was already started or finished.
		if (next == null)
		{
			BaseDialog dialog = new BaseDialog(R.string.newpuzzle_none_title, R.string.newpuzzle_none_text);
			dialog.addButton(R.string.dialog_ok, null);
			mainView.addView(dialog);
			return;
		}

		// Tracked only after both checks pass, so failed starts are not counted.
		App.trackAction("puzzle-start", CrosswordSettings.newPuzzleModeNormal ? "classic" : "anagram");
		App.setCurrentItemId(next.getId());
		Intent intent = new Intent(this, PlayerActivity.class);
		// The player mode is the inverse of the classic flag.
		intent.putExtra("isAnagramMode", !CrosswordSettings.newPuzzleModeNormal);
		startActivity(intent);
		// finish removes this screen, so going back from the player does not return here.
		finish();
	}
}
