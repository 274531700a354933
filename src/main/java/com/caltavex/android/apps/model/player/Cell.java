package com.caltavex.android.apps.model.player;

import java.io.Serializable;

/**
 * One square of a puzzle grid: its answer (value), what the player filled in, and its state.
 */
public class Cell implements Serializable
{
	private static final long serialVersionUID = 1L;

	public int x;
	public int y;
	public String value;
	public String filledValue;
	public boolean isFixed = false;
	public boolean isSelected = false;

	public Cell(int x, int y)
	{
		this.x = x;
		this.y = y;
	}
}
