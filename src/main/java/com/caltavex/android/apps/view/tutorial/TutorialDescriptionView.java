/*
 * Builds a vertical stack of a sub-header, a body text and a call-to-action button. The owning
 * dialog fills the texts and the button label and wires the click, because the three views are
 * package-visible fields.
 */
package com.caltavex.android.apps.view.tutorial;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltavex.android.apps.general.Helper;

/**
 * The text part of a tutorial page: its sub-header, its text and a call-to-action button.
 */
public class TutorialDescriptionView extends LinearLayout
{
	final TextView subHeaderView;
	final TextView textView;
	final Button button;

	public TutorialDescriptionView(Context context)
	{
		super(context);
		setOrientation(LinearLayout.VERTICAL);

		subHeaderView = Helper.createTextView(context, "", Helper.getColor("029640"), Helper.FontType.B8);
		addView(subHeaderView);

		textView = Helper.createTextView(context, "", Color.DKGRAY, Helper.FontType.N6);
		addView(textView);

		button = new Button(context);
		button.setTextColor(Color.WHITE);
		button.setBackgroundColor(Helper.getColor("e67e22"));
		button.setVisibility(View.GONE);
		addView(button);
	}

	public void setButtonVisibility(boolean visible)
	{
		// GONE rather than INVISIBLE, so a hidden button leaves no gap under the text.
		button.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
