/*
 * Screen that reads the results of a solved puzzle from the intent extras, shows them as a few
 * lines of text, and lays out rows of result buttons. Each button gets this activity and the
 * values it needs, such as the formatted time, the level label or the timed flag.
 * stopThreadsAndStartActivity clears the view tree before it opens another screen and closes this
 * one.
 */
package com.caltavex.android.crossword.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.caltavex.android.apps.general.Helper;
import com.caltavex.android.apps.view.puzzlecomplete.PuzzleCompleteButtonBase;
import com.caltavex.android.crossword.R;
import com.caltavex.android.crossword.view.playerscreen.PlayerHeaderView;
import com.caltavex.android.crossword.view.puzzlecomplete.PuzzleCompleteFacebookButton;
import com.caltavex.android.crossword.view.puzzlecomplete.PuzzleCompleteHomeButton;
import com.caltavex.android.crossword.view.puzzlecomplete.PuzzleCompleteNewPuzzleButton;
import com.caltavex.android.crossword.view.puzzlecomplete.PuzzleCompleteRetryButton;
import com.caltavex.android.crossword.view.puzzlecomplete.PuzzleCompleteStatisticsButton;
import com.caltavex.android.crossword.view.puzzlecomplete.PuzzleCompleteTwitterButton;
import com.caltavex.android.crossword.view.puzzlecomplete.PuzzleCompleteViewButton;

/**
 * Shown when a puzzle is solved: its time and hints, the new achievements, and the ways on: home,
 * play it again, view it, a new puzzle, the statistics, and sharing the result.
 */
public class PuzzleCompletedActivity extends DrawerActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (!enterScreen("puzzle-complete-screen"))
			return;

		// The starting intent must carry extras; any missing key reads as 0 or false.
		Bundle extras = getIntent().getExtras();
		long time = extras.getLong("timervalue");
		boolean timed = extras.getBoolean("timed");
		int level = extras.getInt("level");
		String solveTime = PlayerHeaderView.formatTime(time);
		String difficulty = getString(R.string.level, String.valueOf(level));

		LinearLayout content = setGenericContent(R.string.complete_title);
		addText(content, getString(R.string.complete_time, solveTime), Helper.FontType.B8);
		addText(content, getString(R.string.complete_hints, extras.getInt("hintsused")), Helper.FontType.N8);
		addText(content, difficulty + " - " + getString(timed ? R.string.newpuzzle_anagram : R.string.newpuzzle_classic), Helper.FontType.N8);

		PuzzleCompleteStatisticsButton statisticsButton = new PuzzleCompleteStatisticsButton(this);
		// The statistics button is given this solve's mode and level before it is placed.
		statisticsButton.SetTimedMode(timed);
		statisticsButton.SetLevel(level);

		addButtonRow(content, new PuzzleCompleteHomeButton(this), new PuzzleCompleteRetryButton(this), new PuzzleCompleteNewPuzzleButton(this));
		addButtonRow(content, new PuzzleCompleteViewButton(this, timed));
		addButtonRow(content, new PuzzleCompleteFacebookButton(this, solveTime, difficulty), new PuzzleCompleteTwitterButton(this, solveTime, difficulty, timed), statisticsButton);
	}

	/** A row of buttons, each at the x it gives itself. */
	private void addButtonRow(LinearLayout content, PuzzleCompleteButtonBase... buttons)
	{
		RelativeLayout row = new RelativeLayout(this);
		int height = 0;
		for (PuzzleCompleteButtonBase button : buttons)
		{
			row.addView(button);
			// The row is as tall as its tallest button, read from each button's layout params
			// after it is added: heights 80 and 120 give a 120-pixel row.
			height = Math.max(height, button.getLayoutParams().height);
		}
		// the buttons place themselves across the whole screen width
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Helper.getScreenSize().x, height);
		// A negative left margin cancels the column's padding, so the full-screen-wide row starts
		// at the screen's left edge.
		params.leftMargin = -content.getPaddingLeft();
		params.topMargin = Math.round(Helper.getScreenSize().x * 0.04f);
		content.addView(row, params);
	}

	/** Stops the achievement toasts of this screen and opens another. */
	public void stopThreadsAndStartActivity(Class<?> screen)
	{
		// Every view is removed from mainView before the new screen opens. FLAG_ACTIVITY_CLEAR_TOP
		// reuses a running instance of the target and closes the screens above it, and finish
		// drops this one.
		mainView.removeAllViews();
		startActivity(new Intent(this, screen).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		finish();
	}
}
