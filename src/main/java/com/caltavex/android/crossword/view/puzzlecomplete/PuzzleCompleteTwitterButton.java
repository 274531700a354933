/*
 * Share button on the puzzle-complete screen that posts the result through Helper.TwitterAction.
 * Without a connection it adds an error dialog at the top of the view tree. Otherwise it finishes
 * PuzzleCompletedActivity, picks the timed or normal share string, fills its {difficulty} and
 * {time} placeholders, shares it, and records the share in analytics and achievements.
 */
package com.caltavex.android.crossword.view.puzzlecomplete;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.caltavex.android.apps.App;
import com.caltavex.android.apps.general.Helper;
import com.caltavex.android.apps.view.dialog.ErrorInternetDialog;
import com.caltavex.android.apps.view.puzzlecomplete.PuzzleCompleteSocialButtonBase;
import com.caltavex.android.crossword.activity.PuzzleCompletedActivity;

public class PuzzleCompleteTwitterButton extends PuzzleCompleteSocialButtonBase {

	private final String solveTimeString;
	private String difficulty;
	private final boolean isTimed;

	public PuzzleCompleteTwitterButton(Context context, String solveTimeString, String difficulty, boolean isTimed) {
		super(context);
		this.solveTimeString = solveTimeString;
		this.difficulty = difficulty;
		this.isTimed = isTimed;

		this.addButtonImage("button_twitter");

		// The horizontal position is 14.91% of the screen width: 1080 pixels give round(161.03) =
		// 161.
		int twitterXPosition = Math.round(screenWidth * 0.1491f);
		this.setX(twitterXPosition);
	}

	protected void addTouchListener() {
		this.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN) {
					dimView();
				} else if(event.getAction()==MotionEvent.ACTION_UP){
					unDimView(false);

					if(!Helper.internetConnectionActive()) {
						ErrorInternetDialog errorInternetDialog = new ErrorInternetDialog();
						ViewGroup viewGroup = (ViewGroup) getParent();
						// Walks up to the topmost ViewGroup so the dialog covers the whole view
						// tree.
						while (viewGroup.getParent() != null && viewGroup.getParent() instanceof ViewGroup) {
							viewGroup = (ViewGroup) viewGroup.getParent();
						}
						viewGroup.addView(errorInternetDialog);
					} else {
						((PuzzleCompletedActivity) App.context()).finish();

						// isTimed picks share_twitter_timed or share_twitter_normal, and the
						// {difficulty} and {time} replacements below apply to whichever string is
						// chosen.
						String shareText = (isTimed) ? getResources().getString(Helper.GetResourceStringID(App.context(), "share_twitter_timed")) : getResources().getString(Helper.GetResourceStringID(App.context(), "share_twitter_normal"));
						Helper.TwitterAction(shareText.replace("{difficulty}", difficulty).replace("{time}", solveTimeString), "https://apps.puzzles.example/get_crossword.html");
						App.trackCategory("twitter-share");

						App.getUserData().getAchievementData().setSharedResult(true);
					}
				}

				return true;
			}
		});
	}
}
