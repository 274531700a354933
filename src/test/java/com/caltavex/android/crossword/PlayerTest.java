/*
 * Drives a PlayerActivity on a fresh first English puzzle through the paths a user takes: typing
 * and hints, the wrong-values dialog, saving and resuming, notes, backspace, selection by taps and
 * swipes, the clue strip and list, zoom and pan, the timer, the skip-letters setting, word
 * deletion and per-language keyboards. Input goes through TestSupport. Results are read back from
 * the activity's views, its CrosswordController and the saved user data. setUp resets the app
 * before each test and keeps the controller for direct checks.
 */
package com.caltavex.android.crossword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caltavex.android.apps.App;
import com.caltavex.android.apps.view.dialog.IncorrectValuesDialog;
import com.caltavex.android.crossword.activity.PlayerActivity;
import com.caltavex.android.crossword.activity.PuzzleCompletedActivity;
import com.caltavex.android.crossword.controller.CrosswordController;
import com.caltavex.android.crossword.general.CrosswordSettings;
import com.caltavex.android.crossword.model.CrosswordCell;
import com.caltavex.android.crossword.model.CrosswordWord;
import com.caltavex.android.crossword.view.playerscreen.keyboard.KeyboardKey;
import com.caltavex.android.crossword.view.dialog.HintDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Classic play of the first English puzzle (1001), whose first row is CHAIR (RED runs down from
 * its R) and whose first column holds EWE from row 4.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerTest
{
	private Activity home;
	private PlayerActivity player;
	/**
	 * Taken from the player's puzzle view in setUp. Tests that open another player read that
	 * player's own controller instead.
	 */
	private CrosswordController controller;

	@Before
	public void setUp() throws Exception
	{
		TestSupport.resetApp();
		home = TestSupport.launchToHome();
		player = TestSupport.newPuzzle(home, "English", false);
		controller = player.puzzlePlayerView.controller;
	}

	@Test
	public void typedWordFillsTheCellsAndTheClueList() throws Exception
	{
		assertEquals(1001, App.getCurrentItemId());
		// English puzzles start with a keyboard whose first key is Q.
		assertEquals("Q", player.keyboardView.currentKeys.get(0).keyValue);

		TestSupport.type(player, "C", "H", "A", "I", "R");

		assertEquals("CHAIR", TestSupport.letters(player, 0, 0, 4, 0));
		// The clue list shows the typed letters, here the last one, R.
		assertNotNull(TestSupport.findText(player.descriptionView.getRootView(), "R"));
		// past the word's end the cursor moves on to the next word, EYE
		assertEquals("EYE", controller.currentWord.content);
		// every fill is saved
		assertEquals("R", ((com.caltavex.android.crossword.model.Crossword) App.LoadPuzzle(1001)).grid.cellAt(4, 0).filledValue);
	}

	@Test
	public void hintSolvesTheSelectedWord() throws Exception
	{
		TestSupport.click(player, player.getString(R.string.footer_hint));
		assertNotNull(TestSupport.find(player.getWindow().getDecorView(), HintDialog.class));
		TestSupport.click(player, player.getString(R.string.dialog_hint_word));

		assertEquals("CHAIR", TestSupport.letters(player, 0, 0, 4, 0));
		// The word hint counts one hint per cell it fills, so five for CHAIR.
		assertEquals(5, controller.getCrossword().getHintsUsedCount());
	}

	@Test
	public void fullButWrongGridOpensTheDialogThatShowsOrClearsTheWrongCells() throws Exception
	{
		// The wrong letter goes in last, so the grid becomes full only when it lands, and the
		// check that opens the dialog runs then.
		fillAllButFirstCellRightly("X");
		IncorrectValuesDialog dialog = TestSupport.find(player.getWindow().getDecorView(), IncorrectValuesDialog.class);
		assertNotNull(dialog);

		TestSupport.click(player, player.getString(R.string.dialog_incorrect_show));
		// Show paints the wrong cell red and leaves the right ones white.
		assertEquals(Color.RED, pixelOfCell(0, 0));
		assertEquals(Color.WHITE, pixelOfCell(1, 0));

		// The Z replaces the X but is still wrong, so clear empties (0,0) and keeps HAIR; in
		// letters a dot stands for an empty cell.
		TestSupport.tapCell(player, 0, 0);
		TestSupport.type(player, "Z");
		TestSupport.click(player, player.getString(R.string.dialog_incorrect_clear));
		assertEquals(".HAIR", TestSupport.letters(player, 0, 0, 4, 0));
		// Clearing also closes the dialog.
		assertNull(TestSupport.find(player.getWindow().getDecorView(), IncorrectValuesDialog.class));

		// the hint that solves the last square counts in the finish
		TestSupport.tapCell(player, 0, 0);
		TestSupport.click(player, player.getString(R.string.footer_hint));
		TestSupport.click(player, player.getString(R.string.dialog_hint_cell));
		// Only the cell hint was used, so the complete screen gets a hintsused of 1.
		assertEquals(1, TestSupport.next(player).getIntent().getIntExtra("hintsused", 0));
	}

	/** Types every cell's answer, but the given letter in the first cell. */
	private void fillAllButFirstCellRightly(String first)
	{
		// Held so the loop skips (0,0), which is typed last with the given letter.
		CrosswordCell firstCell = controller.getCrossword().grid.cellAt(0, 0);
		for (CrosswordWord word : controller.getCrossword().wordList)
		{
			for (CrosswordCell cell : word.word)
			{
				// Crossing words share cells, so a cell already filled through an earlier word is
				// not tapped and typed again. (0,0) is left empty for the final letter.
				if (cell.filledValue == null && cell != firstCell)
				{
					TestSupport.tapCell(player, cell.x, cell.y);
					TestSupport.type(player, cell.value);
				}
			}
		}
		// Typing the last empty cell completes the grid.
		TestSupport.tapCell(player, 0, 0);
		TestSupport.type(player, first);
	}

	/**
	 * Reads the colour a few pixels inside a cell's top-left corner from TestSupport.render of the
	 * player. GetCellRect gives coordinates within the puzzle view, so the header height is added
	 * to y. For example, a rect at left 10.4 and top 20 with a 50 px header is read at (13, 73).
	 */
	private int pixelOfCell(int x, int y)
	{
		Bitmap bitmap = TestSupport.render(player);
		RectF rect = controller.GetCellRect(x, y);
		return bitmap.getPixel(Math.round(rect.left + 3), Math.round(rect.top + 3) + player.headerView.getHeaderHeight());
	}

	@Test
	public void solvedPuzzleIsFinishedAndOpensTheCompleteScreen() throws Exception
	{
		TestSupport.click(player, player.getString(R.string.footer_hint));
		TestSupport.click(player, player.getString(R.string.dialog_hint_puzzle));

		// Solving the last cell starts the complete screen and finishes the player.
		Activity complete = TestSupport.next(player);
		assertTrue(complete instanceof PuzzleCompletedActivity);
		assertTrue(player.isFinishing());
		// The solve moves 1001 from the current puzzles to the finished ones.
		assertNotNull(App.getUserData().getFinishedPuzzle(1001));
		assertNull(App.getUserData().getCurrentPuzzle(1001));
		// The whole-puzzle hint adds 34 to the count passed on as hintsused.
		assertEquals(34, complete.getIntent().getIntExtra("hintsused", 0));
	}

	@Test
	public void leftPuzzleContinuesWithItsLettersNotesAndTime() throws Exception
	{
		// After C and H the cursor is on (2,0), so the note X is written there.
		TestSupport.type(player, "C", "H");
		TestSupport.click(player, player.getString(R.string.footer_note));
		TestSupport.type(player, "X");
		// Five seconds of play must survive the save.
		TestSupport.idle(5000);
		// Back finishes the player; the checks after the restart show what it saved.
		player.onBackPressed();
		assertTrue(player.isFinishing());
		TestSupport.leave(player);

		// a new start of the app, which reads what was saved
		TestSupport.resetApp();
		Activity home = TestSupport.launchToHome();
		TestSupport.click(home, home.getString(R.string.home_continue));
		// Continue on home reopens the saved puzzle in a new player.
		PlayerActivity again = (PlayerActivity) TestSupport.next(home);

		// The note in (2,0) is not a letter, so only C and H show.
		assertEquals("CH...", TestSupport.letters(again, 0, 0, 4, 0));
		assertEquals("X", again.puzzlePlayerView.controller.getCrossword().grid.cellAt(2, 0).noteValue);
		assertTrue(again.headerView.getTimePlayed() >= 5000);
	}

	@Test
	public void restartClearsThePuzzle() throws Exception
	{
		TestSupport.type(player, "C", "H");
		TestSupport.click(player, player.getString(R.string.footer_restart));

		assertEquals(".....", TestSupport.letters(player, 0, 0, 4, 0));
		// Restart also sets the hint count back to 0.
		assertEquals(0, controller.getCrossword().getHintsUsedCount());
	}

	@Test
	public void noteModeWritesNotesAndShowsLowerCaseKeys() throws Exception
	{
		TestSupport.click(player, player.getString(R.string.footer_note));
		// In note mode the key's label, its second child, turns lower case.
		assertEquals("q", ((TextView) player.keyboardView.currentKeys.get(0).getChildAt(1)).getText().toString());

		TestSupport.type(player, "C");
		CrosswordCell cell = controller.getCrossword().grid.cellAt(0, 0);
		// A typed note leaves filledValue empty.
		assertNull(cell.filledValue);
		assertEquals("C", cell.noteValue);
	}

	@Test
	public void backspaceDeletesAndLongPressDeletesTheWord() throws Exception
	{
		TestSupport.type(player, "C", "H", "A");
		HorizontalScrollView strip = TestSupport.find(player.getWindow().getDecorView(), HorizontalScrollView.class);
		ScrollView clueList = TestSupport.find(player.getWindow().getDecorView(), ScrollView.class);
		// Swiping the clue strip upward opens the full clue list, where the typed letters show.
		TestSupport.gesture(strip, 100, 20, 100, -40);
		TestSupport.idle(500);
		assertNotNull(TestSupport.findText(clueList, "A"));
		// Back closes the list again and leaves the player open.
		player.onBackPressed();
		TestSupport.idle(500);
		// Backspace is the keyboard's last key, and its centre is tapped twice.
		KeyboardKey backspace = player.keyboardView.currentKeys.get(player.keyboardView.currentKeys.size() - 1);
		float x = backspace.keyRect.exactCenterX(), y = backspace.keyRect.exactCenterY();

		TestSupport.gesture(player.keyboardView, x, y);
		TestSupport.gesture(player.keyboardView, x, y);
		// After the two taps only C and H remain.
		assertEquals("CH...", TestSupport.letters(player, 0, 0, 4, 0));
		// the full clue list shows the word without its A
		TestSupport.gesture(strip, 100, 20, 100, -40);
		TestSupport.idle(500);
		assertNotNull(TestSupport.findText(clueList, "H"));
		assertNull(TestSupport.findText(clueList, "A"));
		player.onBackPressed();
		TestSupport.idle(500);

		long time = SystemClock.uptimeMillis();
		// A press held for 1100 ms clears the whole word while the finger is still down, before
		// ACTION_UP is sent.
		player.keyboardView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		TestSupport.idle(1100);
		assertEquals(".....", TestSupport.letters(player, 0, 0, 4, 0));
		player.keyboardView.dispatchTouchEvent(MotionEvent.obtain(time, time + 1100, MotionEvent.ACTION_UP, x, y, 0));
		TestSupport.idle(500);
		TestSupport.gesture(strip, 100, 20, 100, -40);
		TestSupport.idle(500);
		// Once the word is gone, the clue list no longer shows C.
		assertNull(TestSupport.findText(clueList, "C"));
	}

	@Test
	public void tapsAndSwipesSelectWordsAndDirections() throws Exception
	{
		// Tapping R selects the across word CHAIR first.
		TestSupport.tapCell(player, 4, 0);
		assertEquals("CHAIR", controller.currentWord.content);
		// a second tap on the selected cell turns the direction
		TestSupport.tapCell(player, 4, 0);
		assertEquals("RED", controller.currentWord.content);
		// The footer's direction button now reads down.
		assertEquals(player.getString(R.string.footer_down), ((TextView) TestSupport.findText(player.footerView, player.getString(R.string.footer_down))).getText().toString());

		// the direction button turns it back
		TestSupport.click(player, player.getString(R.string.footer_down));
		assertEquals("CHAIR", controller.currentWord.content);

		RectF from = new RectF(controller.GetCellRect(6, 0));
		RectF to = new RectF(controller.GetCellRect(6, 2));
		// A drag from (6,0) to (6,2) selects the down word under it, NET.
		TestSupport.gesture(player.puzzlePlayerView, from.centerX(), from.centerY(), to.centerX(), to.centerY());
		assertEquals("NET", controller.currentWord.content);
	}

	@Test
	public void clueStripSwipesBetweenCluesAndUpToTheFullList() throws Exception
	{
		HorizontalScrollView strip = TestSupport.find(player.getWindow().getDecorView(), HorizontalScrollView.class);
		float y = strip.getHeight() / 2f;

		// A left swipe on the strip moves to the next clue, EYE. The right swipe below goes back
		// to CHAIR, and an upward one opens the list.
		TestSupport.gesture(strip, 300, y, 250, y, 100, y);
		TestSupport.idle(500);
		assertEquals("EYE", controller.currentWord.content);

		TestSupport.gesture(strip, 100, y, 150, y, 250, y);
		TestSupport.idle(500);
		assertEquals("CHAIR", controller.currentWord.content);

		TestSupport.gesture(strip, 100, y, 100, y - 60);
		TestSupport.idle(500);
		assertTrue(player.descriptionView.descriptionOpen);

		// a tap on a clue of the list selects its word and closes the list
		View earth = (View) TestSupport.findText(player.getWindow().getDecorView(), "Our planet (5)").getParent();
		TestSupport.gesture(((ViewGroup) earth).getChildAt(0), 50, 10);
		TestSupport.idle(500);
		assertFalse(player.descriptionView.descriptionOpen);
		assertEquals("EARTH", controller.currentWord.content);

		TestSupport.gesture(strip, 100, y, 100, y - 60);
		TestSupport.idle(500);

		// back closes the list before it leaves the screen
		player.onBackPressed();
		TestSupport.idle(500);
		assertFalse(player.descriptionView.descriptionOpen);
		assertFalse(player.isFinishing());
	}

	@Test
	public void pinchZoomsAndDragPansTheGrid() throws Exception
	{
		float before = controller.GetCellRect(0, 0).width();
		View panel = player.puzzlePlayerView;
		long time = SystemClock.uptimeMillis();
		// The first finger goes down at (150,150) and the second at (150,200). Seven moves spread
		// the second finger to 320, so the gap grows from 50 to 170 px, and the cells must grow by
		// more than half.
		panel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 150, 150, 0));
		panel.dispatchTouchEvent(twoFingers(time, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150, 200));
		for (int spread = 200; spread <= 320; spread += 20)
			panel.dispatchTouchEvent(twoFingers(time, MotionEvent.ACTION_MOVE, 150, spread));
		panel.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 150, 150, 0));
		float zoomed = controller.GetCellRect(0, 0).width();
		assertTrue(zoomed > before * 1.5f);

		float left = controller.GetCellRect(3, 3).left;
		// Dragging left by 80 px moves the grid left, so cell (3,3) starts further left.
		TestSupport.gesture(panel, 200, 200, 160, 200, 120, 200);
		assertTrue(controller.GetCellRect(3, 3).left < left);
	}

	/**
	 * Builds a two-pointer event with pointer 0 at (x,150) and pointer 1, given id 1, at (x,
	 * secondY). For ACTION_POINTER_DOWN the action carries the pointer index. The other obtain
	 * arguments are zero meta state, buttons, device, edge flags, source and flags, with a
	 * precision of 1.
	 */
	private static MotionEvent twoFingers(long time, int action, float x, float secondY)
	{
		MotionEvent.PointerProperties[] properties = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		properties[1].id = 1;
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		coords[0].x = x;
		coords[0].y = 150;
		coords[1].x = x;
		coords[1].y = secondY;
		return MotionEvent.obtain(time, time, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void timerRunsWhilePlayingAndPausesWithTheScreen() throws Exception
	{
		TestSupport.idle(3000);
		long played = player.headerView.getTimePlayed();
		// Three seconds of idle time count as play while the player is shown.
		assertTrue(played >= 3000);

		TestSupport.leave(player);
		TestSupport.idle(3000);
		// Once the player is left, three more seconds add at most 100 ms.
		assertEquals(played, player.headerView.getTimePlayed(), 100);
	}

	@Test
	public void cursorSkipsFilledCellsOnlyWhenSkipLettersIsOn() throws Exception
	{
		// A is filled in (2,0) first, so with skip letters on, typing C and H from (0,0) jumps
		// over it to (3,0).
		TestSupport.tapCell(player, 2, 0);
		TestSupport.type(player, "A");
		TestSupport.tapCell(player, 0, 0);
		TestSupport.type(player, "C", "H");
		assertEquals(3, controller.currentSelectedCell.x);

		// With the setting off, the cursor stops on the filled (2,0).
		CrosswordSettings.skipLetters = false;
		TestSupport.tapCell(player, 0, 0);
		TestSupport.type(player, "C", "H");
		assertEquals(2, controller.currentSelectedCell.x);
	}

	@Test
	public void cellWithoutARunInTheDirectionTurnsTheSelection() throws Exception
	{
		TestSupport.tapCell(player, 4, 0);
		TestSupport.tapCell(player, 4, 0);
		// Two taps on (4,0) turn the selection down to RED.
		assertFalse(controller.horizontalSelection);

		// C has no word down, so the selection turns across
		TestSupport.tapCell(player, 0, 0);
		assertTrue(controller.horizontalSelection);
		// C lies only in CHAIR, so the tap turns across and selects its five cells.
		assertEquals(5, controller.selectedCells.size());
	}

	@Test
	public void deletingAWordKeepsTheLettersOfCrossingWordsInProgress() throws Exception
	{
		TestSupport.type(player, "C", "H", "A", "I", "R");
		// Two taps on (4,1) select RED down, and E and D fill it below the R of CHAIR.
		TestSupport.tapCell(player, 4, 1);
		TestSupport.tapCell(player, 4, 1);
		TestSupport.type(player, "E", "D");
		TestSupport.tapCell(player, 0, 0);

		// DeleteWord(true) empties CHAIR but keeps the R it shares with RED. With false, every
		// cell of CHAIR is cleared.
		controller.DeleteWord(true);
		assertEquals("....R", TestSupport.letters(player, 0, 0, 4, 0));

		controller.DeleteWord(false);
		assertEquals(".....", TestSupport.letters(player, 0, 0, 4, 0));
	}

	@Test
	public void keyboardFollowsThePuzzleLanguage() throws Exception
	{
		// The English player is finished first so a Dutch puzzle can be started from home.
		player.finish();
		TestSupport.leave(player);
		PlayerActivity dutch = TestSupport.newPuzzle(home, "Dutch", false);
		TestSupport.tapCell(dutch, 0, 1);
		// IJ is one key on the Dutch keyboard and fills one cell; that keyboard's second key is Q.
		TestSupport.type(dutch, "IJ");
		assertEquals("IJ", dutch.puzzlePlayerView.controller.getCrossword().grid.cellAt(0, 1).filledValue);
		assertEquals("Q", dutch.keyboardView.currentKeys.get(1).keyValue);

		dutch.finish();
		TestSupport.leave(dutch);
		PlayerActivity french = TestSupport.newPuzzle(home, "French", false);
		// French puzzles get a keyboard whose first keys are A and Z.
		assertEquals("A", french.keyboardView.currentKeys.get(0).keyValue);
		assertEquals("Z", french.keyboardView.currentKeys.get(1).keyValue);
	}
}
