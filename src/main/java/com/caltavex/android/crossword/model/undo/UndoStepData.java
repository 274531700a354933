/*
 * Snapshots a list of cells for one undo step by copying each cell's x, y and filled value into a
 * new UndoCellData, in the list's order; the cell objects themselves are not stored.
 */
package com.caltavex.android.crossword.model.undo;

import com.caltavex.android.crossword.model.CrosswordCell;

import java.util.ArrayList;

/**
 * Contains all the data of each cell within an undo step.
 */
public class UndoStepData
{
    public ArrayList<UndoCellData> stepCells;

    public UndoStepData(ArrayList<CrosswordCell> cells)
    {
        stepCells = new ArrayList<>();

        UndoCellData currentUndoCellData;
        for(CrosswordCell cell : cells)
        {
            currentUndoCellData = new UndoCellData();
            currentUndoCellData.filledValue = cell.filledValue;
            currentUndoCellData.cellX = cell.x;
            currentUndoCellData.cellY = cell.y;

            stepCells.add(currentUndoCellData);
        }
    }
}
