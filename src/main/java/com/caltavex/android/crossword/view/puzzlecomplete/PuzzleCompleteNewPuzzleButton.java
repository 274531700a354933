/*
 * New-puzzle button on the puzzle-complete screen. Releasing it logs "new-puzzle-screen" and has
 * PuzzleCompletedActivity stop its threads and open NewPuzzleActivity; the cast needs
 * App.context() to be that activity.
 */
package com.caltavex.android.crossword.view.puzzlecomplete;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.caltavex.android.apps.App;
import com.caltavex.android.apps.view.puzzlecomplete.PuzzleCompleteButtonBase;
import com.caltavex.android.crossword.activity.NewPuzzleActivity;
import com.caltavex.android.crossword.activity.PuzzleCompletedActivity;

public class PuzzleCompleteNewPuzzleButton extends PuzzleCompleteButtonBase {

	public PuzzleCompleteNewPuzzleButton(Context context) {
		super(context);

		this.addButtonImage("button_new_puzzle");
		this.addButtonText("new_puzzle");

		// Third slot, two button widths and two buffers after the left margin: margin 20, width
		// 100 and buffer 10 give x = 240.
		this.setX(buttonLeftMargin + buttonBuffer*2 + buttonWidth*2);
	}

	protected void addTouchListener() {
		this.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN) {
					dimView();
				} else if(event.getAction()==MotionEvent.ACTION_UP){
					unDimView(false);

					App.trackCategory("new-puzzle-screen");
					((PuzzleCompletedActivity) App.context()).stopThreadsAndStartActivity(NewPuzzleActivity.class);
				}

				return true;
			}
		});
	}
}
