/*
 * Builds a full-screen, nearly opaque black column with the mascot image and the secret
 * achievement text in its centre. Its own click listener removes it from its parent, so no other
 * code is needed to close it.
 */
package com.caltavex.android.apps.view.playerscreen;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltavex.android.apps.App;
import com.caltavex.android.apps.R;
import com.caltavex.android.apps.general.Helper;

/**
 * Covers the player to celebrate the secret achievement; a tap on it closes it.
 */
public class SpecialAchievementOverlay extends LinearLayout
{
	public SpecialAchievementOverlay()
	{
		super(App.context());
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		// Alpha 0xDD is about 87% opaque.
		setBackgroundColor(0xDD000000);
		setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// The image is a square half the screen width across, for example 540 px on a 1080 px
		// screen.
		int size = Math.round(Helper.getScreenSize().x * 0.5f);
		ImageView mascotte = new ImageView(getContext());
		mascotte.setImageResource(R.drawable.mascotte_01);
		addView(mascotte, new LinearLayout.LayoutParams(size, size));

		TextView text = Helper.createTextView(getContext(), getContext().getText(R.string.achievement_secret), Color.WHITE, Helper.FontType.B8);
		text.setGravity(Gravity.CENTER);
		addView(text);

		// The tap handler casts the parent to a ViewGroup, so the overlay must be added to one
		// before it can be clicked.
		setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				((ViewGroup) getParent()).removeView(SpecialAchievementOverlay.this);
			}
		});
	}
}
