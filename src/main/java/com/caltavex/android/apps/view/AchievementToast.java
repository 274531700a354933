/*
 * Builds a vertical banner of white text lines on a green background and moves it in and out by
 * translation. The constructor fills it from AchievementsUtil's texts. The owner sets the
 * listener, adds the view and calls start. start chains a slide in, a pause of SHOW_TIME and a
 * slide out, then tells the listener.
 */
package com.caltavex.android.apps.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.caltavex.android.apps.R;
import com.caltavex.android.apps.general.Helper;
import com.caltavex.android.apps.listener.AnimationEndListener;
import com.caltavex.android.apps.model.Achievement;
import com.caltavex.android.apps.util.AchievementsUtil;

/**
 * A banner that slides in at the top of the screen with an earned achievement: its name, what
 * earned it, its progress and, for registered users, its credits. It slides out again by itself.
 */
public class AchievementToast extends LinearLayout
{
	/**
	 * Milliseconds for each slide; SHOW_TIME is how long the banner stays fully in view between
	 * the slides.
	 */
	private static final int SLIDE_TIME = 400;
	private static final int SHOW_TIME = 2500;

	private AnimationEndListener listener;

	public AchievementToast(Context context, Achievement achievement, AchievementsUtil achievementsUtil)
	{
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Helper.getColor("0b6e35"));
		// The padding is 3% of the screen width, for example round(1080 × 0.03) = 32 px on a 1080
		// px wide screen.
		int padding = Math.round(Helper.getScreenSize().x * 0.03f);
		setPadding(padding, padding, padding, padding);
		setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		addLine(context.getString(R.string.achievement_unlocked) + " " + achievementsUtil.getAchievementName(achievement), Helper.FontType.B8);
		addLine(achievementsUtil.getAchievementDescription(achievement), Helper.FontType.N6);
		// Passing true asks for target/target, so the earned achievement is shown as complete.
		addLine(achievementsUtil.getAchievementProgress(achievement.getId(), true), Helper.FontType.N6);
		if (Helper.isUserRegistered())
			addLine(context.getString(R.string.achievement_credits, achievement.getCreditsOnUnlock()), Helper.FontType.N6);
	}

	private void addLine(String text, Helper.FontType fontType)
	{
		addView(Helper.createTextView(getContext(), text, Color.WHITE, fontType));
	}

	public void setListener(AnimationEndListener listener)
	{
		this.listener = listener;
	}

	/** Slides in from above, stays, and slides out; then the listener is told. */
	public void start()
	{
		// The shift is 40% of the screen width, not the banner's measured height, for example 432
		// px on a 1080 px screen; the banner starts fully hidden only while it is no taller than
		// that.
		final float height = Helper.getScreenSize().x * 0.4f;
		setTranslationY(-height);

		final ObjectAnimator slideOut = ObjectAnimator.ofFloat(this, TRANSLATION_Y, 0, -height);
		slideOut.setDuration(SLIDE_TIME);
		slideOut.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				// The listener is read when the slide out ends, so a listener set after start
				// still gets the call.
				if (listener != null)
					listener.onAnimationEnd(animation);
			}
		});

		ObjectAnimator slideIn = ObjectAnimator.ofFloat(this, TRANSLATION_Y, -height, 0);
		slideIn.setDuration(SLIDE_TIME);
		slideIn.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						slideOut.start();
					}
				}, SHOW_TIME);
			}
		});
		slideIn.start();
	}
}
