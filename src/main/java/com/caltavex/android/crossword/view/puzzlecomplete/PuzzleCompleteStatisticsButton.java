/*
 * Statistics button on the puzzle-complete screen, aligned to the right edge. Callers set the
 * timed flag, family and level through the setters before a press. On release the level and timed
 * flag go as extras to MyPuzzlesActivity, which is opened on its statistics tab, and the current
 * activity finishes.
 */
package com.caltavex.android.crossword.view.puzzlecomplete;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.caltavex.android.apps.App;
import com.caltavex.android.apps.view.puzzlecomplete.PuzzleCompleteSocialButtonBase;
import com.caltavex.android.crossword.activity.MyPuzzlesActivity;

public class PuzzleCompleteStatisticsButton extends PuzzleCompleteSocialButtonBase {

	private boolean isTimed;
	private int puzzleType;
	private int puzzleLevel;

	public PuzzleCompleteStatisticsButton(Context context) {
		super(context);
		this.addButtonImage("button_statistics");

		// The right margin is 5.65% of the screen width: on a 1080-pixel screen round(61.02) = 61,
		// so with buttonSize 100 the button sits at x = 919.
		int buttonRightMargin = Math.round(screenWidth * 0.0565f);
		this.setX(screenWidth - buttonRightMargin - buttonSize);
	}

	public void SetTimedMode(boolean isTimed) {
		this.isTimed = isTimed;
	}

	public void SetFamily(int puzzleType) {
		this.puzzleType = puzzleType;
	}

	public void SetLevel(int puzzleLevel) {this.puzzleLevel = puzzleLevel;}

	protected void addTouchListener() {
		this.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN) {
					dimView();
				} else if(event.getAction()==MotionEvent.ACTION_UP){
					unDimView(false);

					App.trackCategory("statistics");

					Intent i = new Intent(App.context(), MyPuzzlesActivity.class);
					i.putExtra("opentab", MyPuzzlesActivity.TAB_STATISTICS);
					i.putExtra("level", puzzleLevel);
					i.putExtra("timed", isTimed);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					App.context().startActivity(i);
					App.context().finish();
				}

				return true;
			}
		});
	}
}
