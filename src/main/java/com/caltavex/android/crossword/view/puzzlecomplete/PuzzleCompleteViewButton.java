/*
 * View-puzzle button on the puzzle-complete screen, in the second slot. Releasing it opens
 * PlayerActivity with isViewer set to true and the isAnagramMode extra taken from the
 * constructor's isTimed flag, then finishes the current activity.
 */
package com.caltavex.android.crossword.view.puzzlecomplete;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.caltavex.android.apps.App;
import com.caltavex.android.apps.view.puzzlecomplete.PuzzleCompleteButtonBase;
import com.caltavex.android.crossword.activity.PlayerActivity;

public class PuzzleCompleteViewButton extends PuzzleCompleteButtonBase {

	private final boolean isTimed;

	public PuzzleCompleteViewButton(Context context, boolean isTimed) {
		super(context);
		this.isTimed = isTimed;

		this.addButtonImage("button_view_puzzle");
		this.addButtonText("cw_viewpuzzle_button_label");

		// Same x as the retry button: one width and one buffer after the left margin.
		this.setX(buttonLeftMargin + buttonBuffer + buttonWidth);
	}

	protected void addTouchListener() {
		this.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only down and up are handled; returning true consumes every event so that the up
				// event reaches this listener.
				if(event.getAction()==MotionEvent.ACTION_DOWN) {
					dimView();
				} else if(event.getAction()==MotionEvent.ACTION_UP){
					unDimView(false);

					Intent i = new Intent(App.context(), PlayerActivity.class);
					i.putExtra("isAnagramMode", isTimed);
					i.putExtra("isViewer", true);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					App.context().startActivity(i);
					App.context().finish();
				}

				return true;
			}
		});
	}
}
