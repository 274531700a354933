/*
 * Builds a full-screen view with a translucent black cover and a centred white panel that holds a
 * title and a message, both given as string resource ids. Subclasses add fields or buttons to the
 * panel after calling this constructor. Each button made by addButton first removes the dialog
 * from its parent and then runs its action.
 */
package com.caltavex.android.apps.view.dialog;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltavex.android.apps.App;
import com.caltavex.android.apps.general.Helper;

/**
 * A dialog shown over the screen it is added to: a dimmed cover that takes every touch, with a
 * panel of a title, a text and buttons. The screens find their open dialogs by this type.
 */
public class BaseDialog extends RelativeLayout
{
	protected final LinearLayout panel;
	protected final TextView messageView;

	public BaseDialog(int title, int message)
	{
		super(App.context());
		setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Alpha 0xAA is about two thirds opaque; setClickable keeps touches from reaching the
		// views beneath.
		setBackgroundColor(0xAA000000);
		setClickable(true);

		int width = Helper.getScreenSize().x;
		int padding = Math.round(width * 0.04f);

		panel = new LinearLayout(getContext());
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundColor(Color.WHITE);
		panel.setPadding(padding, padding, padding, padding);
		// The panel is 85% of the screen width, for example 918 px on a 1080 px screen, and is
		// centred both ways.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Math.round(width * 0.85f), LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(panel, params);

		panel.addView(Helper.createTextView(getContext(), getContext().getText(title), Helper.getColor("029640"), Helper.FontType.B8));

		messageView = Helper.createTextView(getContext(), getContext().getText(message), Color.DKGRAY, Helper.FontType.N6);
		messageView.setPadding(0, padding, 0, padding);
		panel.addView(messageView);
	}

	/** A full-width button; its action runs after the dialog closed. */
	public Button addButton(int label, final Runnable action)
	{
		Button button = new Button(getContext());
		button.setText(label);
		button.setTextColor(Color.WHITE);
		button.setBackgroundColor(Helper.getColor("029640"));
		button.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = Math.round(Helper.getScreenSize().x * 0.02f);
		panel.addView(button, params);

		button.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The dialog closes first, so an action that opens another dialog adds it only
				// after this one is gone.
				close();
				if (action != null)
					action.run();
			}
		});
		return button;
	}

	public void close()
	{
		// Does nothing when the dialog is not attached, so calling close a second time has no
		// effect.
		if (getParent() != null)
			((ViewGroup) getParent()).removeView(this);
	}
}
