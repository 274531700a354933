/*
 * Robolectric tests of anagram play, where the keyboard offers a word's letters plus decoys and a
 * key is locked, shown as not enabled, while its letter sits in a cell. Each test starts from a
 * reset app with a new English puzzle opened with the anagram flag. The key helper finds a key by
 * letter, ignoring case, and by enabled state, so key("C", false) means the C that is in use.
 * letters reads a row of cells as text with "." for an empty cell.
 */
package com.caltavex.android.crossword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.caltavex.android.crossword.activity.PlayerActivity;
import com.caltavex.android.crossword.controller.CrosswordController;
import com.caltavex.android.crossword.model.CrosswordCell;
import com.caltavex.android.crossword.view.playerscreen.keyboard.CrosswordAnagramKeyboard;
import com.caltavex.android.crossword.view.playerscreen.keyboard.KeyboardKey;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Anagram play of the first English puzzle (1001): CHAIR across the first row, RED down from its R.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnagramTest
{
	private Activity home;
	private PlayerActivity player;
	private CrosswordController controller;

	@Before
	public void setUp() throws Exception
	{
		TestSupport.resetApp();
		home = TestSupport.launchToHome();
		player = TestSupport.newPuzzle(home, "English", true);
		controller = player.puzzlePlayerView.controller;
	}

	/**
	 * Returns the first match in keyboard order, or null if none matches.
	 */
	private KeyboardKey key(String value, boolean enabled)
	{
		for (KeyboardKey key : player.keyboardView.currentKeys)
		{
			if (key.keyValue.equalsIgnoreCase(value) && key.enabled == enabled)
				return key;
		}
		return null;
	}

	@Test
	public void placedLettersLockTheirKeysUntilReleased() throws Exception
	{
		assertTrue(player.keyboardView instanceof CrosswordAnagramKeyboard);
		// the word's five letters, four decoys and backspace
		assertEquals(10, player.keyboardView.currentKeys.size());

		TestSupport.type(player, "C", "H", "A", "I", "R");
		// Reads the five cells from (0, 0) to (4, 0).
		assertEquals("CHAIR", TestSupport.letters(player, 0, 0, 4, 0));
		// the cursor went on to EYE; back on CHAIR its keys are still used
		assertEquals("EYE", controller.currentWord.content);
		TestSupport.tapCell(player, 0, 0);
		KeyboardKey usedC = key("C", false);
		// Child 1 of a key is its label, whose color marks the key as used.
		assertEquals(CrosswordApp.KeyboardAnagramUsedColor, ((TextView) usedC.getChildAt(1)).getCurrentTextColor());

		// tapping a used key gives it back and clears its cell
		TestSupport.gesture(player.keyboardView, usedC.keyRect.exactCenterX(), usedC.keyRect.exactCenterY());
		assertTrue(usedC.enabled);
		assertEquals(".HAIR", TestSupport.letters(player, 0, 0, 4, 0));
	}

	@Test
	public void crossingWordTakesTheKeyOfItsOwnLetter() throws Exception
	{
		TestSupport.type(player, "C", "H", "A", "I", "R");
		CrosswordCell r = controller.getCrossword().grid.cellAt(4, 0);
		// The crossing R has one key for the across word and another for the down word; -1 would
		// mean it has none.
		int acrossKey = r.getKeyID(true);
		int downKey = r.getKeyID(false);
		assertNotEquals(-1, downKey);
		assertNotEquals(acrossKey, downKey);

		// on RED's keyboard its R shows as used
		TestSupport.tapCell(player, 4, 0);
		TestSupport.tapCell(player, 4, 0);
		assertEquals("RED", controller.currentWord.content);
		KeyboardKey redR = key("R", false);
		assertEquals(downKey, redR.keyID);
	}

	@Test
	public void backspaceAndClearedWrongLettersUnlockTheirKeys() throws Exception
	{
		TestSupport.type(player, "C", "H");
		KeyboardKey h = key("H", false);
		// Backspace is the last key of the keyboard.
		KeyboardKey backspace = player.keyboardView.currentKeys.get(player.keyboardView.currentKeys.size() - 1);
		TestSupport.gesture(player.keyboardView, backspace.keyRect.exactCenterX(), backspace.keyRect.exactCenterY());
		TestSupport.gesture(player.keyboardView, backspace.keyRect.exactCenterX(), backspace.keyRect.exactCenterY());
		assertTrue(h.enabled);
		// After two backspace presses only C remains, and H's key is free to use again.
		assertEquals("C....", TestSupport.letters(player, 0, 0, 4, 0));
	}

	@Test
	public void hintLocksTheRightKey() throws Exception
	{
		TestSupport.click(player, player.getString(R.string.footer_hint));
		// The cell hint fills (0, 0) with C and locks the C key, just as typing it would.
		TestSupport.click(player, player.getString(R.string.dialog_hint_cell));
		assertEquals("C", controller.getCrossword().grid.cellAt(0, 0).filledValue);
		assertNotNull(key("C", false));
	}

	@Test
	public void savedAnagramPuzzleContinuesInAnagramMode() throws Exception
	{
		TestSupport.type(player, "C", "H");
		// Pressing back saves the puzzle; the reset and relaunch then bring it back as a saved
		// game.
		player.onBackPressed();
		TestSupport.leave(player);

		TestSupport.resetApp();
		Activity home = TestSupport.launchToHome();
		TestSupport.click(home, home.getString(R.string.home_continue));
		PlayerActivity again = (PlayerActivity) TestSupport.next(home);

		assertTrue(again.isAnagramMode);
		assertTrue(again.keyboardView instanceof CrosswordAnagramKeyboard);
		assertEquals("CH...", TestSupport.letters(again, 0, 0, 4, 0));
	}
}
