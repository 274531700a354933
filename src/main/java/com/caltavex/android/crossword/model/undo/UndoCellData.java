package com.caltavex.android.crossword.model.undo;

import java.util.ArrayList;

/**
 * Contains and manages data about an undo step for a crossword cell.
 */
public class UndoCellData
{
    public int cellX = 0;
    public int cellY = 0;
    public String filledValue = "";
    /**
     * Left null when built by UndoStepData, which copies only the value and position.
     */
    public ArrayList<Integer> notes;
}
