package com.caltavex.android.apps.view.puzzlecomplete;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltavex.android.apps.general.CaltavexResourceManager;
import com.caltavex.android.apps.general.Helper;

/**
 * A button of the puzzle complete screen: an image with a label under it, dimmed while pressed.
 * Three fit side by side: a left margin, then buttons with a buffer between them. The subclass
 * places it and gives its touch listener.
 */
public abstract class PuzzleCompleteButtonBase extends RelativeLayout
{
	protected int screenWidth;
	protected int buttonLeftMargin;
	protected int buttonBuffer;
	protected int buttonWidth;
	protected int buttonHeight;
	/** The side of a round social button. */
	protected int buttonSize;

	public PuzzleCompleteButtonBase(Context context)
	{
		super(context);
		screenWidth = Helper.getScreenSize().x;
		buttonLeftMargin = Math.round(screenWidth * 0.0565f);
		buttonBuffer = Math.round(screenWidth * 0.03f);
		buttonWidth = (screenWidth - buttonLeftMargin * 2 - buttonBuffer * 2) / 3;
		buttonHeight = Math.round(buttonWidth * 0.8f);
		buttonSize = Math.round(screenWidth * 0.085f);

		setLayoutParams(new RelativeLayout.LayoutParams(buttonWidth, buttonHeight));
		addTouchListener();
	}

	protected abstract void addTouchListener();

	protected void addButtonImage(String drawableName)
	{
		int size = getLayoutParams().width == buttonWidth ? Math.round(buttonHeight * 0.6f) : buttonSize;
		ImageView image = new ImageView(getContext());
		image.setImageResource(Helper.GetResourceDrawableID(getContext(), drawableName));
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		addView(image, params);
	}

	/** The label, from the string resource of that name. */
	protected void addButtonText(String stringName)
	{
		TextView text = Helper.createTextView(getContext(), Helper.GetResourceString(getContext(), stringName), Color.DKGRAY, Helper.FontType.N6);
		text.setGravity(Gravity.CENTER);
		text.setTypeface(CaltavexResourceManager.getBoldFont());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(text, params);
	}

	protected void dimView()
	{
		setAlpha(0.5f);
	}

	/** Back to full brightness, fading when animated. */
	protected void unDimView(boolean animated)
	{
		if (animated)
			animate().alpha(1f).setDuration(200).start();
		else
			setAlpha(1f);
	}
}
