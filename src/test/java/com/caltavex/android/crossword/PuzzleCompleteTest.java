/*
 * Plays the first English puzzle for 65 seconds, solves it with the whole-puzzle hint and checks
 * the complete screen it opens: the time and hint count, and where each of its buttons leads.
 * press finds a button by its view class, taps it and returns the activity that was started, so
 * each navigation test reads one started screen. The sharing tests check the chooser intent and
 * the user's achievement data instead, both online and offline.
 */
package com.caltavex.android.crossword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.caltavex.android.apps.App;
import com.caltavex.android.apps.view.AchievementToast;
import com.caltavex.android.apps.view.dialog.ErrorInternetDialog;
import com.caltavex.android.crossword.activity.MainActivity;
import com.caltavex.android.crossword.activity.MyPuzzlesActivity;
import com.caltavex.android.crossword.activity.NewPuzzleActivity;
import com.caltavex.android.crossword.activity.PlayerActivity;
import com.caltavex.android.crossword.activity.PuzzleCompletedActivity;
import com.caltavex.android.crossword.view.puzzlecomplete.PuzzleCompleteFacebookButton;
import com.caltavex.android.crossword.view.puzzlecomplete.PuzzleCompleteHomeButton;
import com.caltavex.android.crossword.view.puzzlecomplete.PuzzleCompleteNewPuzzleButton;
import com.caltavex.android.crossword.view.puzzlecomplete.PuzzleCompleteRetryButton;
import com.caltavex.android.crossword.view.puzzlecomplete.PuzzleCompleteStatisticsButton;
import com.caltavex.android.crossword.view.puzzlecomplete.PuzzleCompleteTwitterButton;
import com.caltavex.android.crossword.view.puzzlecomplete.PuzzleCompleteViewButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The puzzle complete screen after the first English puzzle was solved with the hint that solves
 * the whole puzzle, and the screens its buttons open.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuzzleCompleteTest
{
	/**
	 * Kept for the sharing test, which brings home back to the front after the complete screen is
	 * left.
	 */
	private Activity home;
	private PuzzleCompletedActivity complete;

	@Before
	public void setUp() throws Exception
	{
		TestSupport.resetApp();
		home = TestSupport.launchToHome();
		PlayerActivity player = TestSupport.newPuzzle(home, "English", false);
		// 65000 ms of play is what the screen shows as 1:05.
		TestSupport.idle(65000);
		TestSupport.click(player, player.getString(R.string.footer_hint));
		TestSupport.click(player, player.getString(R.string.dialog_hint_puzzle));
		TestSupport.leave(player);
		// The complete screen is the activity the solved player started.
		complete = (PuzzleCompletedActivity) TestSupport.next(player);
	}

	/**
	 * The tap at (5,5) lands just inside the button's top-left corner. The result is whatever
	 * activity complete started next.
	 */
	private Activity press(Class<? extends View> button) throws Exception
	{
		View view = TestSupport.find(complete.getWindow().getDecorView(), button);
		TestSupport.gesture(view, 5, 5);
		return TestSupport.next(complete);
	}

	@Test
	public void showsTheTimeAndTheHints() throws Exception
	{
		assertNotNull(TestSupport.findText(complete.getWindow().getDecorView(), complete.getString(R.string.complete_time, "1:05")));
		// 34 is the count the whole-puzzle hint left.
		assertNotNull(TestSupport.findText(complete.getWindow().getDecorView(), complete.getString(R.string.complete_hints, 34)));
	}

	@Test
	public void homeOpensTheHomeScreen() throws Exception
	{
		assertTrue(press(PuzzleCompleteHomeButton.class) instanceof MainActivity);
		// The home button also finishes the complete screen.
		assertTrue(complete.isFinishing());
	}

	@Test
	public void newPuzzleOpensTheNewPuzzleScreen() throws Exception
	{
		assertTrue(press(PuzzleCompleteNewPuzzleButton.class) instanceof NewPuzzleActivity);
	}

	@Test
	public void retryPlaysThePuzzleAgainCleared() throws Exception
	{
		PlayerActivity again = (PlayerActivity) press(PuzzleCompleteRetryButton.class);
		assertFalse(again.isViewerMode);
		assertEquals(".....", TestSupport.letters(again, 0, 0, 4, 0));
		// Retry starts a fresh timer and, as typing C shows, a playable grid.
		assertTrue(again.headerView.getTimePlayed() < 1000);
		TestSupport.type(again, "C");
		assertEquals("C....", TestSupport.letters(again, 0, 0, 4, 0));
	}

	@Test
	public void viewShowsTheSolutionWithoutTimerOrTyping() throws Exception
	{
		PlayerActivity viewer = (PlayerActivity) press(PuzzleCompleteViewButton.class);
		assertTrue(viewer.isViewerMode);
		assertEquals("CHAIR", TestSupport.letters(viewer, 0, 0, 4, 0));
		// The viewer shows the info panel with the saved time instead of a keyboard.
		assertNotNull(viewer.infoPanel);
		assertNotNull(TestSupport.findText(viewer.infoPanel, viewer.getString(R.string.info_time, "1:05")));
		assertNull(viewer.keyboardView.currentKeys);
		TestSupport.idle(3000);
		// Viewer mode runs no timer, so time played stays 0 after three seconds.
		assertEquals(0, viewer.headerView.getTimePlayed());
		// nor does the drawer start one when it closes
		TestSupport.click(viewer, viewer.getString(R.string.menu));
		viewer.onBackPressed();
		TestSupport.idle(3000);
		assertEquals(0, viewer.headerView.getTimePlayed());
	}

	@Test
	public void statisticsOpenMyPuzzlesOnTheStatisticsOfThatLevelAndMode() throws Exception
	{
		Activity myPuzzles = press(PuzzleCompleteStatisticsButton.class);
		assertTrue(myPuzzles instanceof MyPuzzlesActivity);
		// The button asks for the statistics tab through the opentab extra.
		assertEquals("statistics", myPuzzles.getIntent().getStringExtra("opentab"));
		View root = myPuzzles.getWindow().getDecorView();
		assertNotNull(TestSupport.findText(root, myPuzzles.getString(R.string.statistics_solved, 1)));
		// The one solve sets both the solved count and the best time.
		assertNotNull(TestSupport.findText(root, myPuzzles.getString(R.string.statistics_best, "1:05")));
		// this device's solve is the server's only one
		assertNotNull(TestSupport.findText(root, myPuzzles.getString(R.string.statistics_global, "1:05")));
	}

	@Test
	public void sharingSendsTheResultAndMarksTheSharedAchievement() throws Exception
	{
		View facebook = TestSupport.find(complete.getWindow().getDecorView(), PuzzleCompleteFacebookButton.class);
		TestSupport.gesture(facebook, 5, 5);
		// The Facebook button starts a chooser around a share intent whose text and subject carry
		// the time.
		Intent chooser = shadowOf(complete).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		String text = share.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("1:05"));
		assertTrue(share.getStringExtra(Intent.EXTRA_SUBJECT).contains("1:05"));
		// Sharing earns the shared-result achievement at once and finishes the complete screen.
		assertTrue(App.getUserData().getAchievementData().hasSharedResult());
		assertTrue(complete.isFinishing());

		// back from the chooser, home is in front again and shows the achievement of the share
		TestSupport.leave(complete);
		((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().callActivityOnResume(home);
		TestSupport.idle(600);
		AchievementToast toast = TestSupport.find(home.getWindow().getDecorView(), AchievementToast.class);
		assertNotNull(TestSupport.findText(toast, home.getString(R.string.achievement_unlocked) + " " + home.getString(R.string.cw_achievement_shared_result_title)));
	}

	@Test
	public void sharingOfflineShowsTheInternetError() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		// With no active network the device is offline for the share.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		View twitter = TestSupport.find(complete.getWindow().getDecorView(), PuzzleCompleteTwitterButton.class);
		TestSupport.gesture(twitter, 5, 5);
		assertNotNull(TestSupport.find(complete.getWindow().getDecorView(), ErrorInternetDialog.class));
		// Offline, nothing is started and the achievement stays unearned.
		assertNull(shadowOf(complete).getNextStartedActivity());
		assertFalse(App.getUserData().getAchievementData().hasSharedResult());
	}
}
