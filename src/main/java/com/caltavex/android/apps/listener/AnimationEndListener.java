/*
 * A callback that receives the animator whose animation has ended.
 */
package com.caltavex.android.apps.listener;

import android.animation.Animator;

public interface AnimationEndListener
{
	void onAnimationEnd(Animator animation);
}
