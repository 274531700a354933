/*
 * Builds the bottom bar of the player, one eighth of the screen width high and held at the bottom
 * of a RelativeLayout parent. SetButtons clears the bar and adds restart, hint, note and direction
 * buttons, each taking an equal share of the width. The click handlers read gameView.controller,
 * so a game view must be set before any button is pressed. SetGameView refreshes the direction
 * label right away, so SetButtons has to run before it, or directionLabel is still null. Restart
 * and hint clicks go to every registered listener in the order they were added.
 */
package com.caltavex.android.crossword.view.playerscreen;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltavex.android.apps.general.Helper;
import com.caltavex.android.apps.listener.PlayerHeaderListener;
import com.caltavex.android.crossword.R;
import com.caltavex.android.crossword.activity.PlayerActivity;
import com.caltavex.android.crossword.view.dialog.HintDialog;
import com.caltavex.android.crossword.view.playerscreen.keyboard.KeyboardKey;

import java.util.ArrayList;

/**
 * The player's toolbar at the bottom: restart, hint, note mode and direction.
 */
public class PuzzleFooterView extends LinearLayout
{
	private final int footerHeight;
	private final ArrayList<PlayerHeaderListener> listeners = new ArrayList<PlayerHeaderListener>();
	/**
	 * Protected so that subclasses can reach the game their own buttons act on.
	 */
	protected PuzzlePlayerView gameView;
	private LinearLayout noteButton;
	/**
	 * Set only by addDirectionButton; updateAlignmentButton needs it.
	 */
	private TextView directionLabel;

	public PuzzleFooterView(Context context)
	{
		super(context);
		footerHeight = Math.round(Helper.getScreenSize().x * 0.125f);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, footerHeight);
		// The rule only takes effect when the parent is a RelativeLayout.
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		setLayoutParams(params);
		setBackgroundColor(Helper.getColor("0b6e35"));
	}

	public void AddPlayerListener(PlayerHeaderListener listener)
	{
		listeners.add(listener);
	}

	public int getFooterHeight()
	{
		return footerHeight;
	}

	/** The buttons act on this game; the direction button shows its selection from now on. */
	public void SetGameView(PuzzlePlayerView gameView)
	{
		this.gameView = gameView;
		updateAlignmentButton();
	}

	public void SetButtons()
	{
		// Removing the old views first lets SetButtons be called again without adding a second set
		// of buttons.
		removeAllViews();
		addFooterButton(R.drawable.button_restart, R.string.footer_restart).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				for (PlayerHeaderListener listener : listeners)
					listener.ResetButtonClick();
			}
		});
		addFooterButton(R.drawable.button_hint, R.string.footer_hint).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				((RelativeLayout) ((PlayerActivity) getContext()).findViewById(R.id.generic_main)).addView(new HintDialog(gameView.controller));
				// The hint dialog goes onto the activity's main layout before the listeners are
				// told, and the cast means the context must be a PlayerActivity.
				for (PlayerHeaderListener listener : listeners)
					listener.HintButtonClick();
			}
		});
		noteButton = addFooterButton(R.drawable.button_note, R.string.footer_note);
		noteButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// After toggling, each current keyboard key is redrawn so its text fits the new
				// mode, and then the button's background shows the mode.
				gameView.controller.noteMode = !gameView.controller.noteMode;
				for (KeyboardKey key : ((PlayerActivity) getContext()).keyboardView.currentKeys)
					key.updateText();
				updateNoteButton();
			}
		});
		addDirectionButton();
	}

	protected void addDirectionButton()
	{
		// The label starts as across; updateAlignmentButton replaces it with the real direction.
		LinearLayout directionButton = addFooterButton(R.drawable.button_direction, R.string.footer_across);
		// Index 1 is the TextView that addFooterButton adds after the ImageView; changing that
		// order would break this cast.
		directionLabel = (TextView) directionButton.getChildAt(1);
		directionButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// With no cell selected, a press does nothing.
				if (gameView.controller.currentSelectedCell != null)
					gameView.controller.SelectLine(gameView.controller.currentSelectedCell, true, true);
			}
		});
	}

	/** A button of the bar: its image with its word under it. */
	protected LinearLayout addFooterButton(int image, int label)
	{
		LinearLayout button = new LinearLayout(getContext());
		button.setOrientation(LinearLayout.VERTICAL);
		button.setGravity(Gravity.CENTER);
		// Zero width with weight 1 shares the bar equally, so four buttons each take a quarter.
		addView(button, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

		ImageView imageView = new ImageView(getContext());
		imageView.setImageResource(image);
		// The icon is a square half the bar's height.
		button.addView(imageView, new LinearLayout.LayoutParams(footerHeight / 2, footerHeight / 2));

		button.addView(Helper.createTextView(getContext(), getContext().getText(label), Color.WHITE, Helper.FontType.B4));
		return button;
	}

	private void updateNoteButton()
	{
		// Transparent while note mode is off, so the bar's own color shows through.
		noteButton.setBackgroundColor(gameView.controller.noteMode ? Helper.getColor("16a085") : Color.TRANSPARENT);
	}

	/** Shows the direction of the selection. */
	public void updateAlignmentButton()
	{
		directionLabel.setText(gameView.controller.horizontalSelection ? R.string.footer_across : R.string.footer_down);
	}
}
