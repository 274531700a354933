package com.caltavex.android.apps.general;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class Curve
{
	/**
	 * Moves a view to a position in the given time, after a delay. The animation is already started.
	 */
	public static AnimatorSet MoveTo(View view, int milliseconds, int delay, Point position)
	{
		AnimatorSet animSet = new AnimatorSet();
		animSet.playTogether(ObjectAnimator.ofFloat(view, View.X, position.x), ObjectAnimator.ofFloat(view, View.Y, position.y));
		animSet.setDuration(milliseconds);
		animSet.setStartDelay(delay);
		animSet.setInterpolator(new DecelerateInterpolator());
		animSet.start();
		return animSet;
	}
}
