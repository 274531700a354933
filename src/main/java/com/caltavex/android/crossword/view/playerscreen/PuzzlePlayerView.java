package com.caltavex.android.crossword.view.playerscreen;

import android.content.Context;
import android.util.AttributeSet;

import com.caltavex.android.apps.App;
import com.caltavex.android.apps.listener.ControllerListener;
import com.caltavex.android.apps.listener.PuzzleViewListener;
import com.caltavex.android.apps.view.PuzzlePanel;
import com.caltavex.android.crossword.activity.PlayerActivity;
import com.caltavex.android.crossword.controller.CrosswordController;

/**
 * The grid of the player: a panel that its CrosswordController draws and handles touches of.
 */
public class PuzzlePlayerView extends PuzzlePanel implements ControllerListener
{
	public CrosswordController controller;
	private PuzzleViewListener listener;

	public PuzzlePlayerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		controller = new CrosswordController(this, this);
	}

	public void setListener(PuzzleViewListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Opens the current puzzle. A finished puzzle opened to play (not to view) is played again from
	 * the start: cleared, with the time at zero.
	 */
	public void start(PlayerActivity activity)
	{
		boolean playAgain = !activity.isViewerMode && App.getUserData().getFinishedPuzzle(App.getCurrentItemId()) != null;
		controller.Init(playAgain);
		if (playAgain)
			controller.setTimePlayed(0);

		listener.PuzzleLoaded();
		controller.Start();
	}

	@Override
	public void PuzzleFinished()
	{
		listener.PuzzleFinished();
	}

	public void resetPuzzle()
	{
		controller.ResetPuzzle();
	}

	public long getTimePlayed()
	{
		return controller.getTimePlayed();
	}

	public void setTimePlayed(long timePlayed)
	{
		controller.setTimePlayed(timePlayed);
	}

	public void savePuzzle()
	{
		controller.savePuzzle();
	}
}
