/*
 * Holds the state of one crossword puzzle (grid, word lists, timer, selection) and the operations
 * the game performs on it. The selection and highlight lists are transient, so deserialization
 * leaves them null; init rebuilds them and re-links each word to the grid through InitWordList.
 * Reset clears the player's entries but leaves give-away words solved. Anagram mode builds one
 * letter set per word once and caches it. Word picks are either drawn fresh on each call or taken
 * from an order that is shuffled once and reused, with skipped words moved to its end.
 */
package com.caltavex.android.crossword.model;

import com.caltavex.android.apps.model.Puzzle;
import com.caltavex.android.apps.model.PuzzleStatics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class Crossword extends Puzzle implements Serializable
{
	private static final long serialVersionUID = 1L;
	public String theme;
	public String title;
	public String variation;
	public String variationCode;
	public boolean isFreePuzzle = false;
	public boolean showResetButton = true;
	public CrosswordGrid grid;
	public String language;
	public int puzzleType;
	public int initialRemainingTime;
	public boolean isSolved = false;
	public boolean isAnagramMode = false;
	public ArrayList<CrosswordWord> wordList;
	public ArrayList<CrosswordWord> solvedList;
	public CrosswordWord currentWord;
	public CrosswordWord resultWord;
	public int remainingTime=0;
	public int skipsUsed=0;
	public boolean hasFailed=false;
	public transient ArrayList<CrosswordCell> selectedCells;
	public transient ArrayList<CrosswordCell> highlightedCells;
	public ArrayList<ArrayList<String>> anagramKeyValues;
	public ArrayList<CrosswordWord> orderedList;
	
	public Crossword ()
	{
		init();
	}
	
	public void init()
	{
		selectedCells = new ArrayList<CrosswordCell>();
		highlightedCells = new ArrayList<CrosswordCell>();
		// A non-zero remaining time is kept, and only zero takes the initial value. For example,
		// with remainingTime 0 and initialRemainingTime 300, the result is 300.
		if (remainingTime == 0)
		{
			remainingTime = this.initialRemainingTime;
		}
		
		if (wordList != null)
		{
			InitWordList();
		}
	}
	
	public void Reset()
	{
		for (int i=0;i<wordList.size();i++)
		{
			if (!wordList.get(i).isGiveAway)
			{
				wordList.get(i).isSolved = false;
				wordList.get(i).ResetWord();
			}
		}
		this.hintsUsedCount = 0;
		solvedList.clear();
		for (int x=0;x<grid.width;x++)
		{
			for (int y=0;y<grid.height;y++)
			{
				CrosswordCell cell = grid.cellAt(x, y);
				cell.filledValue = null;
				cell.noteValue = null;
				// -1 marks a cell with no anagram key, the same value CrosswordCell starts with.
				cell.horizontalAnagramKeyID = -1;
				cell.verticalAnagramKeyID = -1;
				cell.horizontalAnagramNoteKeyID = -1;
				cell.verticalAnagramNoteKeyID = -1;
			}
		}
	}
	
	public void InitWordList()
	{
		if (wordList.size() > 0)
		{
			for (int i=0;i<wordList.size();i++)
			{
				wordList.get(i).InitAfterDeserialization(grid);
			}
		}
	}

	/**
	 * The letter sets are built only when no cache exists, so they stay the same across calls.
	 * Index i of anagramKeyValues belongs to index i of wordList. Each set holds the word's
	 * letters plus four decoys, so a 5-letter word gets 9 letters.
	 */
	public void initAnagramLetters() {
		if(anagramKeyValues == null){
			anagramKeyValues = new ArrayList<ArrayList<String>>();
			for(int i=0;i<wordList.size();i++){
				CrosswordWord w = wordList.get(i);
				ArrayList<String> list = new ArrayList<String>();
				for(int j=0;j<w.word.size();j++){
					list.add(w.word.get(j).value);
				}
				
				// add four distinct random letters as decoys
				ArrayList<String> keyValues = new ArrayList<String>();
				boolean uniqueKey;
				String key;
				while(keyValues.size() < 4){
					key = PuzzleStatics.getRandomLetter();
					uniqueKey = true;
					// Decoys are kept distinct from each other, ignoring case, but a decoy may
					// still equal one of the word's own letters.
					for(int k=0;k<keyValues.size();k++){
						if(key.equalsIgnoreCase(keyValues.get(k))){
							uniqueKey = false;
						}
					}
					if(uniqueKey){
						keyValues.add(key);
						list.add(key);
					}
				}
				ArrayList<String> shuffledLetters = shuffleLetters(list, w.content);
				
				anagramKeyValues.add(shuffledLetters);
			}
		}
	}
	
	// shuffles until the letters no longer spell out the answer
	private ArrayList<String> shuffleLetters(final ArrayList<String> letters, final String answer){
		// Shuffles the passed list in place and returns that same list, not a copy.
		Collections.shuffle(letters);
		boolean niceRandom = false;
		while(!niceRandom){
			Collections.shuffle(letters);
			// The answer counts if it appears anywhere in the joined letters. For CAT, the string
			// XCATQRS contains it, so the letters are shuffled again.
			if(listToString(letters).indexOf(answer.toUpperCase()) ==  -1){
				niceRandom = true;
			}
		}
		return letters;
	}
	
	private String listToString(ArrayList<String> list){
		String s="";
		for(int i=0;i<list.size();i++){
			s+=list.get(i);
		}
		return s;
	}
	
	public void SetTimeRemaining(int t)
	{
		remainingTime = t;
		// Negative times are clamped to zero.
		if (remainingTime < 0)
		{
			remainingTime = 0;
		}
	}
	
	public boolean isCellSelected(CrosswordCell cell)
	{
		return selectedCells.indexOf(cell) != -1;
	}
	
	public void addCellToSelection(CrosswordCell cell)
	{
		if(selectedCells != null){
			selectedCells.add(cell);
		}
	}
	
	public void removeCellFromSelection(CrosswordCell cell)
	{
		selectedCells.remove(cell);
	}

	public int GetFilledPercentage()
	{
		int totalCount=0;
		int filledCount=0;
		
		for (int y=0;y<grid.height;y++)
		{
			for (int x=0;x<grid.width;x++)
			{
				CrosswordCell cell = grid.cellAt(x, y);
				if (!cell.isFixed)
				{
					totalCount++;
					if (cell.filledValue != null)
					{
						filledCount++;
					}
				}
			}
		}
		// Fixed cells are left out of both counts. For example, 13 filled of 30 open cells gives
		// 43.3, which rounds to 43. With no open cells the division gives NaN, and Math.round
		// returns 0.
		return Math.round((filledCount / (float) totalCount) * 100.0f);
	}
	
	
	public int getSolvedCount()
	{
		int count=0;
		for (int i=0;i<wordList.size();i++)
		{
			if (wordList.get(i).isSolved)
			{
				count++;
			}
		}
		return count;
	}

	/**
	 * Picks uniformly among the words whose solved flag equals the argument, and returns null when
	 * there are none.
	 */
	public CrosswordWord GetRandomWord(boolean solved)
	{
		ArrayList<CrosswordWord> result = new ArrayList<CrosswordWord>();
		for (int i=0;i<wordList.size();i++)
		{
			if (wordList.get(i).isSolved == solved)
			{
				result.add(wordList.get(i));
			}
		}
		if (result.size() > 0)
		{
			Random rand = new Random();
			return result.get(rand.nextInt(result.size()));
		}
		else return null;
	}

	@SuppressWarnings("unchecked")
	public CrosswordWord GetRandomOrderedWord(boolean solved)
	{
		// The shuffled order is built once and then reused. Because it is not transient, it also
		// survives serialization. ArrayList.clone is shallow, so both lists share the same word
		// objects and see the same solved flags.
		if (orderedList == null)
		{
			long seed = System.nanoTime();
			orderedList = (ArrayList<CrosswordWord>)wordList.clone();
			Collections.shuffle(orderedList, new Random(seed));
		}
			
		for (int i=0;i<orderedList.size();i++)
		{
			if (orderedList.get(i).isSolved == solved)
			{
				return orderedList.get(i);
			}
		}
		return null;
	}
	
	public void AddSkippedWord(CrosswordWord skippedWord)
	{
		// Moving the word to the end makes GetRandomOrderedWord offer the other matching words
		// first. Before the order exists, this does nothing.
		if ((orderedList != null) && (orderedList.contains(skippedWord)))
		{
			orderedList.remove(skippedWord);
			orderedList.add(skippedWord);
		}
	}
}
