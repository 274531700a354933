/*
 * Receiver of the three hint actions that HintDialog offers.
 */
package com.caltavex.android.crossword.view.dialog;

public interface ISolveTarget
{
	void solveCell();
	void solveWord();
	void solvePuzzle();
}
