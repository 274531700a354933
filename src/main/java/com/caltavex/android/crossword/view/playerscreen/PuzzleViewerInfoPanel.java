/*
 * Builds a vertical panel, the full screen width wide and of the given height, with five lines
 * about a finished puzzle: title, level, time played, hints used and the date it was last played.
 * The padding is 4% of the screen width on every side.
 */
package com.caltavex.android.crossword.view.playerscreen;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.caltavex.android.apps.general.Helper;
import com.caltavex.android.apps.model.PuzzleHeader;
import com.caltavex.android.crossword.CrosswordApp;
import com.caltavex.android.crossword.R;
import com.caltavex.android.crossword.model.Crossword;

import java.text.DateFormat;

/**
 * Takes the keyboard's place in the viewer and tells how the finished puzzle was solved.
 */
public class PuzzleViewerInfoPanel extends LinearLayout
{
	public PuzzleViewerInfoPanel(Context context, int height, PuzzleHeader header, Crossword crossword)
	{
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(CrosswordApp.KeyboardBGColor);
		int padding = Math.round(Helper.getScreenSize().x * 0.04f);
		setPadding(padding, padding, padding, padding);
		// RelativeLayout parameters, so the panel expects a RelativeLayout parent.
		setLayoutParams(new RelativeLayout.LayoutParams(Helper.getScreenSize().x, height));

		addLine(crossword.title, Helper.FontType.B8);
		addLine(context.getString(R.string.level, crossword.level), Helper.FontType.N6);
		// Uses the header's formatter so the time looks the same as it did during play.
		addLine(context.getString(R.string.info_time, PlayerHeaderView.formatTime(header.getTimePlayed())), Helper.FontType.N6);
		addLine(context.getString(R.string.info_hints, header.getHintsUsed()), Helper.FontType.N6);
		// getDateInstance formats the date in the default style of the device's locale.
		addLine(context.getString(R.string.info_solved, DateFormat.getDateInstance().format(header.getLastPlayedDate())), Helper.FontType.N6);
	}

	private void addLine(String text, Helper.FontType fontType)
	{
		addView(Helper.createTextView(getContext(), text, Color.DKGRAY, fontType));
	}
}
