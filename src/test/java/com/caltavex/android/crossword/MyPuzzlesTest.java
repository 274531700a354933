/*
 * Builds a profile with one finished English classic puzzle (1001) and one started one (1002),
 * then opens the My puzzles screen from the home menu and checks its list rows, achievements tab
 * and statistics tab. The order in setUp matters: the first puzzle is solved with the whole-puzzle
 * hint, and its follow-up screen is taken with next before the second puzzle starts, so 1002 is
 * the next English one. Each test starts from the My puzzles activity kept in the field.
 */
package com.caltavex.android.crossword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.caltavex.android.apps.App;
import com.caltavex.android.crossword.activity.MyPuzzlesActivity;
import com.caltavex.android.crossword.activity.PlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * My puzzles, opened from the home screen's menu, after the first English puzzle was solved and
 * the second one started.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyPuzzlesTest
{
	private MyPuzzlesActivity myPuzzles;

	@Before
	public void setUp() throws Exception
	{
		TestSupport.resetApp();
		Activity home = TestSupport.launchToHome();
		PlayerActivity first = TestSupport.newPuzzle(home, "English", false);
		TestSupport.click(first, first.getString(R.string.footer_hint));
		TestSupport.click(first, first.getString(R.string.dialog_hint_puzzle));
		TestSupport.leave(first);
		// Takes the activity the solved player started, which is the puzzle complete screen.
		TestSupport.next(first);

		PlayerActivity second = TestSupport.newPuzzle(home, "English", false);
		TestSupport.type(second, "B");
		// Finishing closes the second player without solving it, so 1002 stays in progress with B
		// in its first cell.
		second.finish();
		TestSupport.leave(second);

		TestSupport.click(home, home.getString(R.string.menu));
		TestSupport.click(home, home.getString(R.string.menu_mypuzzles));
		myPuzzles = (MyPuzzlesActivity) TestSupport.next(home);
	}

	@Test
	public void puzzleInProgressContinues() throws Exception
	{
		// The row label is rebuilt from the level, language, mode and saved percentage of 1002. It
		// must match the list text exactly, so a change to that format breaks this click.
		TestSupport.click(myPuzzles, myPuzzles.getString(R.string.level, "2") + " EN " + myPuzzles.getString(R.string.newpuzzle_classic) + " - " + App.getUserData().getCurrentPuzzle(1002).getPercentage() + "%");
		PlayerActivity player = (PlayerActivity) TestSupport.next(myPuzzles);
		assertEquals(1002, player.puzzlePlayerView.controller.getCrossword().getId());
		assertFalse(player.isViewerMode);
		// The B typed in setUp comes back in the first cell of the selected word.
		assertEquals("B", player.puzzlePlayerView.controller.currentWord.word.get(0).filledValue);
	}

	@Test
	public void finishedPuzzleOpensInTheViewer() throws Exception
	{
		// setUp lets no time pass before solving 1001, so its finished row ends with 0:00 instead
		// of a percentage.
		TestSupport.click(myPuzzles, myPuzzles.getString(R.string.level, "1") + " EN " + myPuzzles.getString(R.string.newpuzzle_classic) + " - 0:00");
		PlayerActivity viewer = (PlayerActivity) TestSupport.next(myPuzzles);
		assertEquals(1001, App.getCurrentItemId());
		assertTrue(viewer.isViewerMode);
		assertEquals("CHAIR", TestSupport.letters(viewer, 0, 0, 4, 0));
	}

	@Test
	public void achievementsShowWhatEarnsThemAndTheirProgress() throws Exception
	{
		TestSupport.click(myPuzzles, myPuzzles.getString(R.string.mypuzzles_achievements));
		View root = myPuzzles.getWindow().getDecorView();
		// The check mark shows the earned one-solve achievement. The ten-solve one shows its
		// description and a progress of 1/10 after one solve.
		assertNotNull(TestSupport.findText(root, "\u2713 " + myPuzzles.getString(R.string.cw_achievement_solved_1_title)));
		assertNotNull(TestSupport.findText(root, myPuzzles.getString(R.string.cw_achievement_solved_10_desc)));
		assertNotNull(TestSupport.findText(root, "1/10"));
	}

	@Test
	public void statisticsChangeWithTheChosenLevelAndMode() throws Exception
	{
		TestSupport.click(myPuzzles, myPuzzles.getString(R.string.mypuzzles_statistics));
		View root = myPuzzles.getWindow().getDecorView();
		assertNotNull(TestSupport.findText(root, myPuzzles.getString(R.string.statistics_solved, 1)));

		// Choosing the anagram mode reloads the figures; only a classic puzzle was solved, so the
		// count falls to 0.
		TestSupport.click(myPuzzles, myPuzzles.getString(R.string.newpuzzle_anagram));
		root = myPuzzles.getWindow().getDecorView();
		assertNotNull(TestSupport.findText(root, myPuzzles.getString(R.string.statistics_solved, 0)));
	}
}
