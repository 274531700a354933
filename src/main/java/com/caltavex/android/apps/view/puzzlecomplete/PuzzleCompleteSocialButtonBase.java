package com.caltavex.android.apps.view.puzzlecomplete;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltavex.android.apps.general.Helper;

/**
 * A small round button of the puzzle complete screen: its image with its word on it, from the
 * string named like the image.
 */
public abstract class PuzzleCompleteSocialButtonBase extends PuzzleCompleteButtonBase
{
	public PuzzleCompleteSocialButtonBase(Context context)
	{
		super(context);
		setLayoutParams(new RelativeLayout.LayoutParams(buttonSize, buttonSize));
	}

	@Override
	protected void addButtonImage(String drawableName)
	{
		super.addButtonImage(drawableName);

		TextView word = Helper.createTextView(getContext(), Helper.GetResourceString(getContext(), drawableName), Color.WHITE, Helper.FontType.B4);
		word.setGravity(Gravity.CENTER);
		word.setTextSize(TypedValue.COMPLEX_UNIT_PX, Helper.getFontSize(Helper.FontType.B4) * 0.8f);
		addView(word, new RelativeLayout.LayoutParams(buttonSize, buttonSize));
	}
}
