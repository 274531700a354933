/*
 * Share button on the puzzle-complete screen that posts the result through Helper.FacebookAction.
 * On release it either shows an offline error dialog, or builds the share text from a string
 * resource, shares it, records the share in analytics and achievements, and finishes the current
 * activity. Touch feedback uses the dim and undim helpers of the social button base.
 */
package com.caltavex.android.crossword.view.puzzlecomplete;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.share.widget.ShareDialog;
import com.caltavex.android.apps.App;
import com.caltavex.android.apps.general.Helper;
import com.caltavex.android.apps.view.dialog.ErrorInternetDialog;
import com.caltavex.android.apps.view.puzzlecomplete.PuzzleCompleteSocialButtonBase;

public class PuzzleCompleteFacebookButton extends PuzzleCompleteSocialButtonBase {

	private ShareDialog shareDialog;
	private final String solveTimeString;
	private String difficulty;

	/**
	 * The solve time and difficulty given here fill the placeholders of the share text on release.
	 */
	public PuzzleCompleteFacebookButton(Context context, String solveTimeString, String difficulty) {
		super(context);
		this.solveTimeString = solveTimeString;
		this.difficulty = difficulty;

		addButtonImage("button_facebook");

		setX(buttonLeftMargin);
	}

	protected void addTouchListener() {
		this.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true below consumes every event, which keeps ACTION_UP coming to this
				// listener after ACTION_DOWN; other actions change nothing.
				if(event.getAction()==MotionEvent.ACTION_DOWN) {
					dimView();
				} else if(event.getAction()==MotionEvent.ACTION_UP){
					unDimView(false);

					if(!Helper.internetConnectionActive()) {
						ErrorInternetDialog errorInternetDialog = new ErrorInternetDialog();
						// Climbs to the topmost ViewGroup ancestor so the error dialog is added
						// over the whole view tree rather than inside this button's parent.
						ViewGroup viewGroup = (ViewGroup) getParent();
						while (viewGroup.getParent() != null && viewGroup.getParent() instanceof ViewGroup) {
							viewGroup = (ViewGroup) viewGroup.getParent();
						}
						viewGroup.addView(errorInternetDialog);
					} else {
						// The {difficulty} and {time} placeholders in the share text and title take
						// the values given to the constructor.
						String shareText = getResources().getString(Helper.GetResourceStringID(App.context(), "cw_share_facebook_title")).replace("{difficulty}", difficulty).replace("{time}", solveTimeString);
						Helper.FacebookAction(shareText, shareText, "https://apps.puzzles.example/get_crossword.html", "https://apps.puzzles.example/cw_icon.png");
						App.trackCategory("facebook-share");

						// The shared-result flag is set before the activity finishes.
						App.getUserData().getAchievementData().setSharedResult(true);
						App.context().finish();
					}
				}

				return true;
			}
		});
	}
}
