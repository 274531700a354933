/*
 * Home screen that shows a mascot and two wide buttons, one for a new puzzle and one to resume.
 * onCreate builds the column only when enterScreen succeeds. onResume shows the continue button
 * only while getLastPlayedPuzzle finds a puzzle in progress, and it checks again each time the
 * screen returns to the front.
 */
package com.caltavex.android.crossword.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caltavex.android.apps.App;
import com.caltavex.android.apps.general.Helper;
import com.caltavex.android.apps.model.PuzzleHeader;
import com.caltavex.android.crossword.R;

/**
 * The home screen: a new puzzle, or on with the puzzle last played.
 */
public class MainActivity extends DrawerActivity
{
	private Button continueButton;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (!enterScreen("home-screen"))
			return;

		LinearLayout content = setGenericContent(R.string.app_name);

		ImageView mascotte = new ImageView(this);
		mascotte.setImageResource(R.drawable.mascotte_01);
		int size = Math.round(Helper.getScreenSize().x * 0.4f);
		content.addView(mascotte, new LinearLayout.LayoutParams(size, size));

		addScreenButton(content, getString(R.string.new_puzzle), new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(MainActivity.this, NewPuzzleActivity.class));
			}
		});
		continueButton = addScreenButton(content, getString(R.string.home_continue), new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				App.setCurrentItemId(getLastPlayedPuzzle().getId());
				startActivity(new Intent(MainActivity.this, PlayerActivity.class));
			}
		});
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// continueButton is null when onCreate returned early after enterScreen failed, so nothing
		// is built then.
		if (continueButton != null)
			continueButton.setVisibility(getLastPlayedPuzzle() == null ? View.GONE : View.VISIBLE);
	}

	/** The puzzle in progress that was played last, or null. */
	private PuzzleHeader getLastPlayedPuzzle()
	{
		PuzzleHeader last = null;
		for (PuzzleHeader header : App.getUserData().getCurrentPuzzlesValues())
		{
			// Testing !before rather than after gives ties to the later entry in iteration order:
			// of two puzzles with the same last played date, the second one wins.
			if (last == null || !header.getLastPlayedDate().before(last.getLastPlayedDate()))
				last = header;
		}
		return last;
	}
}
