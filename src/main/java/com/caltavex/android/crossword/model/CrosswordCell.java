/*
 * A crossword grid cell that adds note text, solved and give-away flags, a colour, and a separate
 * anagram key and note key ID for the horizontal and vertical direction. Each setter and getter
 * pair picks its field by a boolean. SetCellHighlighted adds the cell to the puzzle's highlighted
 * list and removes it again after a delay.
 */
package com.caltavex.android.crossword.model;

import android.graphics.Color;
import android.os.Handler;

import com.caltavex.android.apps.model.player.Cell;
import com.caltavex.android.crossword.controller.CrosswordController;

import java.io.IOException;
import java.io.ObjectInputStream;

public class CrosswordCell extends Cell
{
	static final long serialVersionUID = 7906765168511529024L;
	
	/**
	 * -1 means no key is assigned.
	 */
	public int horizontalAnagramKeyID = -1;
	public int verticalAnagramKeyID = -1;
	public int horizontalAnagramNoteKeyID = -1;
	public int verticalAnagramNoteKeyID = -1;
	public String noteValue;
	public boolean IsSolved = false;
	public boolean IsGiveAway = false;
	public double timeAnimated = 0;
	public int color = Color.BLACK;
	
	public CrosswordCell(int x, int y)
	{
		
		super(x,y);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		in.defaultReadObject();
	}
	
	/**
	 * The cell is added only once, but every call schedules its own removal, so the first timer to
	 * fire ends the highlight. For example, 3 seconds gives 3000 ms, after which the cell is
	 * removed and the view redrawn. The no-argument Handler binds to the calling thread's Looper,
	 * so that thread must have one.
	 */
	public void SetCellHighlighted(int seconds, final CrosswordController controller) {
		final CrosswordCell thisCell = this;
		int delayMillis = seconds * 1000;
		if(!controller.getCrossword().highlightedCells.contains(this)) {
			controller.getCrossword().highlightedCells.add(this);
		}
		Handler handler = new Handler(); 
		handler.postDelayed(new Runnable() { 
			public void run() { 
				if(controller != null) {
					controller.getCrossword().highlightedCells.remove(thisCell);
					controller.Draw(true);
				}
			} 
		}, delayMillis); 
	}
	
	public void setKeyID(int ID, boolean horizontal)
	{
		if(horizontal){
			horizontalAnagramKeyID = ID;
		}
		else{
			verticalAnagramKeyID = ID;
		}
	}
	
	public int getKeyID(boolean horizontal)
	{
		if(horizontal){
			return horizontalAnagramKeyID;
		}
		else{
			return verticalAnagramKeyID;
		}
	}
	
	public void setNoteKeyID(int ID, boolean horizontal)
	{
		if(horizontal){
			horizontalAnagramNoteKeyID = ID;
		}
		else{
			verticalAnagramNoteKeyID = ID;
		}
	}
	
	public int getNoteKeyID(boolean horizontal)
	{
		if(horizontal){
			return horizontalAnagramNoteKeyID;
		}
		else{
			return verticalAnagramNoteKeyID;
		}
	}
}
