package com.caltavex.android.apps.general;

public class MathHelper
{
	/**
	 * When min exceeds max, min wins: clamp(5, 10, 0) gives 10.
	 */
	public static float clamp(float value, float min, float max)
	{
		return Math.max(min, Math.min(max, value));
	}
}
