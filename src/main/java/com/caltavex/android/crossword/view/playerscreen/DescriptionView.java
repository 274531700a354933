/*
 * Builds a clue list for a crossword screen in two forms: a one-row strip of clue pages that sits
 * above the keyboard, and a full vertical list that slides up over the grid when opened.
 * AddScrollItems makes one row per word in each form, across words first and then down words, and
 * records each row's id in shared maps that the selection, scrolling and refresh methods use to
 * find the word, its offset, its clue text and its letter cells. Touch listeners on both scroll
 * views and on each row pass events through TouchDown, ToggleDescription and TouchUp, which open
 * or close the list or step the strip to the previous or next clue through the controller.
 * OpenDescription and CloseDescription return early while isAnimating or isScrolling is set, so no
 * second slide starts while one runs or while either view is still moving. The views are added to
 * the parent layout passed in, not to this layout, and SetController and SetFooterView must be
 * called before the list is opened or a word is selected.
 */
package com.caltavex.android.crossword.view.playerscreen;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caltavex.android.apps.App;
import com.caltavex.android.apps.activity.DrawerActivity;
import com.caltavex.android.apps.general.Curve;
import com.caltavex.android.apps.general.Helper;
import com.caltavex.android.apps.general.CaltavexResourceManager;
import com.caltavex.android.crossword.activity.PlayerActivity;
import com.caltavex.android.crossword.controller.CrosswordController;
import com.caltavex.android.crossword.general.CrosswordSettings;
import com.caltavex.android.crossword.model.Crossword;
import com.caltavex.android.crossword.model.CrosswordWord;
import com.caltavex.android.crossword.view.playerscreen.keyboard.CrosswordKeyboard;

import java.util.ArrayList;
import java.util.HashMap;

public class DescriptionView extends RelativeLayout
{
	/**
	 * Tags on the two ImageViews inside each letter cell, so UpdateClue can tell the inner cell
	 * from its border when recoloring.
	 */
	private final String cellTag = "cellBg";
	private final String borderTag = "border"; 
	
	private Context context;
	private ScrollView scrollView;
	private HorizontalScrollView hScrollView;
	private RelativeLayout scrollContentView, hScrollContentView, parent;
	private ImageView arrow;
	private int arrowHeight, arrowWidth;
	/**
	 * descriptionHeight is the height of every row in both lists; top is the y at which the list
	 * and the grid area begin.
	 */
	private int screenWidth, descriptionHeight, playfieldSize, top, descriptionSpeed, marginLeft;
	/**
	 * One percent of the screen width in pixels; the sizes and distances in this class are
	 * multiples of it.
	 */
	private float onePct;
	private CrosswordKeyboard keyboard;
	private PuzzleFooterView footerView;
	private CrosswordController controller;
	private CrosswordWord currentSelectedWord;

	/**
	 * Row id to offset: the y inside the vertical list for list rows, the x inside the strip for
	 * strip rows.
	 */
	private HashMap<Integer, Point> wordPositions = new HashMap<Integer, Point>();
	private HashMap<Integer, Integer> wordHeights = new HashMap<Integer, Integer>();
	/**
	 * Each word has two row ids: wordIds holds its row in the vertical list and hWordIds its page
	 * in the strip.
	 */
	private HashMap<CrosswordWord, Integer> wordIds = new HashMap<CrosswordWord, Integer>();
	private HashMap<CrosswordWord, Integer> hWordIds = new HashMap<CrosswordWord, Integer>();
	/**
	 * Row id to word for both sets of rows; title rows are never added, so their ids map to null.
	 */
	private HashMap<Integer, CrosswordWord> words = new HashMap<Integer, CrosswordWord>();
	private HashMap<Integer, TextView> wordTexts = new HashMap<Integer, TextView>();
	/**
	 * Letter-cell grids keyed by vertical-list row id only; strip rows have none.
	 */
	private HashMap<Integer, RelativeLayout> solveTexts = new HashMap<Integer, RelativeLayout>();
	
	private Crossword crossword;
	private int keyboardTop = 0;
	
	private ArrayList<RelativeLayout> scrollItems = new ArrayList<RelativeLayout>();
	private ArrayList<RelativeLayout> hScrollItems = new ArrayList<RelativeLayout>();
	
	private float minSwipeDistance;
	private PointF touchPos;
	private boolean wasTopScrolled = false;
	/**
	 * True while the vertical list is open or opening; it decides which view UpdateDescriptionWord
	 * scrolls.
	 */
	public boolean descriptionOpen = false;
	
	/**
	 * immediateScroll is a one-shot flag: the next UpdateDescriptionWord call jumps with scrollTo
	 * instead of smoothScrollTo, then clears it.
	 */
	private boolean isAnimating = false, immediateScroll = false;
	/**
	 * True while the poll started by StartScrollingThread still sees either view moving; it blocks
	 * opening, closing and taps.
	 */
	boolean isScrolling = false; 
	private ArrayList<Integer> titleIds = new ArrayList<Integer>();
	/**
	 * Words whose list rows need their text and letters refreshed on the next UpdateClueList call.
	 */
	private ArrayList<CrosswordWord> itemsToUpdate = new ArrayList<CrosswordWord>();
	private PointF startPos;

	/**
	 * Stores the sizes and the crossword, then Init builds the views into the given parent;
	 * keyboard, footer and controller are attached later through their setters.
	 */
	public DescriptionView(Context context, int playfieldSize, int descriptionHeight, int keyboardTop, Crossword crossword, RelativeLayout parent)
	{
		super(context);
		this.touchPos = new PointF(screenWidth / 2, 0);

		this.context = context;
		this.descriptionHeight  = descriptionHeight;
		this.crossword = crossword;
		this.parent = parent;
		this.playfieldSize = playfieldSize; 
		this.keyboardTop = keyboardTop;
		Init();
	};

	public void Init()
	{
		screenWidth = Helper.getScreenSize().x;
		descriptionSpeed = 250;
		
		// Example on a 1080 px wide screen: onePct is 10.8, so top is 135, marginLeft 54 and
		// minSwipeDistance 54 px.
		onePct = (float) screenWidth / 100;
		top = Math.round(onePct * 12.5f);
		marginLeft = Math.round(onePct * 5);
		
		float minimumDistance = 5f;
		minSwipeDistance = onePct * minimumDistance;
	
		// Must run after the sizes above are set, since every view it builds is sized from them.
		AddDescription();
	}
	
	public void SetFooterView(PuzzleFooterView footerView)
	{
		this.footerView = footerView;
	}
	
	public void SetKeyboard(CrosswordKeyboard keyboard)
	{
		this.keyboard = keyboard;
	}
	
	private void AddDescription()
	{
		scrollView = new ScrollView(context);
		// The list is as tall as the grid plus one row, so when open it covers the grid and the
		// strip's former spot.
		LayoutParams layoutParams = new LayoutParams(screenWidth, playfieldSize + descriptionHeight);
		scrollView.setLayoutParams(layoutParams);
		scrollView.setY(top);
		
		hScrollView = new HorizontalScrollView(context);
		LayoutParams hLayoutParams = new LayoutParams(screenWidth, descriptionHeight);
		hScrollView.setHorizontalScrollBarEnabled(false);
		hScrollView.setLayoutParams(hLayoutParams);
		hScrollView.setBackgroundColor(Helper.getColor("029640"));
		// The strip starts right under the grid; the CloseDescription call at the end moves it to
		// just above the keyboard.
		hScrollView.setY(top + playfieldSize);
		
		parent.addView(scrollView);
		parent.addView(hScrollView);
		
		AddScrollItemsToViews();

		arrowHeight = Math.round(onePct * 1.67f);
		arrowWidth = Math.round(onePct * 5.93f);
		
		arrow = new ImageView(context);
		RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(arrowWidth, arrowHeight);
		arrow.setLayoutParams(arrowParams);
		arrow.setScaleType(ImageView.ScaleType.FIT_XY);
		arrow.setImageResource(Helper.GetResourceDrawableID(context, "arrow_up"));
		arrow.setX((screenWidth/2 - arrowWidth/2));
		// The arrow sits 0.83% of the width below the strip's top edge; the open and close
		// animations keep that same offset.
		arrow.setY(Math.round(onePct * 0.83f) + top + playfieldSize);
		parent.addView(arrow);
		Helper.bringViewToFront(arrow);
		
		// With time 0 this snaps into the closed layout: the list drops to keyboardTop and is
		// hidden when the animation ends. No word is selected yet, so neither the controller nor
		// the list scroll is touched.
		CloseDescription(0, false, true);
	}
	
	private void AddScrollItemsToViews()
	{
		// footerView is still null when this runs from the constructor, because SetFooterView can
		// only be called after construction.
		if(footerView != null) footerView.bringToFront();
		
		scrollContentView = new RelativeLayout(context);
		hScrollContentView = new RelativeLayout(context);
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams hLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		scrollView.removeAllViews();
		scrollView.addView(scrollContentView, layoutParams);
		// Returns false for every event so the ScrollView still handles drag and fling. On release
		// the tap is tested first, then the movement poll starts, then TouchUp checks for a long
		// pull down from the top.
		scrollView.setOnTouchListener(new OnTouchListener()
		{
			@Override public boolean onTouch(View v, MotionEvent event)
			{
				final int action = event.getAction();
				switch (action & MotionEvent.ACTION_MASK) 
				{
				    case MotionEvent.ACTION_DOWN:
				    {
				    	TouchDown(event);
				    	return false;
				    }
				    case MotionEvent.ACTION_UP: 
				    {
				    	if (!isScrolling && !isAnimating) ToggleDescription(event, DescriptionView.this.currentSelectedWord);
				    	StartScrollingThread();				    	
				    	TouchUp(event);
				    	return false;
				    }
				
				}
				return false;
			}
		});
		
		hScrollView.removeAllViews();
		hScrollView.addView(hScrollContentView, hLayoutParams);
		// Returns true, which consumes every event, so the strip never scrolls under the finger;
		// it moves only through the scrollTo calls in UpdateDescriptionWord.
		hScrollView.setOnTouchListener(new OnTouchListener()
		{
			@Override public boolean onTouch(View v, MotionEvent event)
			{
				final int action = event.getAction();
				switch (action & MotionEvent.ACTION_MASK) 
				{
					case MotionEvent.ACTION_DOWN: 
					{
						touchPos = new PointF(event.getRawX(), event.getRawY());
						break;
					}
					case MotionEvent.ACTION_UP: 
					{
						if (!isAnimating && !isScrolling) ToggleDescription(event, DescriptionView.this.currentSelectedWord);
						break;
					}
					case MotionEvent.ACTION_MOVE:
					{
						// delta is start minus current, so a positive y means the finger moved up.
						// Example with minSwipeDistance 54: moving from y 1500 to 1420 with little
						// sideways travel gives delta.y 80, and the list opens before the finger
						// is lifted.
						if (!descriptionOpen && !isAnimating && !isScrolling)
						{
							PointF newTouchPos = new PointF(event.getRawX(), event.getRawY());
							PointF delta = new PointF(DescriptionView.this.touchPos.x - newTouchPos.x, DescriptionView.this.touchPos.y - newTouchPos.y);
							
							if (delta.length() > minSwipeDistance)
							{
								if (delta.y > Math.abs(delta.x)) 
								{
									DescriptionView.this.OpenDescription(DescriptionView.this.descriptionSpeed);
								}
								 
							}
						}
					}
				}
				return true;
			}
		});
		
		AddScrollItems();
	}

	public void AddScrollItems()
	{
		// Can be run again to rebuild the rows: views, row lists and every id map are reset first.
		scrollContentView.removeAllViews();
		hScrollContentView.removeAllViews();
		
		scrollItems.clear();
		hScrollItems.clear();
		
		wordPositions.clear();
		wordIds.clear();
		words.clear();
		hWordIds.clear();
		wordTexts.clear();
		solveTexts.clear();
		wordHeights.clear();
		
		ArrayList<CrosswordWord> wordListAcross = new ArrayList<CrosswordWord>();
		ArrayList<CrosswordWord> wordListDown = new ArrayList<CrosswordWord>();
		
		for (int i = 0; i < crossword.wordList.size(); i++)
		{
			if (crossword.wordList.get(i).isHorizontal) wordListAcross.add(crossword.wordList.get(i));
			else wordListDown.add(crossword.wordList.get(i));
		}
		
		// Across words keep the order of crossword.wordList; down words are ordered by starting
		// column, then starting row.
		ArrayList<CrosswordWord> sortedWordListDown = getSortedVerticalWordList(wordListDown);

		// Ids are handed out one after another: title, across rows, title, down rows, then strip
		// pages for across and down words. Example with 3 across and 2 down words: list ids run
		// 565986 to 565992 and strip ids 565993 to 565997.
		int currentId = 565986;
		RelativeLayout wordLine = AddTitleLine(currentId, Helper.GetResourceString(App.context(), "cw_player_wordlist_header_horizontal") + " \u2192");
		scrollItems.add(wordLine);
		
		currentId++;
		
		int i;
		for (i = 0; i < wordListAcross.size(); i++)
		{
			wordLine = AddWordLine(currentId, wordListAcross.get(i), false);
			wordIds.put(wordListAcross.get(i), currentId);
			words.put(currentId, wordListAcross.get(i));
			currentId ++;
			
			scrollItems.add(wordLine);
		}

		wordLine = AddTitleLine(currentId, Helper.GetResourceString(App.context(), "cw_player_wordlist_header_vertical") + " \u2193");
		scrollItems.add(wordLine);
		
		currentId++;
		
		for (i = 0; i < sortedWordListDown.size(); i++)
		{
			wordLine = AddWordLine(currentId, sortedWordListDown.get(i), false);
			wordIds.put(sortedWordListDown.get(i), currentId);
			words.put(currentId, sortedWordListDown.get(i));
			currentId ++;
			
			scrollItems.add(wordLine);
		}
		
		for (i = 0; i < wordListAcross.size(); i++)
		{
			wordLine = AddWordLine(currentId, wordListAcross.get(i), true);
			hWordIds.put(wordListAcross.get(i), currentId);
			words.put(currentId, wordListAcross.get(i));
			currentId ++;
			
			hScrollItems.add(wordLine);
		}
		
		for (i = 0; i < sortedWordListDown.size(); i++)
		{
			wordLine = AddWordLine(currentId, sortedWordListDown.get(i), true);
			hWordIds.put(sortedWordListDown.get(i), currentId);
			words.put(currentId, sortedWordListDown.get(i));
			currentId ++;
			
			hScrollItems.add(wordLine);
		}

		// This local top shadows the field. The loop adds the current row's height before storing
		// it, so row i is stored at the summed height of rows 1 to i; with equal heights of 100
		// that is i * 100, which matches the BELOW stacking.
		int top = 0;
		
		for (i = 0; i < scrollItems.size(); i++)
		{
			if (i > 0 && i - 1 < scrollItems.size()) 
			{
				LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				
				top += wordHeights.get(scrollItems.get(i).getId());
				layoutParams.addRule(RelativeLayout.BELOW, scrollItems.get(i-1).getId());
				scrollContentView.addView(scrollItems.get(i), layoutParams);
				wordPositions.put(scrollItems.get(i).getId(), new Point(0, top));
			}
			else
			{
				LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				scrollContentView.addView(scrollItems.get(i), layoutParams);
				wordPositions.put(scrollItems.get(i).getId(), new Point(0, top));
			}
		}
		
		// Strip pages are each one screen wide and placed RIGHT_OF the previous one, so page i is
		// stored at x = i * screenWidth.
		int left = 0;
		
		for (i = 0; i < hScrollItems.size(); i++)
		{
			if (i > 0 && i - 1 < hScrollItems.size()) 
			{
				LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				
				left += screenWidth; 
				layoutParams.addRule(RelativeLayout.RIGHT_OF, hScrollItems.get(i-1).getId());
				hScrollContentView.addView(hScrollItems.get(i), layoutParams);
				wordPositions.put(hScrollItems.get(i).getId(), new Point(left, top));
			}
			else
			{
				LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				hScrollContentView.addView(hScrollItems.get(i), layoutParams);
				wordPositions.put(hScrollItems.get(i).getId(), new Point(left, top));
			}
		}
		
		// The queue is empty here, so allClues fills it with every list row and each clue text and
		// letter grid gets its first content.
		UpdateClueList(true);
	}

	/**
	 * Scans the grid column by column and, within a column, row by row, so words come out ordered
	 * by starting x, then starting y. Example: starts (2,0), (0,3), (0,1) give (0,1), (0,3),
	 * (2,0). A word whose first cell lies outside the grid bounds is not returned.
	 */
	private ArrayList<CrosswordWord> getSortedVerticalWordList(ArrayList<CrosswordWord> wordList)
	{
		ArrayList<CrosswordWord> sortedList = new ArrayList<CrosswordWord>();
		ArrayList<CrosswordWord> sortingList = new ArrayList<CrosswordWord>();
		
    	for (int x = 0; x < crossword.grid.width; x++)
    	{
    		for (int i = 0; i < wordList.size(); i++)
    		{
    			if (wordList.get(i).word.get(0).x == x) sortingList.add(wordList.get(i));
    		}
    		
    		for (int y = 0; y < crossword.grid.height; y++)
    		{
    			for (int i = 0; i < sortingList.size(); i++)
        		{
        			if (sortingList.get(i).word.get(0).y == y) sortedList.add(sortingList.get(i));
        		}
    		}
    		
    		sortingList.clear();
    	}
    	
    	return sortedList;
	}

	
	/**
	 * Slides the vertical list up over the grid and pushes the strip and arrow down to
	 * keyboardTop, where the keyboard, brought to the front, lies over them.
	 */
	private void OpenDescription(final int time)
	{
		if (isAnimating || isScrolling) return;
		
		// false refreshes only the queued words, plus every strip page.
		UpdateClueList(false);
		// Sets isScrolling, so another open or close is refused until both views have held still
		// for one 25 ms poll.
		StartScrollingThread();
		isAnimating = true;
		
    	descriptionOpen = true;
    	scrollView.setVisibility(View.VISIBLE);
    	
    	scrollView.bringToFront();
    	if(keyboard != null) keyboard.bringToFront();
    	if(((PlayerActivity) App.context()).isViewerMode)
    	{
    	   ((PlayerActivity) App.context()).infoPanel.bringToFront();
    	}
    	// Dereferenced without a null check, so SetFooterView must have been called before the
    	// list opens.
    	footerView.bringToFront();
    	
    	// A 0 ms post runs after this method returns; it reselects the current word through the
    	// controller and recolors and scrolls the list to it.
    	new Handler().postDelayed(new Runnable()
    	{
    		@Override
    		public void run()
    		{
    			if(DescriptionView.this.currentSelectedWord != null)
    			{
    				immediateScroll = true;
    				controller.SelectWord(DescriptionView.this.currentSelectedWord, false, true);
    				UpdateSelection();
    			} 
    		}
    	}, 0);
    	
    	// Only the list animation gets the end listener. The strip and arrow take two thirds of
    	// the time, so with 250 ms they finish after 166 ms.
    	AnimatorSet animSet = Curve.MoveTo(scrollView, time, 0, new Point(0, top));
    	
    	Curve.MoveTo(hScrollView, (int) (time / 1.5f), 0, new Point(0,keyboardTop));
    	Curve.MoveTo(arrow, (int) (time / 1.5f), 0, new Point(screenWidth/2 - arrowWidth/2, keyboardTop + Math.round(onePct * 0.83f)));
    	animSet.addListener(new Animator.AnimatorListener()
		{
			@Override public void onAnimationStart(Animator animation) {}
			@Override public void onAnimationRepeat(Animator animation) {}
			@Override public void onAnimationEnd(Animator animation) 
			{
				if (!descriptionOpen)
				{
					hScrollView.setY(keyboardTop);
					arrow.setY(keyboardTop + Math.round(onePct * 0.83f));
				}
				
				// Recolors the rows once the slide ends and clears isAnimating so touches can
				// toggle again.
				UpdateSelection();
				isAnimating = false;
			}
			@Override public void onAnimationCancel(Animator animation) {}
		});
	};
	
	/**
	 * time is the slide duration; byKey moves the activity's dialogs above everything when the
	 * slide ends; newWord reselects the current word through the controller and scrolls the list
	 * to it.
	 */
	public void CloseDescription(final int time, final boolean byKey, final boolean newWord)
	{
		if (isAnimating || isScrolling) return;
		
		StartScrollingThread();
		isAnimating = true;
		descriptionOpen = false;
		
		immediateScroll = true;
		
		Helper.bringViewToFront(hScrollView);
		Helper.bringViewToFront(arrow);
    	if(keyboard != null) keyboard.bringToFront();
		if (((PlayerActivity) App.context()).isViewerMode && ((PlayerActivity) App.context()).infoPanel != null) ((PlayerActivity) App.context()).infoPanel.bringToFront();
		if(footerView != null) footerView.bringToFront();

    	// Reverse of OpenDescription: the list slides down to keyboardTop and the strip with its
    	// arrow rises to sit one row above it.
    	AnimatorSet animSet = Curve.MoveTo(scrollView, time, 0, new Point(0, keyboardTop));
    	Curve.MoveTo(hScrollView, (int) (time / 1.5f), 0, new Point(0, keyboardTop - descriptionHeight));
    	Curve.MoveTo(arrow, (int) (time / 1.5f), 0, new Point(screenWidth/2 - arrowWidth/2, keyboardTop - descriptionHeight + Math.round(onePct * 0.83f)));
    	
    	new Handler().postDelayed(new Runnable()
    	{
    		@Override
    		public void run()
    		{
    			if (DescriptionView.this.currentSelectedWord != null)
    			{
       				immediateScroll = true;
       				if(newWord) controller.SelectWord(DescriptionView.this.currentSelectedWord, false, true);
       				UpdateSelection();
    			}
    		}
    	}, 0);
    	
    	// Scrolls the list at once, before it slides away, so the word's row is in place the next
    	// time the list opens.
    	if (DescriptionView.this.currentSelectedWord != null && newWord)
    	{
    			Integer wordId = DescriptionView.this.wordIds.get(DescriptionView.this.currentSelectedWord);
    			int selectedY = DescriptionView.this.wordPositions.get(wordId).y; 
    			scrollView.scrollTo(0, selectedY);
    			controller.SelectWord(DescriptionView.this.currentSelectedWord, false, true);

    	}
		
		animSet.addListener(new Animator.AnimatorListener()
		{
			@Override public void onAnimationStart(Animator animation) {}
			@Override public void onAnimationRepeat(Animator animation) {}
			@Override public void onAnimationEnd(Animator animation) 
			{
				// Hidden only at the end, so the list stays visible while it slides down.
				scrollView.setVisibility(View.INVISIBLE);
				
				Helper.bringViewToFront(hScrollView);
				Helper.bringViewToFront(arrow);
				if (!descriptionOpen)
				{
					hScrollView.setY(keyboardTop - descriptionHeight);
					arrow.setY(keyboardTop - descriptionHeight + Math.round(onePct * 0.83f));
				}
				
				UpdateSelection();
				
				if(byKey)
				{
					((DrawerActivity)App.context()).MoveDialogsToTop();
				}
				isAnimating = false;
			}
			@Override public void onAnimationCancel(Animator animation) {}
		});
	}
	
	/**
	 * Scrolls whichever view is active to the word: the list by its row's y, the strip by its
	 * page's x. Example: the fourth strip page is at x = 3 * screenWidth. A null word is ignored
	 * and keeps the current selection.
	 */
	public void UpdateDescriptionWord(CrosswordWord word)
	{
		if (word == null) return;
		
		currentSelectedWord = word;
		
		StartScrollingThread();
		
		// After an open, close or row tap the view jumps; any other call animates with
		// smoothScrollTo.
		if (immediateScroll)
		{
			immediateScroll = false;
			if(descriptionOpen)
			{
				Integer wordId = wordIds.get(currentSelectedWord);
				int selectedY = wordPositions.get(wordId).y; 
				scrollView.scrollTo(0, selectedY);
			}
			else
			{
				Integer wordId = hWordIds.get(currentSelectedWord);
				int selectedX = wordPositions.get(wordId).x; 
				hScrollView.scrollTo(selectedX, 0);
			}
			return;
		}
		
		if(descriptionOpen)
		{
			Integer wordId = wordIds.get(word);
			int selectedY = wordPositions.get(wordId).y; 
			scrollView.smoothScrollTo(0, selectedY);
		}
		else
		{
			Integer wordId = hWordIds.get(word);
			int selectedX = wordPositions.get(wordId).x;
			hScrollView.smoothScrollTo(selectedX, 0);
		}
	}
	
	/**
	 * Starts the movement poll only if none is running, so repeated calls do not stack pollers.
	 */
	private void StartScrollingThread()
	{
		if (!isScrolling)
		{
			isScrolling = true;
			UpdateScrolling();
		}
	}
	
	/**
	 * Saves both scroll offsets and checks them again 25 ms later on the same Handler thread; if
	 * either changed it polls again, else it clears isScrolling. The flag thus stays set until
	 * both views have been still for one full interval.
	 */
	private void UpdateScrolling()
	{
		final int y = scrollView.getScrollY();
		final int x = hScrollView.getScrollX();
		
		new Handler().postDelayed(new Runnable()
    	{
    		@Override
    		public void run()
    		{
    			if (Math.abs(y - scrollView.getScrollY()) > 0 || Math.abs(x - hScrollView.getScrollX()) > 0) UpdateScrolling();
    			else isScrolling = false;
    		}
    	}, 25);
	}
	
	/**
	 * Child 0 of every row is its background image, because AddTitleLine and AddWordLine add it
	 * first. The selected row gets the highlight color, title rows their own color, all others the
	 * normal color.
	 */
	private void UpdateSelection()
	{
		if (currentSelectedWord == null) return;
		
		Integer wordId = wordIds.get(currentSelectedWord);

		int selectedY = 0; 

		for (int j = 0; j < scrollItems.size(); j++)
		{
			if (scrollItems.get(j).getId() == wordId)
			{
				scrollItems.get(j).getChildAt(0).setBackgroundColor(Helper.getColor("00d459"));
				
				// Centers the row in the list: for row y 1200, grid 900 and row height 150 this
				// gives 1200 - 525 = 675. If no row matches, selectedY stays 0 and the list goes
				// to the top; ScrollView clamps negative values to 0.
				selectedY = wordPositions.get(wordId).y - (playfieldSize + descriptionHeight)/2;
			}
			else if (titleIds.contains(scrollItems.get(j).getId())) scrollItems.get(j).getChildAt(0).setBackgroundColor(Helper.getColor("11b756"));
			else scrollItems.get(j).getChildAt(0).setBackgroundColor(Helper.getColor("029640"));
		}
		
		scrollView.scrollTo(0, selectedY);
	}
	
	/**
	 * Reads a finished gesture from touchPos to the release point. With the list closed: an
	 * upward, mostly vertical swipe or a tap opens it, and a sideways swipe steps the strip. With
	 * the list open, only a tap counts, and it closes the list with the tapped word selected.
	 */
	private void ToggleDescription(MotionEvent aEvent, CrosswordWord word)
	{
		// Keeps an existing selection; the word passed in only fills an empty one.
		if (currentSelectedWord == null) currentSelectedWord = word;
		
		PointF newTouchPos = new PointF(aEvent.getRawX(), aEvent.getRawY());
		PointF delta = new PointF(touchPos.x - newTouchPos.x, touchPos.y - newTouchPos.y);
		
		if (!descriptionOpen)
		{
			if (delta.length() >= minSwipeDistance)
			{
				if (delta.y >= Math.abs(delta.x) && Math.abs(delta.x) <= minSwipeDistance)
				{
					// Opens only when the gesture was on the selected word, which callers pass in
					// for the scroll views' own listeners.
					if (currentSelectedWord == word) OpenDescription(descriptionSpeed);
				}
				else if (Math.abs(delta.x) > minSwipeDistance)
				{
					// Example with minSwipeDistance 54: moving from x 500 to 620 gives delta.x
					// -120, a drag right, which selects the previous strip page, wrapping from the
					// first page to the last.
					if (delta.x < 0) // drag naar rechts
					{
						if(word != null)
						{
							int currentId = hWordIds.get(currentSelectedWord);
							
							for (int i = 0; i < hScrollItems.size(); i++)
							{
								if (hScrollItems.get(i).getId() == currentId)
								{
									if (i > 0)
									{
										currentSelectedWord = GetWordFromValues(hScrollItems.get(i-1).getId());
										controller.SelectWord(currentSelectedWord, false, true);
										
										return;
									}
									else 
									{
										currentSelectedWord = GetWordFromValues(hScrollItems.get(hScrollItems.size() -1).getId());
										controller.SelectWord(currentSelectedWord, false, true);
										
										return;
									}
								}
							}
						}
					}
					else
					{
						// A drag left selects the next strip page, wrapping from the last page to
						// the first; order runs through the across words, then the down words.
						if(word != null)
						{
							int currentId = hWordIds.get(currentSelectedWord);
							
							for (int i = 0; i < hScrollItems.size(); i++)
							{
								if (hScrollItems.get(i).getId() == currentId)
								{
									if (i < hScrollItems.size()-1)
									{
										currentSelectedWord = GetWordFromValues(hScrollItems.get(i+1).getId());
										controller.SelectWord(currentSelectedWord, false, true);
										
										return;
									}
									else 
									{
										currentSelectedWord = GetWordFromValues(hScrollItems.get(0).getId());
										controller.SelectWord(currentSelectedWord, false, true);
										
										return;
									}
								}
							}
						}
					}
				}
			}
			else
			{
				//if tap
				if (currentSelectedWord == word) OpenDescription(descriptionSpeed);
			}
		}
		else
		{
			if (delta.length() < minSwipeDistance)
			{
				//if tap
				currentSelectedWord = word;
				CloseDescription(descriptionSpeed, false, true);
			}
		}
	}
	
	/**
	 * Looks up the word by strip id with a linear search of hWordIds; returns null if no strip
	 * page has that id.
	 */
	private CrosswordWord GetWordFromValues(int dataItemId)
	{
		CrosswordWord returnValue = null;
		
		for (CrosswordWord item : hWordIds.keySet())
		{
			if (hWordIds.get(item) == dataItemId) returnValue = item;
		}
		
		return returnValue;
	}
	
	/**
	 * Title rows are one row high, have no touch listener and no letter grid; their ids go into
	 * titleIds so UpdateSelection keeps their color.
	 */
	private RelativeLayout AddTitleLine(int id, String title)
	{
		RelativeLayout wordLine = new RelativeLayout(context);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, descriptionHeight);
		wordLine.setLayoutParams(layoutParams);
		wordLine.setId(id);
		
		titleIds.add(id);

		ImageView background = new ImageView(context);
		background.setLayoutParams(layoutParams);
		background.setScaleType(ImageView.ScaleType.FIT_XY);
		background.setBackgroundColor(Helper.getColor("11b756"));
		wordLine.addView(background);

		wordHeights.put(id, descriptionHeight);
		
		TextView titleText = new TextView(context);
		titleText.setLayoutParams(layoutParams);
		titleText.setTextColor(Color.WHITE);
		titleText.setText(title);
		titleText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		titleText.setX(marginLeft);
		titleText.setTypeface(CaltavexResourceManager.getBoldFont());
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Helper.getFontSize(Helper.FontType.B8));
		
		wordLine.addView(titleText);
		
		return wordLine;
	}
	
	/**
	 * True when the clue has both parentheses and any digit anywhere in it, not only between them.
	 * Example: "Capital (5)" is true, "Capital" is false.
	 */
	private boolean HasLengthDescription(String wordDesc)
	{
		return  	
		(wordDesc.contains("(") && wordDesc.contains(")")) && 
		( (wordDesc.contains("0")) || wordDesc.contains("1") || wordDesc.contains("2") || wordDesc.contains("3") ||
		wordDesc.contains("4") || wordDesc.contains("5") || wordDesc.contains("6") || wordDesc.contains("7") ||
		wordDesc.contains("8") || wordDesc.contains("9") ); 
	}
		
	/**
	 * Every row is exactly descriptionHeight tall, whatever the clue's length. The clue text is
	 * centered vertically on strip pages, and at a quarter height in list rows because the letter
	 * grid fills the lower half.
	 */
	private RelativeLayout AddWordLine(int id, CrosswordWord word, boolean isInHScrollView)
	{
		RelativeLayout wordLine = new RelativeLayout(context);
		
		String wordDescription = word.clue;
		
		TextView clue = new TextView(context);
		wordTexts.put(id, clue);
		clue.setText(wordDescription);
		clue.setGravity(Gravity.LEFT);
		clue.setTypeface(CaltavexResourceManager.getDefaultFont());
		clue.setTextSize(TypedValue.COMPLEX_UNIT_PX, Helper.getFontSize(Helper.FontType.N6));
		int lineHeight = Helper.GetTextViewSize(clue).y;
		
		int wordDescHeight = descriptionHeight;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, wordDescHeight);
		
		// lineHeight is the measured height of one line of the clue text, so the centering math
		// uses the real text size.
		if (isInHScrollView) clue.setY((descriptionHeight / 2) - lineHeight/2);
		else clue.setY((descriptionHeight / 4) - lineHeight/2);
		clue.setX(marginLeft);
		
		wordLine.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, wordDescHeight));		
		clue.setLayoutParams(layoutParams);
		wordLine.setId(id);
		wordHeights.put(id, wordDescHeight);

		ImageView background = new ImageView(context);
		RelativeLayout.LayoutParams backGroundParams = new RelativeLayout.LayoutParams(screenWidth, wordDescHeight);
		background.setLayoutParams(backGroundParams);
		background.setScaleType(ImageView.ScaleType.FIT_XY);
		background.setBackgroundColor(Helper.getColor("029640"));
		wordLine.addView(background);

		wordLine.addView(clue);
		
		// Only list rows get a letter grid, and only those rows have an entry in solveTexts.
		if (!isInHScrollView)
		{
			RelativeLayout solveString = CreateGridString(word);
			wordLine.addView(solveString);
			solveTexts.put(id, solveString);
		}
		
		clue.setTextColor(Color.WHITE);
		
		// The background consumes the touch. On release with nothing moving it selects this row's
		// word, toggles the list, then forces a jump and recolors so the row is centered at once.
		background.setOnTouchListener(new OnTouchListener()
        {
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				int action = event.getAction();
				switch (action & MotionEvent.ACTION_MASK) 
				{
				    case MotionEvent.ACTION_DOWN:
				    {
				    	TouchDown(event);
				    	break;
				    }
				    case MotionEvent.ACTION_UP: 
				    {
				    	if (word != null && !isScrolling && !isAnimating)
				    	{
					    	DescriptionView.this.currentSelectedWord = word;
							
							ToggleDescription(event, word);
							immediateScroll = true;
							UpdateSelection();
							
							TouchUp(event);
				    	}
				    	break;
				    }
				    
				}
				 
				return true;  
			}
        });
		
		return wordLine;
	}
	
	/**
	 * Duplicates are dropped, so each word is refreshed at most once per UpdateClueList call.
	 */
	public void AddItemToUpdate(CrosswordWord w)
	{
		if (!itemsToUpdate.contains(w)) itemsToUpdate.add(w);
	}

	/**
	 * With allClues and an empty queue, every list row is queued; otherwise only the queued words
	 * are refreshed. Either way every strip page's text is reset and the queue is emptied.
	 */
	public void UpdateClueList(boolean allClues)
	{
		int i;
		
		// Fill the list with all clues when all clues need to be updated
		if (itemsToUpdate.size() == 0 && allClues)
		{
			itemsToUpdate = new ArrayList<CrosswordWord>();
		
			for (i=0; i<scrollItems.size(); i++)
			{			
				// Title ids are not in words, so they add null entries, which the null check below
				// skips.
				itemsToUpdate.add(words.get(scrollItems.get(i).getId()));
			}
		}
		
		// Update the clue text and the filled letters
		if (itemsToUpdate.size() > 0)
		{
			for (i=0; i<itemsToUpdate.size(); i++)
			{
				CrosswordWord word = itemsToUpdate.get(i);
				
				if (word != null)
				{
					Integer wordId = wordIds.get(word);

					RelativeLayout solveString = solveTexts.get(wordId);
					TextView clueTextView = wordTexts.get(wordId);

					String clueText = word.clue;

					// Add word length when no length descriptor is available.
					if (!HasLengthDescription(word.clue) && CrosswordSettings.showWordLength) 
					{
						// Example: clue "Capital" with content "PARIS" becomes "Capital (5)" when
						// the word-length setting is on.
						clueText += " (" + word.content.length() + ")";
					}

					clueTextView.setText(clueText);
					
					if (solveString != null)
					{
						boolean finished = true;
						
						for (int z=0; z<solveString.getChildCount(); z++)
						{
							RelativeLayout currentLayout = (RelativeLayout) solveString.getChildAt(z);
							
							for(int y=0; y<currentLayout.getChildCount(); y++)
							{
								if(currentLayout.getChildAt(y) instanceof TextView)
								{
									TextView textView = (TextView) currentLayout.getChildAt(y);
									
									// The letter view's id is its index in the word, so it points
									// straight at the matching cell in word.word.
									int id = textView.getId();
									
									if (word.word.get(id).filledValue != null && !word.word.get(id).filledValue.equalsIgnoreCase(""))
									{
										textView.setText(word.word.get(id).filledValue.toUpperCase());
									} 
									else
									{
										textView.setText("");
										finished = false;
									}
								}
							}
						}
						
						// A finished word whose row is the selected one gets the highlight colors;
						// a finished word elsewhere is shown in the faded colors; an unfinished
						// word stays white with black letters and borders.
						if (finished)
						{
							if (currentSelectedWord != null && wordIds.get(currentSelectedWord).equals(wordId))
							{	
								UpdateClue(clueTextView, solveString, Helper.getColor("029640"), Helper.getColor("00d459"), Helper.getColor("029640"), Helper.getColor("029640"));
							}
							else
							{
								UpdateClue(clueTextView, solveString, Helper.getColor("7adb96"), Helper.getColor("029640"), Helper.getColor("7adb96"), Helper.getColor("7adb96"));
							}
						}
						else
						{
							UpdateClue(clueTextView, solveString, Color.WHITE, Color.WHITE, Color.BLACK, Color.BLACK);
						}
					}
				}
			}
		}

		// Update the clue texts of the horizontal strip
		for (i=0; i<hScrollItems.size(); i++)
		{			
			CrosswordWord word = words.get(hScrollItems.get(i).getId());
			
			if (word != null)
			{
				TextView clueTextView = wordTexts.get(hScrollItems.get(i).getId());
				String clueText = word.clue;
			
				// Add word length when no length descriptor is available.
				if (!HasLengthDescription(word.clue) && CrosswordSettings.showWordLength) clueText += " (" + word.content.length() + ")";
				clueTextView.setText(clueText);
				
				clueTextView.setTextColor(Color.WHITE);
			}
		}
		
		itemsToUpdate.clear();
	}

	/**
	 * wordColor is the clue text, gridBgColor the inner cells, gridBorderColor the cell borders
	 * and gridColor the letters; image views are matched by tag, text views by type.
	 */
	private void UpdateClue(TextView textView, RelativeLayout solveString, int wordColor, int gridBgColor, int gridBorderColor, int gridColor)
	{
		textView.setTextColor(wordColor);
		
		for (int z=0; z<solveString.getChildCount(); z++)
		{
			RelativeLayout currentLayout = (RelativeLayout) solveString.getChildAt(z);
			
			for(int y=0; y<currentLayout.getChildCount(); y++)
			{
				View v = currentLayout.getChildAt(y);
				if(v instanceof ImageView)
				{
					if(v.getTag() != null && v.getTag().equals(cellTag)) v.setBackgroundColor(gridBgColor);
					if(v.getTag() != null && v.getTag().equals(borderTag)) v.setBackgroundColor(gridBorderColor);
				}
				if (v instanceof TextView)
				{
					TextView tv = (TextView) currentLayout.getChildAt(y);

					tv.setTextColor(gridColor);
				}
			}
		}
	}
	
	/**
	 * Builds one bordered cell per letter. Example on a 1080 px screen: cells are 54 px with a 3
	 * px line, and cell i sits at x = i * 51, so next to each other the borders overlap by one
	 * line width. The inner square is 48 px, inset by the line width.
	 */
	private RelativeLayout CreateGridString(CrosswordWord word)
	{
		RelativeLayout stringLayout = new RelativeLayout(context);
		
		int stringHeight = Math.round(onePct * 5);
		int cellLine = Math.round(onePct / 4);
		int stringWidth = word.word.size() * stringHeight;
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(stringWidth, stringHeight);
		stringLayout.setLayoutParams(layoutParams);
		stringLayout.setX(marginLeft);
		stringLayout.setY(descriptionHeight/2 +cellLine);
		
		for (int i = 0; i < word.word.size(); i++)
		{
			RelativeLayout cellCarrier = new RelativeLayout(context);
			
			ImageView borderImage = new ImageView(context);
			RelativeLayout.LayoutParams borderParams = new RelativeLayout.LayoutParams(stringHeight, stringHeight);
			borderImage.setLayoutParams(borderParams);
			borderImage.setScaleType(ImageView.ScaleType.FIT_XY);
			borderImage.setBackgroundColor(Color.BLACK);
			borderImage.setTag(borderTag);
			
			ImageView bgImage = new ImageView(context);
			RelativeLayout.LayoutParams cellParams = new RelativeLayout.LayoutParams(stringHeight - cellLine * 2, stringHeight - cellLine * 2);
			bgImage.setLayoutParams(cellParams);
			bgImage.setScaleType(ImageView.ScaleType.FIT_XY);
			bgImage.setBackgroundColor(Color.WHITE);
			bgImage.setX(cellLine);
			bgImage.setY(cellLine);
			bgImage.setTag(cellTag);
			
			TextView letterText = new TextView(context);
			letterText.setLayoutParams(cellParams);
			letterText.setTextColor(Color.BLACK);
			// The id is the letter index within the word
			letterText.setId(i);
			letterText.setGravity(Gravity.CENTER);
			letterText.setTypeface(CaltavexResourceManager.getBoldFont());
			letterText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Helper.getFontSize(Helper.FontType.B4));
			letterText.setX(cellLine);

			cellCarrier.addView(borderImage);
			cellCarrier.addView(bgImage);
			cellCarrier.addView(letterText);
			
			// Brought to the front in this order so the letter draws over the white cell and the
			// cell over the black border.
			Helper.bringViewToFront(borderImage);
			Helper.bringViewToFront(bgImage);
			Helper.bringViewToFront(letterText);
			
			if (i != 0) 
			{
				cellCarrier.setX( (i * stringHeight) - (i * cellLine) );
			}
			
			stringLayout.addView(cellCarrier);
		}
		
		return stringLayout;
	}
	
	private String CreateSolvedString(CrosswordWord word)
	{
		String solvedString = "";
		boolean nextUnseen = false;
		
		for (int i = 0; i < word.word.size(); i++)
		{
			if (i == 0)
			{
				if (word.word.get(i).filledValue != null && !word.word.get(i).filledValue.equalsIgnoreCase(""))
				{
					solvedString += word.word.get(i).filledValue.toUpperCase();
					nextUnseen = true;
				}
				else
				{
					solvedString += ".";
					nextUnseen = false;
				}
			}
			else
			{
				if (!nextUnseen) solvedString += " ";
				if (word.word.get(i).filledValue != null && !word.word.get(i).filledValue.equalsIgnoreCase("")) 
				{
					solvedString += word.word.get(i).filledValue.toUpperCase();
					nextUnseen = true;
				}
				else
				{
					if (nextUnseen) solvedString += " ";
					solvedString += ".";
					nextUnseen = false;
				}
			}
		}
		
		return solvedString;
	}
	
	/**
	 * Saves where the touch began; if the list is within 2 px of its top, it also saves the start
	 * point for TouchUp's pull-down check.
	 */
	private void TouchDown(MotionEvent event)
	{
		touchPos = new PointF(event.getRawX(), event.getRawY());
		
		if (scrollView.getScrollY() < 2)
		{
			wasTopScrolled = true;
			startPos = touchPos; 
		}
		else wasTopScrolled = false;
	}
	
	/**
	 * Closes the list when a touch that began with the list at its top ends more than half a
	 * screen width lower. Example at 1080 px: a drag down of more than 540 px. newWord is false,
	 * so the selection is not changed.
	 */
	private void TouchUp(MotionEvent event)
	{
		if (wasTopScrolled)
		{
			PointF newTouchPos = new PointF(event.getRawX(), event.getRawY());
			PointF delta = new PointF(startPos.x - newTouchPos.x, startPos.y - newTouchPos.y);
			if (delta.y < -onePct * 50f)
			{
				// The list's release handler has just started the movement poll, which set
				// isScrolling; it is cleared here so the early return in CloseDescription does not
				// block this close.
				isScrolling = false;
				CloseDescription(descriptionSpeed, false, false);
				wasTopScrolled = false;
			}
		}
	}
	
	/**
	 * Only swaps the reference; the rows still show the old words until AddScrollItems is called
	 * again.
	 */
	public void SetCrossword(Crossword crossword)
	{
		this.crossword = crossword;
	}
	
	/**
	 * Used by opening, closing and swipes to select words, so it must be set before any of them
	 * runs.
	 */
	public void SetController(CrosswordController controller)
	{
		this.controller = controller;
	}
}
