/*
 * Stores a width-by-height set of cells in nested maps keyed by column x, then row y. The
 * constructor fills them through createCell, which a subclass can override to supply its own cell
 * type. cellAt returns null for coordinates outside the grid.
 */
package com.caltavex.android.crossword.model;

import android.graphics.RectF;

import com.caltavex.android.apps.model.player.Grid;

import java.util.HashMap;

public class CrosswordGrid extends Grid
{
	private static final long serialVersionUID = 1L;
	
	protected HashMap<Integer, HashMap<Integer, CrosswordCell>> cells = new HashMap<Integer, HashMap<Integer, CrosswordCell>>();
	
	protected transient float cellSize;
	
	public CrosswordGrid(int gridW, int gridH)
	{
		super(gridW, gridH);
		
			for(int x = 0; x<gridW; x++)
			{
				cells.put(x, new HashMap<Integer, CrosswordCell>());
				for(int y = 0; y<gridH; y++)
			{
				CrosswordCell cell = createCell(x, y);
				cells.get(x).put(y, cell);
			}
		}
	}
	
	public CrosswordCell cellAt(int x, int y)
	{
		if(x<0 || x>=width || y<0 || y>=height) return null;
		return cells.get(x).get(y);
	}

	public void setCellSize(RectF r)
	{
		// Rectangle width divided by the column count: 300 pixels over 10 columns gives 30. The
		// value is transient and has to be set again after deserialization.
		cellSize = r.width() / width;
	}

	protected CrosswordCell createCell(int x, int y){ return new CrosswordCell(x, y); }
}
