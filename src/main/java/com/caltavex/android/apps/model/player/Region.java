package com.caltavex.android.apps.model.player;

import java.io.Serializable;

/**
 * A group of cells of a grid, such as a word.
 */
public class Region implements Serializable
{
	private static final long serialVersionUID = 1L;
}
