/*
 * Home button on the puzzle-complete screen, placed in the first slot at buttonLeftMargin.
 * Releasing it logs "home" and asks PuzzleCompletedActivity to stop its threads and open
 * MainActivity; the cast needs App.context() to be that activity.
 */
package com.caltavex.android.crossword.view.puzzlecomplete;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.caltavex.android.apps.App;
import com.caltavex.android.apps.view.puzzlecomplete.PuzzleCompleteButtonBase;
import com.caltavex.android.crossword.activity.MainActivity;
import com.caltavex.android.crossword.activity.PuzzleCompletedActivity;

public class PuzzleCompleteHomeButton extends PuzzleCompleteButtonBase {

	public PuzzleCompleteHomeButton(Context context) {
		super(context);

		this.addButtonImage("button_home");
		this.addButtonText("home");

		this.setX(buttonLeftMargin);
	}

	protected void addTouchListener() {
		this.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only down and up do anything: down dims the button, and up undims it and
				// navigates.
				if(event.getAction()==MotionEvent.ACTION_DOWN) {
					dimView();
				} else if(event.getAction()==MotionEvent.ACTION_UP){
					unDimView(false);

					App.trackCategory("home");
					((PuzzleCompletedActivity) App.context()).stopThreadsAndStartActivity(MainActivity.class);
				}

				return true;
			}
		});
	}
}
