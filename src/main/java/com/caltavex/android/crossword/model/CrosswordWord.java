/*
 * Holds one crossword entry: its clue, the grid cells it spans, the answer string, and solved,
 * give-away and orientation flags. SetWord copies the cell references in and rebuilds content by
 * concatenating cell values, for example cells "c","a","t" give "cat". InitAfterDeserialization
 * swaps each stored cell for the grid's cell at the same coordinates, so the word and grid share
 * cells, colours them yellow and rebuilds content.
 */
package com.caltavex.android.crossword.model;

import android.graphics.Color;

import com.caltavex.android.apps.model.player.Region;

import java.io.Serializable;
import java.util.ArrayList;

public class CrosswordWord extends Region implements Serializable {
	private static final long serialVersionUID = 1L;
	public String clue;
	
	public String content;		// eg. hello
	public ArrayList<CrosswordCell> word;	// references to the grid-cells
	public boolean isSolved = false;
	public boolean isGiveAway = false;	// mark if the answer is given 
	public boolean isHorizontal = false;

	private void SetContent() {
		content = "";	
		for (int i = 0; i < word.size(); i++) {
			content = content + word.get(i).value;
		}
	}
	public void SetWord(ArrayList<CrosswordCell> word) {
		// Lazily created, so the first SetWord call works on a freshly constructed word.
		if (this.word == null) {
			this.word = new ArrayList<CrosswordCell>();
		}
		this.word.clear();
		this.word.addAll(word);
		SetContent();
	}
	public void InitAfterDeserialization(CrosswordGrid grid) {
		if (word != null && word.size() > 0) {
			String s = "";
			
			for (int i = 0; i < word.size(); i++) {
				// The deserialized copies are separate objects from the grid's cells. Replacing
				// them makes later edits made through the grid visible through this word.
				word.set(i, grid.cellAt(word.get(i).x, word.get(i).y));
				word.get(i).color = Color.YELLOW;
				s += word.get(i).value;
			}
			content = s;
		}
	}

    public void ResetWord(){
        for (int i = 0; i < this.word.size(); i++) {
            // Give-away cells keep their solved state. Every other cell is unsolved and has
            // timeAnimated cleared.
            if(!this.word.get(i).IsGiveAway) {
                this.word.get(i).IsSolved = false;
                this.word.get(i).timeAnimated = 0;
            }
        }
    }

	public int length()
	{
		// A word whose cell list was never set reports length 0 instead of throwing.
		if (word != null)
			return word.size();
		
		return 0;
	}
}
