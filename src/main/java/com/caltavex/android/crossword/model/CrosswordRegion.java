/*
 * A region whose colour is saved with the puzzle, while its startup animation delay and scale
 * progress are transient and come back as zero after deserialization.
 */
package com.caltavex.android.crossword.model;

import com.caltavex.android.apps.model.player.Region;

import java.io.Serializable;

public class CrosswordRegion extends Region implements Serializable
{
	private static final long serialVersionUID = 1L;
	public transient int startupAnimationStartDelay;
	public transient float startupAnimationScaleProgress;
	
	public int regionColor;
}
