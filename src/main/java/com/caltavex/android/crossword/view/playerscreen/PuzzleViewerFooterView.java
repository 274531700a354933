package com.caltavex.android.crossword.view.playerscreen;

import android.content.Context;

/**
 * The toolbar of the viewer: a finished puzzle is only looked at, so it keeps the direction button.
 */
public class PuzzleViewerFooterView extends PuzzleFooterView
{
	public PuzzleViewerFooterView(Context context)
	{
		super(context);
	}

	@Override
	public void SetButtons()
	{
		removeAllViews();
		addDirectionButton();
	}
}
