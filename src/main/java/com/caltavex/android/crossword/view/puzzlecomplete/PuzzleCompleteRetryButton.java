/*
 * Retry button on the puzzle-complete screen; releasing it logs "retry", starts PlayerActivity
 * with no extras and finishes the current activity.
 */
package com.caltavex.android.crossword.view.puzzlecomplete;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.caltavex.android.apps.App;
import com.caltavex.android.apps.view.puzzlecomplete.PuzzleCompleteButtonBase;
import com.caltavex.android.crossword.activity.PlayerActivity;

public class PuzzleCompleteRetryButton extends PuzzleCompleteButtonBase {

	public PuzzleCompleteRetryButton(Context context) {
		super(context);

		this.addButtonImage("gameover_button_retry");
		this.addButtonText("shared_retry_button");

		// Second slot, one width and one buffer after the left margin: margin 20, width 100 and
		// buffer 10 give x = 130.
		this.setX(buttonLeftMargin + buttonBuffer + buttonWidth);
	}

	protected void addTouchListener() {
		this.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN) {
					dimView();
				} else if(event.getAction()==MotionEvent.ACTION_UP){
					unDimView(false);

					App.trackCategory("retry");

					Intent i = new Intent(App.context(), PlayerActivity.class);
					// If a PlayerActivity is already in the task, CLEAR_TOP closes the activities
					// above it instead of stacking a new one on top.
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					App.context().startActivity(i);
					App.context().finish();
				}

				return true;
			}
		});
	}
}
