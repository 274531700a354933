package com.caltavex.android.apps.view.puzzlecomplete;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * A small round button of the puzzle complete screen, an image only.
 */
public abstract class PuzzleCompleteSocialButtonBase extends PuzzleCompleteButtonBase
{
	public PuzzleCompleteSocialButtonBase(Context context)
	{
		super(context);
		setLayoutParams(new RelativeLayout.LayoutParams(buttonSize, buttonSize));
	}
}
