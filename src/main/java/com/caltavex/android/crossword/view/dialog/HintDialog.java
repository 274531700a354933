/*
 * Dialog with one button per hint size, each calling the matching ISolveTarget method on the given
 * target, plus a cancel button with no action.
 */
package com.caltavex.android.crossword.view.dialog;

import com.caltavex.android.apps.view.dialog.BaseDialog;
import com.caltavex.android.crossword.R;

/**
 * Offers the three hints: the selected cell, the selected word or the whole puzzle.
 */
public class HintDialog extends BaseDialog
{
	public HintDialog(final ISolveTarget target)
	{
		super(R.string.dialog_hint_title, R.string.dialog_hint_text);
		addButton(R.string.dialog_hint_cell, new Runnable()
		{
			@Override
			public void run()
			{
				// The target is final so that the anonymous runnables can capture it.
				target.solveCell();
			}
		});
		addButton(R.string.dialog_hint_word, new Runnable()
		{
			@Override
			public void run()
			{
				target.solveWord();
			}
		});
		addButton(R.string.dialog_hint_puzzle, new Runnable()
		{
			@Override
			public void run()
			{
				target.solvePuzzle();
			}
		});
		addButton(R.string.dialog_cancel, null);
	}
}
