/*
 * Runs one crossword session on an Android canvas: it loads or restores the puzzle, turns touch
 * gestures into panning, pinch zoom and cell or word selection, writes letters and notes into
 * cells, checks for completion and saves after each fill. Fill and delete methods change the
 * selected cell and then call NextCell, which walks the grid through NextCellForwards or
 * NextCellBackwards and reselects through SelectLine and SelectRow. Most state changes end in
 * Draw, which posts an invalidate so OnDraw paints cells, grid lines and the selected cell from
 * the zoom and offset fields that GetCellRect and getCellByPoint share. A background thread
 * started from DrawPuzzle eases the grid back inside its bounds after a drag and stops once
 * nothing moves. Init must run before Start, and SetFieldSize before the first draw, since drawing
 * reads crossword and fieldSize.
 */
package com.caltavex.android.crossword.controller;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.caltavex.android.apps.App;
import com.caltavex.android.apps.controller.PlayerController;
import com.caltavex.android.apps.general.Helper;
import com.caltavex.android.apps.general.CaltavexResourceManager;
import com.caltavex.android.apps.general.MathHelper;
import com.caltavex.android.apps.general.XmlHelper;
import com.caltavex.android.apps.listener.ControllerListener;
import com.caltavex.android.apps.listener.DrawListener;
import com.caltavex.android.apps.model.Puzzle;
import com.caltavex.android.apps.model.PuzzleHeader;
import com.caltavex.android.apps.model.UserData;
import com.caltavex.android.apps.view.PuzzlePanel;
import com.caltavex.android.apps.view.dialog.IIncorrectValuesDialogTarget;
import com.caltavex.android.crossword.R;
import com.caltavex.android.crossword.activity.PlayerActivity;
import com.caltavex.android.crossword.general.CrosswordSettings;
import com.caltavex.android.crossword.model.Crossword;
import com.caltavex.android.crossword.model.CrosswordCell;
import com.caltavex.android.crossword.model.CrosswordGrid;
import com.caltavex.android.crossword.model.CrosswordWord;
import com.caltavex.android.crossword.view.dialog.ISolveTarget;
import com.caltavex.android.crossword.view.playerscreen.DescriptionView;
import com.caltavex.android.crossword.view.playerscreen.PlayerHeaderView;
import com.caltavex.android.crossword.view.playerscreen.PuzzlePlayerView;
import com.caltavex.android.crossword.view.playerscreen.keyboard.CrosswordAnagramKeyboard;
import com.caltavex.android.crossword.view.playerscreen.keyboard.CrosswordKeyboard;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class CrosswordController extends PlayerController implements DrawListener, IIncorrectValuesDialogTarget, ISolveTarget
{
	/* Paint */
	private Paint paint = null;

	/* Crossword */
	private Crossword crossword;

	/**
	 * Header view taken from PlayerActivity in OpenPuzzle; stays null when the context is another
	 * activity.
	 */
	private PlayerHeaderView header;
	/**
	 * Bitmaps decoded in InitGrid; gradient is drawn beside the grid and selectionGlow around the
	 * selected cell.
	 */
	private Bitmap gradient, selectionBmp, selectionGlow;
	/**
	 * Per-cell rectangles indexed [x][y], created in InitGrid and overwritten by every GetCellRect
	 * call for that cell.
	 */
	private RectF[][] gridRects;
	/**
	 * Scaled once in InitGrid by the share of screen width the grid takes.
	 */
	private float textSize = Helper.getFontSize(Helper.FontType.N8);
	/**
	 * Shadow shift for letters on highlighted cells: 0.3 percent of screen width, e.g. 3.24 px on
	 * a 1080 px screen.
	 */
	private final float textOffset = (Helper.getScreenSize().x / 100.0f) * 0.3f;
	private final Typeface typeface = CaltavexResourceManager.getDefaultFont();
	/**
	 * Pan offset in unzoomed pixels; starts at gridStartPosition, is moved by one-finger drags
	 * while zoomed and eased back by UpdateGrid. GetCellRect multiplies it by gridZoom, so a
	 * change of d moves the cells d × zoom pixels on screen.
	 */
	private PointF gridOffset;
	private Rect[] gradientRects;
	private Rect gradientTargetRect;
	/**
	 * One percent of screen width, set in OpenPuzzle and used for the glow margin around the
	 * selected cell.
	 */
	private float onePct;
	/**
	 * Side of the square drawing area in pixels, set through SetFieldSize; DrawPuzzle derives
	 * cellSize from it.
	 */
	private int fieldSize;

	public CrosswordCell currentSelectedCell = null;
	public CrosswordWord currentWord;

	/**
	 * Unzoomed grid bounds: starts gridRectOffsetLeft from the left at top 0 and spans cellSize ×
	 * grid width by height; null until the first draw runs InitGrid, which GetCellRect and
	 * getCellByPoint test for.
	 */
	private RectF gridRect;
	private RectF screenRect;
	/**
	 * Minus half the grid size, shifted right by gridRectOffsetLeft; with this offset at zoom 1,
	 * cell (i, k) lands at (gridRectOffsetLeft + i × cellSize, k × cellSize).
	 */
	private PointF gridStartPosition;
	/**
	 * Zoom factor, held between 1 and maxZoom by the pinch handler.
	 */
	private float gridZoom;
	/**
	 * Cell side in unzoomed pixels, recomputed by every DrawPuzzle; 0 until then, which makes
	 * getCellByPoint return null.
	 */
	private float cellSize;
	/**
	 * Pinch anchor: the midpoint of the two fingers plus gridOffset, taken on the first zoom step
	 * of a gesture. GetCellRect subtracts and getCellByPoint adds the same (zoom − 1) term built
	 * from it, so the two mappings stay inverse.
	 */
	private PointF zoomDirection;

	/**
	 * Canvas seen by the first OnDraw; the easing loop in Update runs only while this is non-null.
	 */
	private Canvas canvas;

	/**
	 * False while OnDraw paints; Draw drops an unforced request during that time.
	 */
	private boolean drawComplete = true;

	/**
	 * Easing thread; non-null while running and cleared in stopUpdateThread so startUpdate can
	 * create another.
	 */
	private Thread updateThread;

	/**
	 * Horizontal margin centring the field: half of screen width minus fieldSize, e.g. (1080 −
	 * 1000) / 2 = 40.
	 */
	private float gridRectOffsetLeft;
	/**
	 * Set by CheckSolved and passed to App.saveProgress by savePuzzle.
	 */
	public boolean solved = false;


	// keeping track of the user selection
	public ArrayList<CrosswordCell> selectedCells = new ArrayList<CrosswordCell>();
	/**
	 * Direction of the current run; changed through setHorizontalSelection so the footer alignment
	 * button stays in step.
	 */
	public boolean horizontalSelection = true;

	/**
	 * Together with firstFixedCell, makes a backwards move that first lands on a fixed cell hold
	 * once before stepping over it.
	 */
	private int stepsToWait = 0;
	private boolean firstFixedCell = false;
	/**
	 * When true, typed letters become notes instead of filled values.
	 */
	public boolean noteMode = false;

	public CrosswordController(PuzzlePanel panel, ControllerListener listener)
	{
		super(panel, listener);
	}

    /**
     * Loads the puzzle and requests a draw; call before Start, whose touch listener works on the
     * loaded crossword.
     */
    public void Init(boolean savegame){
        this.OpenPuzzle(savegame);
        this.Draw(true);
    }

	/**
	 * Must be set before the first draw: with size 0 the cell size is 0 and touches find no cell.
	 */
	public void SetFieldSize(int size)
	{
		fieldSize = size;
	}
	
	/*
	 * TOUCH CONTROLE VARIABLEN
	 */
	private final float maxDelta = 60.0f;
	/**
	 * Finger distance of the previous pinch step; 0 means no step yet in this gesture, so the
	 * first step only records a distance.
	 */
	private float lastDistanceBetween = 0.0f;

    /**
     * Current pointer positions; null when GetTouchPosition reads an x of exactly 0.
     */
    private PointF touchPosOne, touchPosTwo;
    /**
     * Positions from the previous move event, which GetDeltaDirection compares against the current
     * ones.
     */
    private PointF lastTouchPosOne, lastTouchPosTwo;

    /**
     * Swipe endpoints: the start is the down position, the end is the last move position before
     * the finger lifts.
     */
    private PointF startPosition, endPosition;
	/**
	 * True between down and up; UpdateGrid does not ease while it is set.
	 */
	private boolean touchDown = false;

	/**
	 * Upper zoom bound; the lower bound is 1.
	 */
	private final float maxZoom = 2.75f;
	/**
	 * True once the current pinch has fixed zoomDirection; cleared on finger up.
	 */
	private boolean resetZoom = false;
	private int secondPointerUp = 0; // 0 = down, 1 = maar 1 finger(ACTION_POINTER_UP of ACTION_POINTER_DOWN), 2 = niet getriggerd

	
	/*
	 * PUZZLE VARIABLEN VOOR AF EN DESCRIPTIONS
	 */
	public DescriptionView wordview;
	
	/*
	 * TIMED PUZZLE VARIABLES
	 */
	private final ArrayList<CrosswordCell> singleCells  = new ArrayList<CrosswordCell>();
	/**
	 * Makes puzzleCompleted run once even when CheckSolved finds the puzzle solved again.
	 */
	private boolean endScreenLoaded = false;
	
	/*
	 * CROSSWORD SPECIFIC VARIABLES
	 */
	private final ArrayList<CrosswordCell> incorrectCells = new ArrayList<CrosswordCell>();
	/**
	 * Tells the easing thread to stop; set by UpdateGrid once the grid has settled and by
	 * LoadEndScreen, and cleared on finger up to restart easing.
	 */
	public boolean stopUpdating = false;
	/**
	 * Cell that was current before the last backwards step onto an open cell; NextCellBackwards
	 * tests it when it meets a fixed cell.
	 */
	private CrosswordCell lastValidCell;
	
	/*
	 * SELECTION AND CELLS
	 */
	private Rect selectionGlowRect;
	
	/*
	 * OPEN OPEN PUZZLE
	 */
	private void OpenPuzzle(boolean savegame)
	{
		// Three paths: without a stored puzzle a new one is built from XML; with savegame the
		// stored one gets init and Reset; otherwise the stored one is kept and reset only when
		// marked failed. In both stored paths the hint count is read before init and Reset run and
		// written back after them.
		int puzzleId = App.getCurrentItemId();
		Puzzle puzzle = App.LoadPuzzle(puzzleId);
		
		if (puzzle == null)
		{
			// A fresh puzzle plays the start sound and takes anagram mode from the activity before
			// LoadFromXml, because GetWordListXml reads isAnagramMode to set up the anagram
			// letters.
			App.playSound(R.raw.start_new_puzzle);
			crossword = new Crossword();
			crossword.isAnagramMode = ((PlayerActivity)App.context()).isAnagramMode;
			LoadFromXml(puzzleId);
			crossword.setHintsUsedCount(0);
		}
		else if (savegame)
		{
			
		    int hintsused = puzzle.getHintsUsedCount();
            crossword = (Crossword) puzzle;
		    crossword.init();
		    crossword.Reset();
            crossword.setHintsUsedCount(hintsused);
		}
		else
		{
		      

		      int hintsused = puzzle.getHintsUsedCount();
			crossword = (Crossword) puzzle;

			// A failed puzzle goes through ResetPuzzle, which also restarts the timer and selects
			// the first word; hasFailed is cleared afterwards so the next open takes the init
			// path.
			if (crossword.hasFailed)
			{
				this.ResetPuzzle();
				
				crossword.hasFailed = false;
			}
			else
			{
				crossword.init();
			}
            
            crossword.setHintsUsedCount(hintsused);
		}

		// The header is wired up only when the context is PlayerActivity.
		if (App.context() instanceof PlayerActivity)
		{
			PlayerActivity activity = (PlayerActivity) App.context();
			activity.headerView.setPuzzleInfo(crossword);
			header = activity.headerView;
			header.setDifficulty(crossword.level);
		}

		onePct = Helper.getScreenSize().x / 100.0f;
	}
	
	/**
	 * Returns the puzzle to its start: entries are cleared through init and Reset, giveaway words
	 * go back into solvedList, skips and hints become 0, the clue list and anagram keyboard are
	 * refreshed, the timer restarts at 0 and the first word is selected. wordList must hold at
	 * least one word, since its first entry is selected unconditionally.
	 */
	public void ResetPuzzle()
	{
		crossword.init();
		crossword.Reset();

		// Giveaway words count as solved from the start, so they are added back after Reset.
		for (int i = 0; i < crossword.wordList.size(); i++)
		{
			if (crossword.wordList.get(i).isGiveAway)
			{
				crossword.solvedList.add(crossword.wordList.get(i));
			}
		}
		
		crossword.skipsUsed = 0;
		
        crossword.setHintsUsedCount(0);
        
		if (wordview != null)
		{
			wordview.SetCrossword(crossword);
			wordview.AddScrollItems();
		}
		
		if(crossword.isAnagramMode && currentWord != null)
		{
			((CrosswordAnagramKeyboard)((PlayerActivity)App.context()).keyboardView).updateKeyboardLayout(currentWord.content);
		}
		
		((PlayerActivity)App.context()).headerView.startTimer(0);
		
		SelectWord(crossword.wordList.get(0), false, true);
		this.Draw(true);
	}
	
	/**
	 * Fills every cell of currentWord with its answer. A hint is counted for each cell whose
	 * filled value is missing or differs ignoring case, so a five-letter word with two right
	 * letters costs three hints; notes are not taken as correct here. Each FillCell skips the
	 * solved check and CheckSolved runs once after the loop, so the end screen can only open after
	 * the whole word is written. In anagram mode each cell's key is locked as it is filled.
	 * currentWord must be set.
	 */
	@Override
	public void solveWord()
	{
		for(int i = 0; i < currentWord.word.size(); i++)
		{
		    CrosswordCell cell = currentWord.word.get(i);
		    
		    if (cell.filledValue == null || !cell.filledValue.equalsIgnoreCase(cell.value))
		    {
		        crossword.addHintsUsed(1);
		    }

            FillCell(cell, currentWord.word.get(i).value, false);
            
            if(crossword.isAnagramMode)
            {
                ((CrosswordAnagramKeyboard)((PlayerActivity)App.context()).keyboardView).lockCorrectKeyForCell(cell, horizontalSelection);
            }
        }
		
		this.Draw(true);
		this.CheckSolved();
	}
	
	/*
	 * LOAD FROM XML
	 */
	private void LoadFromXml(int puzzleId)
	{
		// Any parse error is caught and leaves doc null, in which case no grid and no words are
		// loaded.
		String puzzleXml = App.getPuzzleXml(puzzleId);
        crossword.setId(puzzleId);

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		Document doc = null;
		try
		{
			DocumentBuilder builder = factory.newDocumentBuilder();

			doc = builder.parse(new ByteArrayInputStream(puzzleXml.getBytes()));
		}
		catch (Exception e)
		{
		}

		if (doc != null)
		{
			// The puzzle element is the document's first child or, when that is a puzzlexml
			// wrapper, the wrapper's first child; width, height and difficulty are read from its
			// attributes.
			Node rootNode = doc.getFirstChild();

			if (rootNode.getNodeName().equalsIgnoreCase("puzzlexml"))
				rootNode = rootNode.getFirstChild();

			/*
			 * UTILS
			 */
			int width = Integer.parseInt(rootNode.getAttributes().getNamedItem("width").getNodeValue());
			int height = Integer.parseInt(rootNode.getAttributes().getNamedItem("height").getNodeValue());
			crossword.level = rootNode.getAttributes().getNamedItem("difficulty").getNodeValue();

			/*
			 * GRID + CELLS
			 */
			CrosswordGrid grid = new CrosswordGrid(width, height);
			crossword.grid = grid;

            // Title and theme come from the text of the first matching child element, and only
            // when that element has children; theme is skipped when no theme element exists.
            if (XmlHelper.getSubNodes("title", rootNode).get(0).hasChildNodes()){
                crossword.title	= XmlHelper.getSubNodes("title", rootNode).get(0).getFirstChild().getNodeValue();
            }

            if (XmlHelper.getSubNodes("title", rootNode) != null && XmlHelper.getSubNodes("theme", rootNode).size() > 0){
                if (XmlHelper.getSubNodes("theme", rootNode).get(0).hasChildNodes()){
                    crossword.theme = XmlHelper.getSubNodes("theme", rootNode).get(0).getFirstChild().getNodeValue();
                }
            }

            if(rootNode.getAttributes().getNamedItem("languagecode").getNodeValue() != null){
                crossword.language = rootNode.getAttributes().getNamedItem("languagecode").getNodeValue();
            }

			// Each cell entry sets the answer letter from content; fillable 0 marks the cell
			// fixed, which SelectLine refuses and DrawCell paints black. Cells not listed keep the
			// grid's defaults.
			for (Node cellNode : XmlHelper.getSubNodes("grid|cells|cell", rootNode))
			{
                int x = Integer.parseInt(cellNode.getAttributes().getNamedItem("x").getNodeValue());
                int y = Integer.parseInt(cellNode.getAttributes().getNamedItem("y").getNodeValue());
                String value = cellNode.getAttributes().getNamedItem("content").getNodeValue();
                int fillable = Integer.parseInt(cellNode.getAttributes().getNamedItem("fillable").getNodeValue());

                CrosswordCell cell = grid.cellAt(x, y);
				cell.value = value;
                cell.isFixed = fillable == 0;
			}
			
			// Words are built only after every cell has its value, since word cells are looked up
			// in the same grid.
			GetWordListXml(rootNode);
		}
	}
	
	/**
	 * Builds the word lists from the parsed XML. Every resultwords entry becomes a CrosswordWord
	 * and crossword.resultWord keeps the last one. Each wordgroup passes its kind to its words,
	 * and only kind horizontal sets isHorizontal. A word with giveaway 1 is marked solved and
	 * given away along with each of its cells and is added to solvedList once. Finally wordList is
	 * cleared and refilled, keeping the same list object, and anagram letters are set up from the
	 * new words.
	 */
	private void GetWordListXml(Node rootNode)
	{
		if(crossword != null)
		{
			// Both lists are created only when wordList is null; a stored puzzle keeps its
			// existing lists.
			if(crossword.wordList == null)
			{
				crossword.wordList = new ArrayList<CrosswordWord>();
                crossword.solvedList = new ArrayList<CrosswordWord>();
			}		

			for (Node wordNode : XmlHelper.getSubNodes("resultwords|word", rootNode))
			{
				ArrayList<CrosswordCell> cells = new ArrayList<CrosswordCell>();

				for (Node cellNode : XmlHelper.getSubNodes("cells|cell", wordNode))
				{
					int x = Integer.parseInt(cellNode.getAttributes().getNamedItem("x").getNodeValue());
					int y = Integer.parseInt(cellNode.getAttributes().getNamedItem("y").getNodeValue());
					CrosswordCell cell = crossword.grid.cellAt(x, y);
					cell.color = Color.RED;
					cells.add(cell);
				}

				CrosswordWord word = new CrosswordWord();
				word.SetWord(cells);
				crossword.resultWord = word;
			}
			
			ArrayList<CrosswordWord> wordList = new ArrayList<CrosswordWord>();
			
			for (Node wordgroupNode : XmlHelper.getSubNodes("wordgroups|wordgroup", rootNode))
			{
				String wordKind = wordgroupNode.getAttributes().getNamedItem("kind").getNodeValue();

				for (Node wordNode : XmlHelper.getSubNodes("words|word", wordgroupNode))
				{
					ArrayList<CrosswordCell> cells = new ArrayList<CrosswordCell>();

					int giveAway = Integer.parseInt(wordNode.getAttributes().getNamedItem("giveaway").getNodeValue());

					for (Node cellNode : XmlHelper.getSubNodes("cells|cell", wordNode))
					{
						int x = Integer.parseInt(cellNode.getAttributes().getNamedItem("x").getNodeValue());
						int y = Integer.parseInt(cellNode.getAttributes().getNamedItem("y").getNodeValue());

						CrosswordCell cell = crossword.grid.cellAt(x, y);
						cell.color = Color.RED;
						cells.add(cell);
					}

					CrosswordWord word = new CrosswordWord();
					word.SetWord(cells);

					if (wordKind.equalsIgnoreCase("horizontal")){
						word.isHorizontal = true;
                    }

                    if (XmlHelper.getSubNodes("clue",wordNode) != null && XmlHelper.getSubNodes("clue", wordNode).size() > 0){
                        if (XmlHelper.getSubNodes("clue",wordNode).get(0).hasChildNodes()){
                            word.clue = XmlHelper.getSubNodes("clue",wordNode).get(0).getFirstChild().getNodeValue();
                        }
                    }


					wordList.add(word);
					
					if (giveAway == 1)
					{
						word.isSolved = true;
						word.isGiveAway = true;
						
						for (int b = 0; b < word.word.size(); b++)
						{
							word.word.get(b).IsSolved = true;
							word.word.get(b).IsGiveAway = true;
						}
						
						if (!crossword.solvedList.contains(word))
						    crossword.solvedList.add(word);
					}
				}
			}
			
			crossword.wordList.clear();
			crossword.wordList.addAll(wordList);

			if(crossword.isAnagramMode)
				crossword.initAnagramLetters();
		}
	}
	
	/**
	 * Counts words the player solved: solved and not given away. For example 12 solved words of
	 * which 3 are giveaways give 9.
	 */
	private int GetWordsFound()
	{
		int filled = 0;

		for (int i = 0; i < crossword.wordList.size(); i++)
		{
			if (crossword.wordList.get(i).isSolved && !crossword.wordList.get(i).isGiveAway)
			{
			    filled ++;
			}
		}
		
		return filled;
	}
	
	/**
	 * Writes puzzle state and progress. The header is looked up among current puzzles, then
	 * finished ones; when found, its level, anagram flag, words found, skips, remaining time,
	 * theme and language are updated before the puzzle is stored. level must parse as an integer.
	 * Progress is saved with the filled percentage and the solved flag, which CheckSolved sets
	 * before FillCell calls this method.
	 */
	public void savePuzzle()
	{
		UserData user = App.getUserData();
		PuzzleHeader header = user.getCurrentPuzzle(crossword.getId());
		
		if (header == null)
			header = user.getFinishedPuzzle(crossword.getId());
		
		if (header == null)
			header = user.getCurrentPuzzle(crossword.getId());

		if (header != null)
		{
			header.setLevel(Integer.parseInt(crossword.level));
			header.SetTimed(crossword.isAnagramMode);
			header.SetWordsFound(GetWordsFound());
			header.SetSkipsUsed(crossword.skipsUsed);
			header.setTimeRemaining(crossword.remainingTime);
			
			if(crossword.theme != null && !crossword.theme.equalsIgnoreCase(""))
				header.setTheme(crossword.theme);
			
			if(crossword.language != null && !crossword.language.equalsIgnoreCase(""))
				header.setLanguage(crossword.language);

		}

		App.SavePuzzle(crossword);

		int percentage = crossword.GetFilledPercentage();
		
		App.saveProgress(crossword, percentage, solved);
	}

	public Crossword getCrossword()
	{
		return crossword;
	}

	public void SetDescriptionView(DescriptionView descriptionView)
	{
		this.wordview = descriptionView;
	}

	public void setTimePlayed(long timePlayed)
	{
		crossword.setTimePlayed(timePlayed);
	}

	public long getTimePlayed()
	{
		return crossword == null ? 0 : crossword.getTimePlayed();
	}
	
	/**
	 * Returns the pointer's position, or null when its x is exactly 0; callers treat null as no
	 * position.
	 */
	private PointF GetTouchPosition(int i, MotionEvent event)
	{
		if(event.getX(i) != 0)
			return new PointF(event.getX(i), event.getY(i));
		else
			return null;
	}
	
	/**
	 * Movement of pointer 0 or pointer 1 since the last move event, as previous minus current,
	 * each axis clamped to ±maxDelta. A finger going from x 100 to 130 gives −30, and a jump of 90
	 * gives −60. Returns (0, 0) while either position is missing.
	 */
	private PointF GetDeltaDirection(int pointerIndex)
	{
		if(pointerIndex == 0)
		{
			if(lastTouchPosOne == null || touchPosOne == null)
				return new PointF(0.0f, 0.0f);

			return new PointF(MathHelper.clamp(lastTouchPosOne.x - touchPosOne.x, -maxDelta, +maxDelta), MathHelper.clamp(lastTouchPosOne.y - touchPosOne.y, -maxDelta, +maxDelta));
		}
		else
		{
			if(lastTouchPosTwo == null || touchPosTwo == null)
				return new PointF(0.0f, 0.0f);

			return new PointF(MathHelper.clamp(lastTouchPosTwo.x - touchPosTwo.x, -maxDelta, +maxDelta), MathHelper.clamp(lastTouchPosTwo.y - touchPosTwo.y,-maxDelta, +maxDelta));
		}
	}

	/**
	 * Draws once and installs the touch listener that drives panning, zooming and selection; every
	 * event ends in a forced Draw and is consumed.
	 */
	public void Start()
	{
		this.Draw(true);
		panel.invalidate();
		
		panel.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent event) 
			{
				switch (event.getAction() & MotionEvent.ACTION_MASK) 
				{

				case MotionEvent.ACTION_DOWN:
					
					// A new gesture records the swipe start and clears singleCells, so cell
					// skipping starts fresh.
					TouchDownControlls(event);
					startPosition = touchPosOne;
					singleCells.clear();
					
					break;

				case MotionEvent.ACTION_UP:

					// The swipe end is the last move position; the lifted point only decides
					// whether the finger ended on a cell before the swipe is read.
					TouchUpControlls(event);
					endPosition = touchPosOne;

					CrosswordCell difCell = getCellByPoint(event.getX(), event.getY());
					if(difCell != null)
					{
						SelectFromSwipeDirection();
					}
					// Going from state 1 back to 0 ends the zoom lock for the next gesture.
					if(secondPointerUp == 1)
						secondPointerUp = 0;
					
					break;

				case MotionEvent.ACTION_MOVE:

					TouchMoveControlls(event);

					break;

				case MotionEvent.ACTION_POINTER_DOWN:

					// When a second finger lands both positions are read again, so the first pinch
					// step measures from the current spread.
					touchPosTwo = GetTouchPosition(1, event);
					touchPosOne = GetTouchPosition(0, event);

					break;
					
				default:
				}

				Draw(true);
				
				return true;
			}
		});
	}
	
	/*
	 * TOUCH CONTROLLE
	 */
	private void TouchDownControlls(MotionEvent event)
	{
		// The last position is set to the current one, so the first move computes its delta from
		// the down point.
		touchDown 			= true;
        touchPosOne         = GetTouchPosition(0, event);
        lastTouchPosOne     = touchPosOne;
	}
	
	private void TouchUpControlls(MotionEvent event)
	{
		// Lifting the finger clears the pinch state and, if easing had stopped, restarts the
		// easing thread so the grid can settle back inside its bounds.
		touchDown 			= false;
		lastDistanceBetween = 0.0f;
		resetZoom = false;
		
		if(updateThread == null)
		{
			if(stopUpdating)
			{
				stopUpdating = false;
				startUpdate();
			}
		}
	}
	
	private void TouchMoveControlls(MotionEvent event)
	{
		// set initial touch pos
		touchPosOne = GetTouchPosition(0, event);

		// eerste is gedrukt en tweede
		if (event.getPointerCount() > 1)
		{
			// With two fingers the second position is read; the state becomes 2 unless a finger
			// has already lifted in this gesture.
			touchPosTwo = GetTouchPosition(1, event);

			if(secondPointerUp != 1)
				secondPointerUp = 2;
		}
		else
		{
			// One finger pans only while zoomed, and the delta is divided by gridZoom because
			// GetCellRect multiplies the offset by it. At zoom 2 a finger moving 30 px right gives
			// a delta of −30, the offset grows by 15, and the cells move 30 px, following the
			// finger.
			PointF currentDeltaDirection = GetDeltaDirection(0);
			
			if(gridZoom > 1.0f)
				gridOffset = new PointF(gridOffset.x - (currentDeltaDirection.x / gridZoom), gridOffset.y - (currentDeltaDirection.y / gridZoom));

			lastTouchPosOne = touchPosOne;

			// Dropping from two fingers to one sets state 1, which blocks zooming until ACTION_UP
			// resets it.
			if(secondPointerUp == 2)
				secondPointerUp = 1;
			
			return;
		}

		if(touchPosOne == null || touchPosTwo == null)
			return;

		// Pinch step: the change in finger distance, clamped to ±maxDelta, adds (delta / 2) /
		// maxDelta to the zoom. Spreading by 60 px adds 0.5, e.g. 1.0 to 1.5, and the result is
		// held between 1 and maxZoom.
		float distanceBetween = PointF.length(touchPosOne.x - touchPosTwo.x, touchPosOne.y - touchPosTwo.y);
		float deltaDistance = 0.0f;

		// first initialization
		if(lastDistanceBetween == 0.0f)
			lastDistanceBetween = distanceBetween;
		else
			deltaDistance = MathHelper.clamp(distanceBetween - lastDistanceBetween, -maxDelta, maxDelta);

		// The anchor is set on the first changing step of a gesture and kept until the finger
		// lifts, so the zoom centres on where the pinch began.
		if(Math.abs(deltaDistance) > 0.0f && secondPointerUp != 1)
		{
			if(!resetZoom)
			{
				zoomDirection = new PointF(((touchPosOne.x + touchPosTwo.x) / 2.0f) + gridOffset.x, ((touchPosOne.y + touchPosTwo.y) / 2.0f) + gridOffset.y);
				resetZoom = true;
			}

			gridZoom += (deltaDistance / 2.0f) / maxDelta;

			gridZoom = MathHelper.clamp(gridZoom, 1.0f, maxZoom);
		}

		lastDistanceBetween = distanceBetween;

		lastTouchPosOne = touchPosOne;
		lastTouchPosTwo = touchPosTwo;
	}
	

	/*
	 * UPDATE CURRENT WORD
	 */
	public void SelectWord(CrosswordWord word, boolean toggle, boolean updateWord)
	{
		// Makes word current and selects its first open empty cell, or its first cell when none is
		// empty; a null word is ignored.
		if (word == null)
			return;
		
		currentWord = word;
		
		// The direction is set before SelectLine, since SelectRow builds the run in the current
		// direction.
		setHorizontalSelection(currentWord.isHorizontal);
		
		// first empty fillable cell of the word, if any
		CrosswordCell cell = null;
		
		for (int i = 0; i < word.word.size(); i++)
		{
			CrosswordCell candidate = word.word.get(i);
			
			if (candidate != null)
			{
				if (!candidate.isFixed && candidate.filledValue == null)
				{
					cell = candidate;
					break;
				}
			}
		}
		
		if (cell == null)
		{
			SelectLine(word.word.get(0), toggle, updateWord);
		}
		else
		{
			SelectLine(cell, toggle, updateWord);
		}
	}
	
	/**
	 * Sets currentWord to a word in the current direction that contains currentSelectedCell and
	 * passes it to the clue list. The break leaves only the inner loop, so when several words
	 * match, the last one in wordList is kept. currentSelectedCell must be set.
	 */
	private void UpdateCurrentWord()
	{
		for (int j = 0; j < crossword.wordList.size(); j++)
		{
			CrosswordWord word = crossword.wordList.get(j);

			for (int k = 0; k < word.word.size(); k++)
			{
				if (currentSelectedCell.x == word.word.get(k).x && currentSelectedCell.y == word.word.get(k).y)
				{
					if ((horizontalSelection && word.isHorizontal) || (!horizontalSelection && !word.isHorizontal))
					{
						currentWord = word;
						
						if (wordview != null)
						{
							wordview.UpdateDescriptionWord(word);
						}
						
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Returns the first word in the current direction holding a cell with the same coordinates, or
	 * null when cell is null or nothing matches.
	 */
	private CrosswordWord GetWordFromCell(CrosswordCell cell)
	{
		if (cell != null)
		{
			for (int j = 0; j < crossword.wordList.size(); j++)
			{
				CrosswordWord word = crossword.wordList.get(j);

				for (int k = 0; k < word.word.size(); k++)
				{
					if (cell.x == word.word.get(k).x && cell.y == word.word.get(k).y)
					{
						if ((horizontalSelection && word.isHorizontal) || (!horizontalSelection && !word.isHorizontal))
						{
							return word;
						}
					}
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Same search with the direction given by the caller, which lets callers find the crossing
	 * word of a cell.
	 */
	private CrosswordWord GetWordFromCell(CrosswordCell cell, boolean _horizontalSelection)
	{
		if (cell != null)
		{
			for (int j = 0; j < crossword.wordList.size(); j++)
			{
				CrosswordWord word = crossword.wordList.get(j);

				for (int k = 0; k < word.word.size(); k++)
				{
					if (cell.x == word.word.get(k).x && cell.y == word.word.get(k).y)
					{
						if ((_horizontalSelection && word.isHorizontal) || (!_horizontalSelection && !word.isHorizontal))
						{
							return word;
						}
					}
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Reads the finished gesture. A tap starting and ending on one cell goes to SelectLine with
	 * toggle, so tapping the selected cell again flips direction. A swipe takes its direction from
	 * the larger axis: a delta of (80, −20) selects the horizontal word through the start cell,
	 * (10, 90) the vertical one. Nothing happens when the start is off the grid.
	 */
	private void SelectFromSwipeDirection()
	{
		if(startPosition != null && endPosition != null)
		{
			CrosswordCell startCell = getCellByPoint(startPosition.x, startPosition.y);
			if(startCell != null)
			{
				// calculate the direction
				PointF delta = new PointF(endPosition.x - startPosition.x, endPosition.y - startPosition.y);
				
				// endCell is null when the end point is off the grid; that still counts as a
				// swipe.
				CrosswordCell endCell = getCellByPoint(endPosition.x, endPosition.y);
				if(startCell != endCell)
				{
					boolean horizontal = Math.abs(delta.x) > Math.abs(delta.y);
					setHorizontalSelection(horizontal);
					
					if(startCell.filledValue == null)
					{
						SelectWord(GetWordFromCell(startCell, horizontal), false, true);
					}
					else
					{
						SelectWord(GetWordFromCell(startCell, horizontal), false, true);
					}
				}
				else
				{
					SelectLine(startCell, true, true);
				}
			}
		}
	}
	
	/**
	 * Selects cell and its run; fixed cells are ignored. If cell is already current and toggle is
	 * set, the direction flips; otherwise it becomes current and red incorrect marks are cleared.
	 * SelectRow then rebuilds the run, and CheckCorrectSelection flips direction when the run is a
	 * single cell, so a cell that belongs only to a vertical word ends up selected vertically.
	 * _updateWord decides whether currentWord and the clue list follow.
	 */
	public void SelectLine(CrosswordCell cell, boolean toggle, boolean _updateWord)
	{
		if(cell.isFixed)
			return;

		// The loop only compares coordinates, so its body runs once, for the grid position of
		// cell.
		for(int i = 0; i < crossword.grid.width; i++)
		{
			for(int k = 0; k < crossword.grid.height; k++)
			{
				if(i == cell.x && k == cell.y)
				{
					if(currentSelectedCell == cell && toggle)
					{
						setHorizontalSelection(!horizontalSelection);						
					}
					else
					{
						incorrectCells.clear();
						currentSelectedCell = cell;
					}
				}
			}
		}

		SelectRow(cell, _updateWord);
		CheckCorrectSelection(cell, _updateWord); 
		
        this.Draw(true);
	}
	
    /**
     * A run shorter than two cells makes the other direction be tried once; if that run is single
     * too, the flipped direction stays.
     */
    private void CheckCorrectSelection(CrosswordCell cell, boolean _updateWord){
        if(selectedCells.size() < 2){
            setHorizontalSelection(!horizontalSelection);
            SelectRow(cell, _updateWord);
        }
    }
    

	/**
	 * Updates the footer alignment button through PlayerActivity; any exception from the cast or
	 * the call is ignored, so selection still works without that activity.
	 */
	private void setHorizontalSelection(boolean _horizontalSelection)
	{
	    horizontalSelection = _horizontalSelection;
	    
	    try
	    {
            ((PlayerActivity)App.context()).footerView.updateAlignmentButton();
	    }
	    catch(Exception e){}
	}
	
	/**
	 * Rebuilds selectedCells as the run of open cells through cell in the current direction,
	 * bounded by fixed cells and grid edges. The first pass walks the grid backwards and adds
	 * cells only after reaching cell, collecting those to its left or above; the second walks
	 * forwards and collects those to its right or below. Each pass stops adding at its first fixed
	 * cell. For a row _ _ # _ X _ _ # with X at x 4, the list is x 4, 3, 5, 6. The list object is
	 * shared with crossword.selectedCells.
	 */
	private void SelectRow(CrosswordCell cell, boolean _updateWord)
	{
		selectedCells.clear();
		selectedCells.add(cell);
		
	    boolean selected = false;
	    
		for(int i = crossword.grid.width - 1; i > -1; i--)
		{
			for(int k = crossword.grid.height - 1; k > -1; k--)
			{
			    if(!selected && cell.y == k && cell.x == i)
                {
                    selected = true;
                }
			    
			    if ((k == cell.y && horizontalSelection) || (i == cell.x && !horizontalSelection))
                {
			        if (selected)
			        {
			            CrosswordCell foundCell = crossword.grid.cellAt(i, k);
		                
						if (!foundCell.isFixed)
						{
							if (!selectedCells.contains(foundCell))
							{
								selectedCells.add(foundCell);
							}
						}
						else
						{
		                    selected = false;
						}
                    }
                }
			}
		}
		
		
		// Reset so the forward pass also starts adding only at cell.
		selected = false;
		
		for(int i = 0; i < crossword.grid.width; i++)
		{
			for(int k = 0; k < crossword.grid.height; k++)
			{
			    if(!selected && cell.y == k && cell.x == i)
                {
                    selected = true;
                }
			    
			    if ((k == cell.y && horizontalSelection) || (i == cell.x && !horizontalSelection))
                {
			        if (selected)
                    {
			            CrosswordCell foundCell = crossword.grid.cellAt(i, k);
			            
						if(!foundCell.isFixed)
						{
							if(!selectedCells.contains(foundCell))
							{
							selectedCells.add(foundCell);
						}
                    }
						else
						{
                            selected = false;
                        }
                    }
                }
			}
		}
		
		crossword.selectedCells = selectedCells;

		
		// With _updateWord the current word follows currentSelectedCell, not cell, and the anagram
		// keyboard is rebuilt when its word differs from the new current word.
		if(_updateWord)
		{
			UpdateCurrentWord();
			
			PlayerActivity activity = (PlayerActivity)App.context();
			
			if(activity.isAnagramMode){
				if(!activity.keyboardView.currentWord.equalsIgnoreCase(currentWord.content))
					activity.keyboardView.updateKeyboardLayout(currentWord.content);
			}
		}
	}
	
	/**
	 * Writes a typed letter into the selected cell. In fill mode an existing note is dropped and
	 * the letter goes through FillCell, which checks the solve and saves. In note mode typing the
	 * same note removes it; otherwise a filled letter is removed and the note set, and every note
	 * input is counted and saved. The cursor then advances, one cell or with skipping, as NextCell
	 * explains.
	 */
	public void fillNormalCurrentCell(String value)
	{
	    if(currentSelectedCell != null)
	    {
	        String previousFilledValue = null;
	        
	        if(!noteMode)
	        {
                if(currentSelectedCell.noteValue != null)
                {
                    previousFilledValue = currentSelectedCell.noteValue;
                    currentSelectedCell.noteValue = null;
                }
                else if(currentSelectedCell.filledValue != null)
                {
                    previousFilledValue = currentSelectedCell.filledValue;
                }
                
	            FillCell(currentSelectedCell, value, true);

	            // Replacing A with B moves exactly one step; typing A into an empty cell or over A
	            // uses −1, which can skip past filled cells when skipLetters is on.
	            if(previousFilledValue != null && !previousFilledValue.equalsIgnoreCase(value))
	            {
	                NextCell(false, 1);
	            }
	            else
	            {
	                NextCell(false, -1);
	            }
	        }
	        else
	        {
	            if(currentSelectedCell.noteValue != null && currentSelectedCell.noteValue.equalsIgnoreCase(value))
	            {
	                currentSelectedCell.noteValue = null;
	            }
	            else
	            {
	                if(currentSelectedCell.filledValue != null)
	                {
	                    previousFilledValue = currentSelectedCell.filledValue;
	                    currentSelectedCell.filledValue = null;
	                }
	                else if(currentSelectedCell.noteValue != null)
	                {
	                    previousFilledValue = currentSelectedCell.noteValue;
	                }
	                
	                currentSelectedCell.noteValue = value;
	                
	                Draw(true);
	                CheckSolved();
	                
	                if(previousFilledValue != null && !previousFilledValue.equalsIgnoreCase(value))
    				{
    					NextCell(false, 1);
    				}
    				else
    				{
    				    NextCell(false, -1);
    				}
	            }
	            
	            crossword.addNotesUsed(1);
	            
	            savePuzzle();
	        }
	    }
	}
	
	/*
	 * Anagram
	 */
	public void fillAnagramCurrentCell(String newValue, int keyId)
	{
		// Anagram counterpart of fillNormalCurrentCell that also tracks which keyboard key
		// supplies each cell's letter. A cell keeps one key id per direction for its filled letter
		// and one per direction for its note; the id for the crossing word comes from
		// getAlternateKeyID with that word's content. Replacing a letter unlocks the key it used,
		// so key states follow the grid. Nothing happens without a selected cell.
		if(currentSelectedCell != null)
		{
			CrosswordAnagramKeyboard keyboard = (CrosswordAnagramKeyboard)((PlayerActivity)App.context()).keyboardView;

			if(!noteMode)
			{
				String previousFilledValue = null;
				
				if(currentSelectedCell.noteValue != null)
				{
					previousFilledValue = currentSelectedCell.noteValue;
				}
				else if (currentSelectedCell.filledValue != null)
				{
					previousFilledValue = currentSelectedCell.filledValue;
				}
				
				// get the previous keyId
				int previousKeyId = currentSelectedCell.getKeyID(horizontalSelection);
				// The new key is stored for the current direction after the old one was read, and
				// the old one is then freed; -1 means the cell held no key.
				currentSelectedCell.setKeyID(keyId, horizontalSelection);
				
				if(previousKeyId != -1)
					keyboard.unlockKey(previousKeyId);
				
				// get the keyId of the word which is not selected
				CrosswordWord word = GetWordFromCell(currentSelectedCell, !horizontalSelection);
				
				if(word != null)
				{
					int alternativeKeyId = keyboard.getAlternateKeyID(word.content, newValue);
					currentSelectedCell.setKeyID(alternativeKeyId, !horizontalSelection);				
				}
				
				// Any note still present after the equality check frees its note key and both note
				// ids are reset to -1 before the letter is filled.
				if(currentSelectedCell.noteValue != null && currentSelectedCell.noteValue.equalsIgnoreCase(newValue))
				{
					currentSelectedCell.noteValue = null;
				}
				
				if(currentSelectedCell.noteValue != null)
				{
					keyboard.unlockKey(currentSelectedCell.getNoteKeyID(horizontalSelection));

					currentSelectedCell.setNoteKeyID(-1, true);
					currentSelectedCell.setNoteKeyID(-1, false);

					currentSelectedCell.noteValue = null;
				}
				
				FillCell(currentSelectedCell, newValue, true);
				
				if(previousFilledValue != null && !previousFilledValue.equalsIgnoreCase(newValue))
				{
					NextCell(false, 1);
				}
				else
				{
					NextCell(false, -1);
				}

			}
			else
			{
				// first unlock previous note value if any
				int previousNoteKeyId = currentSelectedCell.getNoteKeyID(horizontalSelection);
				
				// In note mode the cell's previous note key is freed first, whether the note is
				// toggled off or replaced.
				if(previousNoteKeyId != -1)
					keyboard.unlockKey(previousNoteKeyId);
				
				if(currentSelectedCell.noteValue != null && currentSelectedCell.noteValue.equalsIgnoreCase(newValue))
				{
					currentSelectedCell.noteValue = null;
					currentSelectedCell.horizontalAnagramNoteKeyID = -1;
					currentSelectedCell.verticalAnagramNoteKeyID = -1;
				}
				else
				{				
					String previousFilledValue = null;
					
					if(currentSelectedCell.noteValue != null)
					{
						previousFilledValue = currentSelectedCell.noteValue;
					}
					else if (currentSelectedCell.filledValue != null)
					{
						previousFilledValue = currentSelectedCell.filledValue;
					}

					// Note key ids are set for both directions the same way as for letters, and a
					// filled letter is removed so the cell holds only the note.
					currentSelectedCell.setNoteKeyID(keyId, horizontalSelection);
					
					CrosswordWord word = GetWordFromCell(currentSelectedCell, !horizontalSelection);
					
					if(word != null)
					{
						int alternativeKeyId = keyboard.getAlternateKeyID(word.content, newValue);
						currentSelectedCell.setNoteKeyID(alternativeKeyId, !horizontalSelection);				
					}
					
					if(currentSelectedCell.filledValue != null)
					{
						currentSelectedCell.filledValue = null;
					}
					
					currentSelectedCell.noteValue = newValue;

					CheckSolved();
					
	                if(previousFilledValue != null && !previousFilledValue.equalsIgnoreCase(newValue))
                    {
                        NextCell(false, 1);
                    }
                    else
                    {
                        NextCell(false, -1);
                    }

					Draw(true);
					
					crossword.addNotesUsed(1);
				}
				
				// update keyboard
				keyboard.updateKeyVisibility();
				
				savePuzzle();
			}
		}
	}
	
	/**
	 * Clears the cell whose letter or note key id in the current direction equals keyId, resetting
	 * both directions' ids and both values, then selects that cell. The grid is scanned row by
	 * row, and the break leaves only the inner loop, so at most one cell per row is cleared.
	 */
	public void clearAnagramKeyCell(int keyId)
	{
		for(int i = 0; i < crossword.grid.height; i++)
		{
			for(int k = 0; k < crossword.grid.width; k++)
			{
				CrosswordCell cell = crossword.grid.cellAt(k, i);
				
				if(cell.getKeyID(horizontalSelection) == keyId || cell.getNoteKeyID(horizontalSelection) == keyId)
				{
					cell.setKeyID(-1, horizontalSelection);
					cell.setKeyID(-1, !horizontalSelection);
					cell.filledValue = null;
					
					cell.setNoteKeyID(-1, horizontalSelection);
					cell.setNoteKeyID(-1, !horizontalSelection);
					cell.noteValue = null;
					
					SelectLine(cell, false, true);
					break;
				}
			}
		}
	}
	
	/**
	 * Clears the selected cell: the filled letter when there is one, otherwise a non-empty note.
	 * In anagram mode the key recorded for the current direction is freed and both ids reset. Both
	 * crossing words are queued for the clue list, and the cursor moves backwards with steps −1
	 * even when the cell was already empty.
	 */
	public void DeleteCell()
	{
		if(currentSelectedCell != null)
		{
			if(currentSelectedCell.filledValue != null)
			{			
				if(crossword.isAnagramMode)
				{
					// Unlock Keys
					int previousAnagramKeyId = currentSelectedCell.getKeyID(horizontalSelection);
					
					if(previousAnagramKeyId != -1)
					{
						CrosswordAnagramKeyboard keyboard = (CrosswordAnagramKeyboard)((PlayerActivity)App.context()).keyboardView;
						
						currentSelectedCell.horizontalAnagramKeyID = -1;
						currentSelectedCell.verticalAnagramKeyID = -1;						
						keyboard.unlockKey(previousAnagramKeyId);
					}
				}
				
				currentSelectedCell.filledValue = null;
			}
			else if (currentSelectedCell.noteValue != null && !currentSelectedCell.noteValue.equalsIgnoreCase(""))
			{
				if(crossword.isAnagramMode)
				{
					// Unlock Keys
					int previousNoteKeyId = currentSelectedCell.getNoteKeyID(horizontalSelection);
					
					if(previousNoteKeyId != -1)
					{
						CrosswordAnagramKeyboard keyboard = (CrosswordAnagramKeyboard)((PlayerActivity)App.context()).keyboardView;
						
						currentSelectedCell.horizontalAnagramNoteKeyID = -1;
						currentSelectedCell.verticalAnagramNoteKeyID = -1;						
						keyboard.unlockKey(previousNoteKeyId);
					}
				}
				
				currentSelectedCell.noteValue = null;
			} 
	
			UpdateClueListByCell(currentSelectedCell);
	        Draw(true);
	        
			NextCell(true, -1);
		}
	}
	
	/**
	 * Clears letters and notes of currentWord. Without deleteSecondaryWord every cell is cleared;
	 * with it, cells shared with a crossing word that has filled letters elsewhere are kept. The
	 * word's first cell is selected without updating the current word, and each cell's crossing
	 * words are queued for the clue list afterwards.
	 */
	public void DeleteWord(boolean deleteSecondaryWord)
	{
		if(currentWord != null)
		{
			SelectLine(currentWord.word.get(0), false, false);

			if(deleteSecondaryWord)
			{
				// Controleer huidige woord en kijk welk(e) andere woord(en) dat raakt
				ArrayList<CrosswordWord> crossingWords = new ArrayList<CrosswordWord>();

				// Each cell of each other word is compared by coordinates with every cell of
				// currentWord.
				for(int i = 0; i < crossword.wordList.size(); i++)
				{
					CrosswordWord word = crossword.wordList.get(i);
					
					for(int k = 0; k < word.word.size(); k++)
					{
						CrosswordCell c = word.word.get(k);
						
						for (int b = 0; b < currentWord.word.size(); b++)
						{
							// Builds crossingWords, the other words that share at least one coordinate
							// with the current word. Each word is listed once.
							if (currentWord != word)
							{
								CrosswordCell currentWordCell = currentWord.word.get(b);

								if (c.x == currentWordCell.x && c.y == currentWordCell.y)
								{
									if (!crossingWords.contains(word))
									{
										crossingWords.add(word);
									}
								}
							}
						}
					}
				}
			
				// A crossing word keeps its shared cells (cellsToKeep) when it has any filled cell
				// outside the current word. If no crossing word has such a cell, the whole current
				// word is cleared. For example, when the last letter of ABC crosses a word with
				// its other cells filled, only A and B are cleared.
				boolean clearWholeWord = true;
				boolean clearCell = true;
				
				ArrayList<CrosswordCell> cellsToKeep = new ArrayList<CrosswordCell>();
				
				for(int i = 0; i < crossingWords.size(); i++)
				{
					CrosswordWord word  = crossingWords.get(i);
					// A crossing word counts as empty elsewhere when none of its cells outside
					// currentWord holds a filled letter; notes do not count.
					boolean otherCellsEmpty  = true;

					for(int k = 0; k < word.word.size(); k++)
					{
						CrosswordCell c = word.word.get(k);
						boolean inWord  = false;

						for (int q = 0; q < currentWord.word.size(); q++)
						{
							CrosswordCell a = currentWord.word.get(q);
							
							if(c.x == a.x && c.y == a.y)
							{
								inWord = true;
								
								if(!cellsToKeep.contains(c))
								{
									cellsToKeep.add(c);
								}
							}
						}

						if(!inWord)
						{
							if(c.filledValue != null)
							{
								clearWholeWord = false;
								otherCellsEmpty = false;
							}
						}
					}

					// A crossing word that is empty elsewhere takes its shared cells back out of
					// cellsToKeep, so they are cleared too.
					if(otherCellsEmpty)
					{
						for(int q = 0; q < word.word.size(); q++)
						{
							CrosswordCell c = word.word.get(q);

							for (int b = 0; b < currentWord.word.size(); b++)
							{
								CrosswordCell a = currentWord.word.get(b);

								if(c.x == a.x && c.y == a.y)
								{
									cellsToKeep.remove(c);
								}
							}

						}
					}
				}
				

				// clearWholeWord stays true only when no crossing word has a filled cell outside
				// currentWord; then cellsToKeep is ignored.
				if(clearWholeWord)
				{
					for (int i = 0; i < currentWord.word.size(); i++)
					{
						currentWord.word.get(i).filledValue = null;
						currentWord.word.get(i).noteValue = null;
					}
				}
				else
				{
					for (int i = 0; i < currentWord.word.size(); i++)
					{
						CrosswordCell c = currentWord.word.get(i);
						clearCell  = true;
						
						for(int k = 0; k < cellsToKeep.size(); k++)
						{
							CrosswordCell a = cellsToKeep.get(k);
							
							if(a.x == c.x && a.y == c.y)
							{
								clearCell = false;
							}
						}
						
						if(clearCell)
						{
							currentWord.word.get(i).filledValue = null;
							currentWord.word.get(i).noteValue = null;
						}
					}
				}
			}
			else
			{
				for (int i = 0; i < currentWord.word.size(); i++)
				{
					CrosswordCell c = currentWord.word.get(i);
					c.filledValue = null;
					c.noteValue = null;
				}
			}

			for (CrosswordCell c : currentWord.word)
				UpdateClueListByCell(c);
		}
	}
	
	/**
	 * Moves the cursor forwards or backwards. steps −1 means no limit: the walkers keep going past
	 * single-cell runs, and past filled cells when skipLetters is on. A positive count is
	 * decremented first, so steps 1 reaches the walker as 0 and its recursive call with 0 does
	 * nothing, giving exactly one move. Steps 0 do nothing. A cell must be selected.
	 */
	private void NextCell(boolean backwards, int steps)
	{
		int x = currentSelectedCell.x;
		int y = currentSelectedCell.y;
		
		if(steps == -1 || steps > 0)
		{			
			if(steps != -1)
				steps--;
			
			if(!backwards)
            {
                NextCellForwards(x, y, steps);
            }
			else
            {
                NextCellBackwards(x, y, steps);
            }
		}
	}
	
	/**
	 * Steps to the next grid position in the current direction, wrapping to the start of the next
	 * row or column and from the last cell to (0, 0). When the selected cell is the last cell of
	 * currentWord, the target becomes the first cell of the next word in wordList, wrapping to the
	 * first word. The target is selected with SelectLine, which ignores fixed cells.
	 */
	private void NextCellForwards(int x, int y, int steps)
	{
		CrosswordCell cell;
		
		if(horizontalSelection)
        {
            if(x < crossword.grid.width - 1)
            {
                cell = crossword.grid.cellAt(x + 1, y);
            }
            else if(y < crossword.grid.height - 1)
            {
                cell = crossword.grid.cellAt(0, y + 1);
            }
            else
            {
                cell = crossword.grid.cellAt(0, 0);
            }
        }
        else
        {
            if(y < crossword.grid.height - 1)
            {
                cell = crossword.grid.cellAt(x, y + 1);
            }
            else if(x < crossword.grid.width - 1)
            {
                cell = crossword.grid.cellAt(x + 1, 0);
            }
            else
            {
                cell = crossword.grid.cellAt(0, 0);
            }
        }
        
	    // currentWord must be set and non-empty.
	    CrosswordCell lastWordElement = currentWord.word.get(currentWord.word.size() - 1);
	    
	    if(currentSelectedCell == lastWordElement)
	    {
	        int currentIndex = -1;
	        
	        for(int i = 0; i < crossword.wordList.size(); i++)
	        {
	            if(crossword.wordList.get(i) == currentWord)
	                currentIndex = i;
	        }
	        
	        if(currentIndex != -1)
	        {
	            if(currentIndex + 1 >= crossword.wordList.size())
                {
                    SelectWord(crossword.wordList.get(0), false, true);
                    cell = crossword.wordList.get(0).word.get(0);
                }
                else
                {
                    SelectWord(crossword.wordList.get(currentIndex + 1), false, true);
                    cell = crossword.wordList.get(currentIndex + 1).word.get(0);
                }
	            
	            if(cell == null)
	                return;
	        }
	    }

	    SelectLine(cell, false, true);
	    
		// singleCells records each cell landed on while skipping; the walk stops when it comes
		// back to a recorded cell, which ends the recursion when every candidate is a single-cell
		// run or filled. The list is cleared then and at each touch down.
		if(selectedCells.size() < 2 )
        {
		    if(singleCells.contains(selectedCells.get(0)))
		    {
		        singleCells.clear();
		        return;
		    }
		    
		    singleCells.add(selectedCells.get(0));    
            
            NextCell(false, steps);
        }
		else if (crossword.isAnagramMode && (currentSelectedCell.filledValue != null|| currentSelectedCell.noteValue != null) )
		{
			// In both modes a cell holding a letter or note is passed over only when the
			// skipLetters setting is on.
			if(CrosswordSettings.skipLetters)
		    {
				if(singleCells.contains(selectedCells.get(0)))
				{
				    singleCells.clear();
				    return;
				}
        	
				singleCells.add(selectedCells.get(0));
				NextCell(false, steps);
		    }
			
		}
		else if (!crossword.isAnagramMode && (currentSelectedCell.filledValue != null|| currentSelectedCell.noteValue != null) )
		{
			if(CrosswordSettings.skipLetters)
			{
				if(singleCells.contains(selectedCells.get(0)))
				{
				    singleCells.clear();
				    return;
				}
				
				singleCells.add(selectedCells.get(0));	
				NextCell(false, steps);
			}
		}
	}
	
	/**
	 * Steps to the previous grid position in the current direction, wrapping to the end of the
	 * previous row or column and from (0, 0) to the last cell. Landing on an open cell selects it,
	 * stores the cell it came from in lastValidCell and keeps going while the run is a single
	 * cell. The first landing on a fixed cell holds the cursor: stepsToWait is 1, so the call
	 * ends. On the next backwards call firstFixedCell is still set, so the fixed cell becomes
	 * current and the walk continues past it.
	 */
	private void NextCellBackwards(int x, int y, int steps)
	{
		CrosswordCell cell;
		
		// get cell backward
		if(horizontalSelection)
        {
            if(x > 0)
            {
                cell = crossword.grid.cellAt(x - 1, y);
            }
            else if(y > 0)
            {
                cell = crossword.grid.cellAt(crossword.grid.width - 1, y - 1);
            }
            else
            {
                cell = crossword.grid.cellAt(crossword.grid.width - 1, crossword.grid.height - 1);
            }
        }
        else
        {
            if(y > 0)
            {
                cell = crossword.grid.cellAt(x, y - 1);
            }
            else if(x > 0)
            {
                cell = crossword.grid.cellAt(x - 1, crossword.grid.height - 1);
            }
            else
            {
                cell = crossword.grid.cellAt(crossword.grid.width - 1, crossword.grid.height - 1);
            }
        }
		
		if(cell.isFixed)
		{	
			if(!firstFixedCell)
			{
				firstFixedCell = true;
				
				stepsToWait = 1;
				
				// we're on a fixed cell. set the last valid cell and change the selection to row.
				if(lastValidCell != null)
				{
					// When a previous valid cell exists, the current cell's run is reselected; if
					// that run is a single cell the walk continues from the fixed cell at once.
					lastValidCell = currentSelectedCell;
					SelectRow(lastValidCell, true);
					
				    if(selectedCells.size() < 2)
				    {
				        currentSelectedCell = cell;
                        NextCell(true, steps);
				    }
				}
			}
			
			if(stepsToWait <= 0)
			{
				currentSelectedCell = cell;
				NextCell(true, steps);
			}
			else
			{
				stepsToWait--;
				return;
			}
			
        }
        else
        {
            // Reaching an open cell ends any fixed-cell hold.
            firstFixedCell = false;
    		lastValidCell = currentSelectedCell;
            
            currentSelectedCell = cell;
            SelectRow(currentSelectedCell, true);
            
            // Keep moving while the selection is a single cell
            if(selectedCells.size() < 2)
            {
                currentSelectedCell = cell;
    			NextCell(true, steps);
    		}
        }
	}
	
	
	/**
	 * Maps a screen point to a cell by inverting GetCellRect: both use the same zoom, offset and
	 * zoomDirection terms, and x and y come out in cell units shifted by −0.5, so floor(x + 0.5)
	 * is the cell index. At zoom 1 with the start offset, cellSize 40 and gridRectOffsetLeft 20,
	 * the point (130, 125) gives x 2.25 and y 2.625, so cell (2, 3). Points outside the grid give
	 * null, as does any call before the first draw or while cellSize is 0.
	 */
	private CrosswordCell getCellByPoint(float px, float py)
	{
		if(gridRect != null && cellSize != 0.0f)
		{
			float x = 0.0f, y = 0.0f;

			if(zoomDirection != null)
			{
				x = (((px + gridStartPosition.x - gridRectOffsetLeft + ((gridZoom - 1.0f) * zoomDirection.x * 1.3636364f)) / gridZoom) - gridOffset.x) / cellSize - 0.5f;
				y = (((py + gridStartPosition.y + ((gridZoom - 1.0f) * zoomDirection.y * 1.3636364f)) / gridZoom) - gridOffset.y) / cellSize - 0.5f;
			}
			else
			{
				x = ((((px + gridStartPosition.x - gridRectOffsetLeft + (gridZoom - 1.0f))/ gridZoom) - gridOffset.x) / cellSize) - 0.5f;
				y = ((((py + gridStartPosition.y + (gridZoom - 1.0f)) / gridZoom) - gridOffset.y) / cellSize) - 0.5f;
			}

			int cellX = (int)Math.floor(x + 0.5f);
			int cellY = (int)Math.floor(y + 0.5f);

			if(cellX < 0 || cellX >= crossword.grid.width || cellY < 0 || cellY >= crossword.grid.height)
				return null;

			float distX = x - cellX;
			float distY = y - cellY;

			if(distX * distX + distY * distY < (cellSize / 2.0f) * (cellSize / 2.0f) * gridZoom * gridZoom)
			{
				return crossword.grid.cellAt(cellX, cellY);
			}
		}

		return null;
	}
	
	/*
	 * NORMAL CHECK CROSSWORD SOLVED
	 */
	private void CheckSolved()
	{
		// Decides completion over all open cells. A cell counts as filled when it has a letter or
		// a note, and as correct when either matches the answer ignoring case. A fully filled grid
		// with any wrong cell shows the filled-but-wrong dialog; a correct grid plays the sound,
		// reports the finish to the listener and opens the end screen. solved is set in every
		// case, before FillCell goes on to savePuzzle.
		boolean filled = true;
		boolean correct = true;

		for (int k = 0; k < crossword.grid.height; k++)
		{
			for (int i = 0; i < crossword.grid.width; i++)
			{
				CrosswordCell cell = crossword.grid.cellAt(i, k);

				if (!cell.isFixed)
				{
					if (cell.filledValue == null && cell.noteValue == null)
					{
						filled = false;
						correct = false;
					}
					
					if ((cell.filledValue == null || !cell.filledValue.equalsIgnoreCase(cell.value)) && (cell.noteValue == null || !cell.noteValue.equalsIgnoreCase(cell.value)))
					{
						correct = false;
					}
				}
			}
		}
		
		if (filled && !correct)
		{
			if (App.context() instanceof PlayerActivity)
			{
				((PlayerActivity) App.context()).showFilledButWrongDialog();
			}
		}
		
		solved = correct;
		
		// An unsolved grid is also checked for the secret-achievement word.
		if (!correct){
			checkForLeonidas();
		}
		
		if (correct)
		{
			this.playPuzzleCompleteSound();
			this.listener.PuzzleFinished();
			
			LoadEndScreen();
		}
	}

	/**
	 * Reads each word's filled letters in order up to the first empty cell and unlocks the secret
	 * achievement when the text equals the literal below, ignoring case; notes are not read. It
	 * runs on every unsolved check, so the unlock call can repeat.
	 */
	private void checkForLeonidas(){
		for(int i = 0; i < crossword.wordList.size(); i++){
			CrosswordWord word = crossword.wordList.get(i);
			String wordString = "";
			for(int j = 0; j < word.word.size(); j++){
				if(word.word.get(j).filledValue == null)
					break;
				wordString += word.word.get(j).filledValue;
			}
			if(wordString.equalsIgnoreCase("leonidas")){
				((PlayerActivity) App.context()).achievementsController.unlockSecretAchievement();
			}
		}
	}
	
	/*
	 * SHOW END SCREEN
	 */
	private void LoadEndScreen()
	{			
		// Stops the easing thread before opening the completion screen, which opens once and only
		// from PlayerActivity.
		stopUpdating = true;
		
		if(!endScreenLoaded)
		{
			if(App.context() instanceof PlayerActivity)
			{
				((PlayerActivity)App.context()).puzzleCompleted(crossword);
				
				endScreenLoaded = true;
			}
		}
	}
	
	/**
	 * Scans columns outer and rows inner; every FillCell call redraws and saves, so a large grid
	 * saves once per filled cell.
	 */
	@Override
	public void solvePuzzle()
	{
		for(int i = 0; i < crossword.grid.width; i++)
		{
			for(int k = 0; k < crossword.grid.height; k++)
			{
				CrosswordCell cell = crossword.grid.cellAt(i, k);
				
				// Each open cell not already correct by letter or note is filled and costs one
				// hint; the solve check runs once at the end.
				if (!cell.isFixed && (cell.filledValue == null || !cell.filledValue.equalsIgnoreCase(cell.value)) && (cell.noteValue == null || !cell.noteValue.equalsIgnoreCase(cell.value)))
				{
					FillCell(cell, cell.value, false);
					crossword.addHintsUsed(1);
				}
			}
		}
		
		Draw(true);
		
		this.CheckSolved();
	}

	/**
	 * Writes the answer into every cell whose letter and note both differ from it. Unlike
	 * solvePuzzle there is no isFixed test, no hint count and no solved check; each FillCell call
	 * still redraws and saves.
	 */
	public void SeeCorrectValues()
	{
		for (int i = 0; i < crossword.grid.width; i++)
		{
			for (int k = 0; k < crossword.grid.height; k++)
			{
				CrosswordCell cell = crossword.grid.cellAt(i, k);
				if ((cell.filledValue == null || !cell.filledValue.equalsIgnoreCase(cell.value)) && (cell.noteValue == null || !cell.noteValue.equalsIgnoreCase(cell.value)))
				{
					FillCell(cell, cell.value, false);	
				}
			}
		}
	}
	
	/**
	 * Removes wrong letters and notes, compared ignoring case, and marks the puzzle as having used
	 * corrections and hints. In anagram mode the key recorded for the current direction is freed
	 * and both ids reset, so the keyboard offers the letter again. Clue entries are refreshed for
	 * cleared letters only, and the red marks from ShowIncorrectFields are removed.
	 */
	@Override
	public void clearIncorrectFields()
	{				
		CrosswordGrid grid = crossword.grid;
		CrosswordKeyboard keyboard = ((PlayerActivity)App.context()).keyboardView;
		
		for (int k = 0; k < grid.height; k++)
		{
			for (int i = 0; i < grid.width; i++)
			{
				CrosswordCell cell = grid.cellAt(i, k);
				
				if (cell.filledValue != null && !cell.filledValue.equalsIgnoreCase(cell.value))
				{					
					int keyId = cell.getKeyID(horizontalSelection);

					// Unlock Fill
					cell.filledValue = null;
					
					if(crossword.isAnagramMode)
					{
						cell.horizontalAnagramKeyID = -1;
						cell.verticalAnagramKeyID = -1;
						keyboard.unlockKey(keyId);
					}
					
					crossword.setHasUsedCorrections(true);
					crossword.setHasUsedHints(true);
					
					UpdateClueListByCell(cell);
				}	
				
				if (cell.noteValue != null && !cell.noteValue.equalsIgnoreCase(cell.value))
				{
					int keyId = cell.getNoteKeyID(horizontalSelection);

					// Unlock Notes
					cell.noteValue = null;

					if(crossword.isAnagramMode)
					{
						cell.horizontalAnagramNoteKeyID = -1;
						cell.verticalAnagramNoteKeyID = -1;
						keyboard.unlockKey(keyId);
					}
					
					crossword.setHasUsedCorrections(true);
					crossword.setHasUsedHints(true);
				}
			}
		}
		
		incorrectCells.clear();
		
		Draw(true);
	}
	
	/**
	 * Fills the selected cell with its answer, counting one hint, then moves forward with steps
	 * −1; in anagram mode the matching key is locked first. Nothing happens without a selected
	 * cell.
	 */
	@Override
	public void solveCell()
	{
	    if(currentSelectedCell != null)
	    {
	    	if(crossword.isAnagramMode)
	    	{
	    		CrosswordAnagramKeyboard keyboard = (CrosswordAnagramKeyboard)((PlayerActivity)App.context()).keyboardView;
	    		keyboard.lockCorrectKeyForCell(currentSelectedCell, horizontalSelection);
	    	}
	    	
	        // The hint is counted before FillCell, which saves and may finish the puzzle.
	        crossword.addHintsUsed(1);
	        crossword.setHasUsedHints(true);
	        
	        FillCell(currentSelectedCell, currentSelectedCell.value, true);
	        
	        NextCell(false, -1);
		}
	}
	
	/**
	 * Marks wrong entries in red. The selection is dropped first because DrawCell paints the
	 * selected run green ahead of red and skips the current cell. Letters and notes are compared
	 * with equals, so case counts here. The marks stay until SelectLine picks a new cell or
	 * clearIncorrectFields runs.
	 */
	@Override
	public void ShowIncorrectFields()
	{
	    currentSelectedCell = null;
	    
	    if(crossword.selectedCells != null)
    	{
    		for(CrosswordCell c : crossword.selectedCells)
    		{
    			c.isSelected = false;
    		}
    	}
	    
	    crossword.selectedCells.clear();
	    
		incorrectCells.clear();
		
		CrosswordGrid grid = crossword.grid;
		
		for (int k = 0; k < grid.height; k++)
		{
			for (int i = 0; i < grid.width; i++)
			{
				CrosswordCell cell = grid.cellAt(i, k);
				
				if (cell.filledValue != null && !cell.filledValue.equals(cell.value))
				{
					crossword.setHasUsedCorrections(true);
					crossword.setHasUsedHints(true);
					incorrectCells.add(cell);
				}
				
				if (cell.noteValue != null && !cell.noteValue.equals(cell.value))
				{
					crossword.setHasUsedCorrections(true);
					crossword.setHasUsedHints(true);
					incorrectCells.add(cell);
				}
			}
		}
		
		Draw(true);
	}

	
	/**
	 * Queues the horizontal and the vertical word through c for the clue list, when one is
	 * attached.
	 */
	private void UpdateClueListByCell(CrosswordCell c)
	{		
		if (wordview != null)
		{
			wordview.AddItemToUpdate(GetWordFromCell(c, true));
			wordview.AddItemToUpdate(GetWordFromCell(c, false));
		}
	}
	
	/**
	 * Central write path for a letter. A different previous letter, compared with case, marks a
	 * correction; any note is dropped, the clue list is queued, the view redrawn and anagram key
	 * visibility refreshed. With checkSolved the completion check runs before the save, so saved
	 * progress carries the new solved state. Every call saves.
	 */
	public void FillCell(CrosswordCell c, String value, boolean checkSolved)
	{
		if (c.filledValue != null && !c.filledValue.equals(value))
		{
			crossword.setHasUsedCorrections(true);
		}
		
		if(c.noteValue != null)
			c.noteValue = null;
		
		c.filledValue = value;
		
		UpdateClueListByCell(c);
		
		Draw(true);
		
		// update keyboard
		if(crossword.isAnagramMode)
		{
			CrosswordAnagramKeyboard keyboard = (CrosswordAnagramKeyboard)((PlayerActivity)App.context()).keyboardView;
			keyboard.updateKeyVisibility();
		}
		
		if (checkSolved)
			CheckSolved();
		
		savePuzzle();
	}
	
	private void playPuzzleCompleteSound(){
		App.playSound(R.raw.solved_puzzle);
	}
	
	/**
	 * Paint callback from the panel. The Paint is created and the canvas kept on the first call
	 * only, and that stored canvas is what lets the easing loop run. drawComplete is false while
	 * DrawPuzzle runs.
	 */
	@Override
	public void OnDraw(Canvas canvas)
	{
		drawComplete = false;
		if(paint == null)
		{
			this.paint = new Paint();
			this.canvas = canvas;
		}
		
		paint.setAntiAlias(false);
		DrawPuzzle(canvas);
		drawComplete = true;
	}
	
	/**
	 * Posts the redraw to the UI thread, so any thread, including the easing thread, may call it.
	 * An unforced request is dropped while a draw is in progress; the draw listener is set again
	 * before each invalidate.
	 */
	public void Draw(boolean forced)
	{
		App.context().runOnUiThread(new Runnable()
		{
			public void run()
			{
				if(!drawComplete && !forced)
					return;
				panel.setDrawListener(CrosswordController.this);
				panel.invalidate();
			}
		});
	}
	
	/**
	 * One easing step, run by the background thread while no finger is down. For each axis, when a
	 * grid edge has moved inside the screen grid bounds, gridOffset moves a fixed fraction of the
	 * gap: at zoom 1 a 60 px gap moves the offset by 10, then a 50 px gap by about 8.3, and so on.
	 * Easing stops when no edge needs moving or when the top and right gaps are both under 3 px.
	 */
	private void UpdateGrid()
	{
		if(gridRect != null)
		{
			RectF firstCell = GetCellRect(0, 0);
			RectF lastCell = GetCellRect(crossword.grid.width - 1, crossword.grid.height - 1);

			boolean needsUpdate = false;

			if(!touchDown)
			{
				float distanceY0 = Math.abs(gridRect.top - firstCell.top);
				float distanceY1 = Math.abs(gridRect.bottom - lastCell.bottom);
				
				float distanceX0 = Math.abs(gridRect.left - firstCell.left);
				float distanceX1 = Math.abs(gridRect.right - lastCell.right);

				// bovenrand afchecken
				if(gridRect.top < firstCell.top && gridRect.centerY() < gridOffset.y + gridRect.height() * gridZoom)
				{
					gridOffset = new PointF(gridOffset.x, gridOffset.y - (distanceY0 / gridZoom) * 0.16666667f);
					needsUpdate = true;
				}
				// ONDERRAND afchecken
				else if(gridRect.bottom > lastCell.bottom && gridRect.centerY() > gridOffset.y - gridRect.height() * gridZoom)
				{
					gridOffset = new PointF(gridOffset.x, gridOffset.y + (distanceY1 / gridZoom) * 0.16666667f);
					needsUpdate = true;
				}
				
				// LINKS afchecken
				if(gridRect.left < firstCell.left && gridRect.centerX() < gridOffset.x + gridRect.width() * gridZoom)
				{
					gridOffset = new PointF(gridOffset.x - (distanceX0 / gridZoom) * 0.16666667f, gridOffset.y);
					needsUpdate = true;
				}
				// RECHTS afchecken
				else if(gridRect.right > lastCell.right && gridRect.centerX() > gridOffset.x - gridRect.width() * gridZoom)
				{
					gridOffset = new PointF(gridOffset.x + (distanceX1 / gridZoom) * 0.16666667f, gridOffset.y);
					needsUpdate = true;
				}
				
				if(!needsUpdate || distanceY0 < 3.0f && distanceX1 < 3.0f)
					stopUpdating = true;
			}
		}
	}

	/**
	 * First-draw setup once cellSize is known: allocates a rectangle per cell, sets gridRect, the
	 * screen band screenRect and the centred start offset, resets zoom to 1 with zoomDirection at
	 * the start offset, scales the text size and loads the bitmaps. DrawPuzzle calls it only while
	 * gridRect is null, so later cellSize changes do not resize gridRect.
	 */
	private void InitGrid()
	{
		gridRects = new RectF[crossword.grid.width][crossword.grid.height];

		for(int i = 0; i < crossword.grid.width; i++)
		{
			for(int k = 0; k < crossword.grid.height; k++)
			{
				gridRects[i][k] = new RectF();
			}
		}
		
		float gridWidth = cellSize * crossword.grid.width;
		float gridHeight = cellSize * crossword.grid.height;

		gridRectOffsetLeft = (Helper.getScreenSize().x - fieldSize) / 2;
	
		gridRect = new RectF(gridRectOffsetLeft, 0, gridRectOffsetLeft + gridWidth, gridHeight);
		screenRect = new RectF(0, gridRect.top, Helper.getScreenSize().x, gridRect.bottom);

		gridStartPosition = new PointF(-gridRect.width() / 2 + gridRectOffsetLeft, -gridRect.height() / 2);

		gridOffset = gridStartPosition;
		gridZoom = 1.0f;

		zoomDirection = gridStartPosition;
		
		// Text size scales with the share of screen width the grid takes: a 600 px grid on a 1200
		// px screen halves it.
		float pct = gridRect.width() / Helper.getScreenSize().x;
		textSize *= pct;

		AddGradients();
		AddSelectionGraphics();
	}

	/*
	 * BITMAP HANDELINGEN
	 */
	public void AddGradients()
	{
		// Loads the side shadow and its source rectangles; DrawGrid uses entry 0 for the band left
		// of the grid and entry 1 for the band right of it.
		gradient = BitmapFactory.decodeResource(App.context().getResources(), Helper.GetResourceDrawableID(App.context(), "gradient2"));

		gradientRects = new Rect[8];
		gradientRects[0] = new Rect(0, 0, gradient.getWidth(), gradient.getHeight());
		gradientRects[1] = new Rect(gradient.getWidth(), 0, -gradient.getWidth(), gradient.getHeight());
		gradientRects[2] = new Rect(0,0, gradient.getWidth(), gradient.getHeight());
		gradientRects[3] = new Rect(gradient.getWidth(), 0, -gradient.getWidth(), gradient.getHeight());
	}
	
	/**
	 * Loads the glow drawn around the selected cell with a full-size source rectangle, plus the
	 * selected-cell bitmap.
	 */
	public void AddSelectionGraphics()
	{
		selectionGlow = BitmapFactory.decodeResource(App.context().getResources(), Helper.GetResourceDrawableID(App.context(), "cell_selected_outer_glow"));
		selectionGlowRect = new Rect(0, 0, selectionGlow.getWidth(), selectionGlow.getHeight());

		selectionBmp = BitmapFactory.decodeResource(App.context().getResources(), Helper.GetResourceDrawableID(App.context(), "cell_selected"));
	}
	
	/*
	 * START DRAWING THE GAME
	 */
	private void DrawPuzzle(Canvas canvas)
	{
		// Draws one frame. cellSize is the smaller of fieldSize divided by the grid width and by
		// its height, so a 900 px field and a 15 by 10 grid give 60. The order matters:
		// background, cells, grid lines over them, and the selected cell last so its glow overlaps
		// neighbours. startUpdate runs every frame but starts a thread only when none runs and
		// easing is not stopped.
		RectF puzzleRect = new RectF(0.0f, 0.0f, fieldSize, fieldSize);

		float widthSize = puzzleRect.width() / crossword.grid.width;
		float heightSize = puzzleRect.height() / crossword.grid.height;

		if (widthSize < heightSize)
		{
			cellSize = widthSize;
		}
		else
		{
			cellSize = heightSize;
		}

		if (gridRect == null)
			InitGrid();	
		
		// Antialiasing toggle
		paint.setAntiAlias(false);
		
		// Background painten
		paint.setColor(Helper.getColor("efefef"));
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(screenRect, paint);
		
		// Puzzel updaten van zijn grensen
		startUpdate();

		// Puzzel cellen tekenen
		DrawCells(canvas);
		
		// Puzzel tekenen
		DrawGrid(canvas);
		
		// Geselecteerde cell opnieuw tekenen
		DrawSelectedCell(canvas);
	}
	
	/**
	 * Lines across the full screen width at the unzoomed grid top and bottom, twice the grid line
	 * width, about 4 px on a 1080 px screen, in the colour DrawGrid set.
	 */
	private void DrawGridBorder(Canvas canvas)
	{
		paint.setStrokeWidth(Math.round( (Helper.getScreenSize().x * 0.0019f) ) * 2);
		
		// Bovenste lijn
		canvas.drawLine(0, gridRect.top, Helper.getScreenSize().x, gridRect.top, paint);

		// Onderste lijn
		canvas.drawLine(0, gridRect.bottom, Helper.getScreenSize().x, gridRect.bottom, paint);
	}
	
	@SuppressWarnings("unused")
	private void DebugVector(Point pointA, Point pointB, Canvas canvas, int color)
	{
		paint.setColor(color);
		paint.setStrokeWidth(5.0f);
		canvas.drawLine(pointA.x, pointA.y, pointB.x, pointB.y, paint);
	}
	
	/**
	 * Cells are drawn column by column with black text; DrawCell skips the current cell.
	 */
	private void DrawCells(Canvas canvas)
	{
		for(int i = 0; i < crossword.grid.width; i++)
		{
			for(int k = 0; k < crossword.grid.height; k++)
			{
				DrawCell(crossword.grid.cellAt(i, k), GetCellRect(i, k), canvas, Color.BLACK);
			}
		}
	}
	
	/*
	 * DRAW THE GAME
	 */
	private void DrawGrid(Canvas canvas)
	{
		// Draws a line at the left edge of every column and the top of every row, plus closing
		// lines at the right and bottom of the last ones. Line width is 0.19 percent of screen
		// width, rounded: 2 px on 1080. The shadow bands run the grid's height just outside its
		// left and right edges.
		paint.setAntiAlias(true);

		// GRID LINESTYLE
		paint.setColor(Color.parseColor("#a1a1a1"));
		paint.setStrokeWidth((Math.round( (Helper.getScreenSize().x * 0.0019f) )));
		
		// FIRST CELL OF THE GRID
		RectF cellRectTopLeft = GetCellRect(0, 0);
		// LAST CELL OF THE GRID
		RectF cellRectBottomRight = GetCellRect(crossword.grid.width - 1, crossword.grid.height - 1);
		
		// SCHADUW LINKS EN RECHTS
		if(gradient != null)
		{
			gradientTargetRect = new Rect((int)(cellRectTopLeft.left - gradient.getWidth()), (int)cellRectTopLeft.top, (int)cellRectTopLeft.left, (int)cellRectBottomRight.bottom);
			canvas.drawBitmap(gradient, gradientRects[0], gradientTargetRect, paint);
			
			
			gradientTargetRect = new Rect((int)cellRectBottomRight.right, (int)cellRectTopLeft.top, (int)(cellRectBottomRight.right + gradient.getWidth()), (int)cellRectBottomRight.bottom);
			canvas.drawBitmap(gradient, gradientRects[1], gradientTargetRect, paint);
		}
		
		for(int i = 0; i < crossword.grid.width; i++)
		{
			RectF cellRectTop = GetCellRect(i, 0);
			RectF cellRectBottom = GetCellRect(i, crossword.grid.height - 1);
			
			canvas.drawLine(cellRectTop.left, cellRectTop.top, cellRectBottom.left, cellRectBottom.bottom, paint);
			
			if(i == crossword.grid.width - 1)
			{
				canvas.drawLine(cellRectTop.right, cellRectTop.top, cellRectBottom.right, cellRectBottom.bottom, paint);	
			}
		}
		
		for(int i = 0; i < crossword.grid.height; i++)
		{
			RectF cellRectLeft = GetCellRect(0, i);
			RectF cellRectRight = GetCellRect(crossword.grid.width - 1, i);
			
			canvas.drawLine(cellRectLeft.left, cellRectLeft.top, cellRectRight.right, cellRectRight.top, paint);
			
			if(i == crossword.grid.height - 1)
			{
				canvas.drawLine(cellRectLeft.left, cellRectLeft.bottom, cellRectRight.right, cellRectRight.bottom, paint);	
			}
		}
		
		DrawGridBorder(canvas);
	}
	
	/**
	 * Screen rectangle of a cell: moved by gridOffset, scaled by gridZoom about the grid centre
	 * and shifted by the anchor term that grows with zoom − 1. At zoom 1 and the start offset,
	 * cell (2, 3) with cellSize 40 and gridRectOffsetLeft 20 spans (100, 120) to (140, 160). The
	 * result is the shared entry in gridRects, overwritten by the next call for that cell, so copy
	 * it to keep it. Returns null before InitGrid.
	 */
	public RectF GetCellRect(int cellX, int cellY)
	{
		if (gridRect != null)
		{
			// zoomdirection is set
			if (zoomDirection != null)
			{
				float x = (gridRect.left + (cellSize * cellX) + gridOffset.x - gridRectOffsetLeft) * gridZoom + gridRect.width() / 2.0f - ((gridZoom - 1.0f) * zoomDirection.x * 1.3636364f);
				float y = (gridRect.top + (cellSize * cellY) + gridOffset.y) * gridZoom + gridRect.height() / 2.0f - ((gridZoom - 1.0f) * zoomDirection.y * 1.3636364f);

				gridRects[cellX][cellY].set(x, y, x + cellSize * gridZoom, y + cellSize * gridZoom);

				return gridRects[cellX][cellY];
			}
			else
			{
				float x = (gridRect.left + (cellSize * cellX) + gridOffset.x - gridRectOffsetLeft) * gridZoom + gridRect.width() / 2.0f;
				float y = (gridRect.top + (cellSize * cellY) + gridOffset.y) * gridZoom + gridRect.height() / 2.0f;

				gridRects[cellX][cellY].set(x, y, x + cellSize * gridZoom, y + cellSize * gridZoom);

				return gridRects[cellX][cellY];
			}
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Draws a cell at full opacity.
	 */
	private void DrawCell(CrosswordCell cell, RectF rect, Canvas canvas, int color)
	{
		DrawCell(cell, rect, canvas, color, 255);
	}
	
	/**
	 * Draws the current cell over everything else: the glow bitmap stretched to the cell plus a
	 * margin of onePct × zoom per side, about 21 px at zoom 2 on 1080, a green fill, then its
	 * letter in upper case or note in lower case in white over a shifted shadow. Text size,
	 * alignment and typeface come from the Paint state left by earlier drawing.
	 */
	private void DrawSelectedCell(Canvas canvas)
	{
	    //draw currentSelectedCell
        if(currentSelectedCell != null)
        {
            RectF selectedRect = GetCellRect(currentSelectedCell.x, currentSelectedCell.y);
            
            int offset = (int)(onePct * gridZoom);
            Rect newRect = new Rect((int)(selectedRect.left - offset), (int)selectedRect.top - offset, (int)selectedRect.right + offset, (int)selectedRect.bottom + offset);
            canvas.drawBitmap(selectionGlow, selectionGlowRect, newRect, paint);
            
            paint.setColor(Helper.getColor("00d459"));
            canvas.drawRect(selectedRect.left, selectedRect.top, selectedRect.right, selectedRect.bottom, paint);

            if(currentSelectedCell.filledValue != null)
            {
                float offsetAfterSelection = selectedRect.height() * 0.22f;
                
                paint.setColor(Color.BLACK);
                paint.setAlpha(85);
                canvas.drawText(currentSelectedCell.filledValue.toUpperCase(), selectedRect.centerX() + textOffset, selectedRect.centerY() + textOffset + offsetAfterSelection, paint);
                
                paint.setColor(Color.WHITE);
                paint.setAlpha(255);
                canvas.drawText(currentSelectedCell.filledValue.toUpperCase(), selectedRect.centerX(), selectedRect.centerY() + offsetAfterSelection, paint);
            }
            else if(currentSelectedCell.noteValue != null)
            {
                float offsetAfterSelection = selectedRect.height() * 0.22f;
                
                paint.setColor(Color.BLACK);
                paint.setAlpha(85);
                canvas.drawText(currentSelectedCell.noteValue.toLowerCase(), selectedRect.centerX() + textOffset, selectedRect.centerY() + textOffset + offsetAfterSelection, paint);
                
                paint.setColor(Color.WHITE);
                paint.setAlpha(255);
                canvas.drawText(currentSelectedCell.noteValue.toLowerCase(), selectedRect.centerX(), selectedRect.centerY() + offsetAfterSelection, paint);
            }
        }
	}
	
	/**
	 * Paints one cell other than the current one. Background priority is green for the selected
	 * run, then red for incorrect cells, then white for open cells, then black for fixed ones. A
	 * letter is centred in upper case 22 percent of the cell height below the middle, with a
	 * textOffset shadow on highlighted cells; a non-empty note is drawn in lower case italic,
	 * white in the run and grey elsewhere. Text size follows zoom.
	 */
	private void DrawCell(CrosswordCell cell, RectF rect, Canvas canvas, int color, int alpha)
	{
		paint.setAntiAlias(true);
	    if (cell != currentSelectedCell)
	    {
	        if(selectedCells.contains(cell))
	        {
	            paint.setColor(Helper.getColor("029640")); // Normale kleur
	            canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, paint);
	        }
	        else if (incorrectCells.contains(cell))
	        {
	            paint.setColor(Color.RED);
	            canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, paint);
	        }
	        else if(!cell.isFixed)
	        {
	            paint.setColor(Color.WHITE); // normale kleur
	            canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, paint);
	        }
	        else if(cell.isFixed)
	        {
	            paint.setStyle(Paint.Style.FILL);
	            paint.setColor(Color.BLACK);
	            canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, paint);
	        }
	        
	        if(cell.filledValue != null)
	        {
	            paint.setTextSize(textSize * gridZoom);
	
	            float offset = rect.height() * 0.22f;
	
	            paint.setStyle(Paint.Style.FILL);
	            paint.setAlpha(alpha);
	            paint.setTypeface(typeface);
	            paint.setTextAlign(Paint.Align.CENTER);
	            
	            if (!selectedCells.contains(cell) && !incorrectCells.contains(cell))
	            {
	                paint.setColor(color);
	            
	            }
	            else
	            {
	                paint.setColor(color);
	                paint.setAlpha(85);
	                canvas.drawText(cell.filledValue.toUpperCase(), rect.centerX() + textOffset, rect.centerY() + textOffset + offset, paint);
	                paint.setColor(Color.WHITE);
	                paint.setAlpha(alpha);
	            }
	            
	            paint.setTypeface(CaltavexResourceManager.getDefaultFont());
	            canvas.drawText(cell.filledValue.toUpperCase(), rect.centerX(), rect.centerY() + offset, paint);
	            
	        }else if(cell.noteValue != null && !cell.noteValue.equalsIgnoreCase("")){
	
	            paint.setTextSize(textSize * gridZoom);
	            
	            float offset = rect.height() * 0.22f;
	
	            paint.setStyle(Paint.Style.FILL);
	            paint.setAlpha(alpha);
	            
	            if (selectedCells.contains(cell))
	            {
	                paint.setColor(Color.WHITE);
	            }
	            else
	            {
	                paint.setColor(Color.parseColor("#a1a1a1"));
	            }
	            
	            
	            paint.setTypeface(CaltavexResourceManager.getItalicFont());
	            paint.setTextAlign(Paint.Align.CENTER);
	            canvas.drawText(cell.noteValue.toLowerCase(), rect.centerX(), rect.centerY() + offset, paint);
	            
	        }
	        
	    }
	}

	/**
	 * Loop flag for Update; cleared to end the loop, also by stopUpdateThread.
	 */
	private boolean isRunning = false;
	/**
	 * Starts the easing thread unless one is running or easing has been stopped.
	 */
	public void startUpdate()
	{
		if(updateThread == null && !stopUpdating)
		{
			isRunning = true;
			updateThread = new Thread(new Runnable()
			{
				public void run()
				{
					Update();
				}
			});
			updateThread.start();
		}
	}

	/**
	 * Easing loop on the background thread: each pass runs UpdateGrid, requests a redraw and
	 * sleeps round(60 / 3.6) = 17 ms. It ends when easing is stopped, the thread field is cleared
	 * or interrupted, or no canvas has been seen, and then clears the thread field so a later
	 * startUpdate can start again.
	 */
	public void Update()
	{
		int sleepTime = Math.round(60.0f / 3.6f);
		while (isRunning && canvas != null)
		{
			try
			{
				if (stopUpdating || updateThread == null || updateThread.isInterrupted())
				{
					isRunning = false;
					break;
				}

				UpdateGrid();
				Draw(true);
				Thread.sleep(sleepTime);
			}
			catch (InterruptedException e)
			{
				Log.w("animationerror", e);
				break;
			}
		}
		stopUpdateThread();
	}

	/**
	 * Ends the loop and releases the thread field; the thread itself is not interrupted.
	 */
	public void stopUpdateThread()
	{
		if (updateThread != null)
		{
			isRunning = false;
			if(updateThread != null)
				updateThread = null;
		}
	}
    
    /**
     * No footer panel height is reserved for this puzzle type.
     */
    @Override
    public int getFooterPanelHeight() {
       return 0;
    }
    

    /**
     * Ignores the view it is given.
     */
    public void SetPlayerView(PuzzlePlayerView view) {
    }


}
