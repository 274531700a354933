/*
 * Robolectric tests of achievements earned through play and through AchievementsController. Each
 * test mocks every sound as 400 ms long and records each media player as it is created, so the
 * last recorded player tells which sound played most recently. It then resets the app and launches
 * to the home screen. Helpers look an achievement up by id, solve a new puzzle by asking for the
 * whole-puzzle hint, and collect the toasts that sit directly on the main layout.
 */
package com.caltavex.android.crossword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.caltavex.android.apps.App;
import com.caltavex.android.apps.model.Achievement;
import com.caltavex.android.apps.model.PuzzleHeader;
import com.caltavex.android.apps.model.UserData;
import com.caltavex.android.apps.view.AchievementToast;
import com.caltavex.android.apps.view.playerscreen.SpecialAchievementOverlay;
import com.caltavex.android.crossword.activity.PlayerActivity;
import com.caltavex.android.crossword.controller.AchievementsController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AchievementsTest
{
	private final List<ShadowMediaPlayer> soundsPlayed = new ArrayList<ShadowMediaPlayer>();
	private Activity home;

	@Before
	public void setUp() throws Exception
	{
		// every sound plays for 400 ms; the ones started are recorded
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(400, 0));
		// Players are added in the order they are created; the gong check reads the last one.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> soundsPlayed.add(shadow));
		TestSupport.resetApp();
		home = TestSupport.launchToHome();
	}

	/**
	 * A linear search; it returns null for an unknown id, so asserting on that result would throw.
	 */
	private Achievement achievement(int id)
	{
		for (Achievement achievement : App.getAchievements())
		{
			if (achievement.getId() == id)
				return achievement;
		}
		return null;
	}

	/** Plays a new puzzle of that language and solves it with the hint; returns the complete screen. */
	private Activity solveNewPuzzle(String language) throws Exception
	{
		PlayerActivity player = TestSupport.newPuzzle(home, language, false);
		TestSupport.click(player, player.getString(R.string.footer_hint));
		// The whole-puzzle hint solves the grid without typing; leaving the player then brings up
		// the complete screen, which next returns.
		TestSupport.click(player, player.getString(R.string.dialog_hint_puzzle));
		TestSupport.leave(player);
		return TestSupport.next(player);
	}

	private List<AchievementToast> toasts(Activity activity)
	{
		List<AchievementToast> toasts = new ArrayList<AchievementToast>();
		// Only direct children of the main layout are checked, so a toast nested deeper would not
		// be counted.
		ViewGroup main = activity.findViewById(R.id.generic_main);
		for (int i = 0; i < main.getChildCount(); i++)
		{
			if (main.getChildAt(i) instanceof AchievementToast)
				toasts.add((AchievementToast) main.getChildAt(i));
		}
		return toasts;
	}

	@Test
	public void firstSolveEarnsItsAchievementsShownOneByOneWithTheGong() throws Exception
	{
		Activity complete = solveNewPuzzle("English");
		// 600 ms is longer than the 400 ms given to every sound, so the gong has started by now.
		TestSupport.idle(600);

		// solved one, within 15 minutes, in English
		assertTrue(achievement(91).isAchievedByUser());
		assertTrue(achievement(113).isAchievedByUser());
		assertTrue(achievement(120).isAchievedByUser());
		assertFalse(achievement(102).isAchievedByUser());
		// Three achievements are earned but only one toast is on screen, which is what "one by
		// one" means here.
		assertEquals(1, toasts(complete).size());
		View root = toasts(complete).get(0);
		assertNotNull(TestSupport.findText(root, complete.getString(R.string.achievement_unlocked) + " " + complete.getString(R.string.cw_achievement_solved_1_title)));
		assertNotNull(TestSupport.findText(root, "1/1"));
		assertEquals(R.raw.achievement_gong, soundsPlayed.get(soundsPlayed.size() - 1).getSourceResId());

		// After 3.5 s the toast is still there but no longer shows the first title, so it has
		// moved on to another achievement.
		TestSupport.idle(3500);
		assertEquals(1, toasts(complete).size());
		assertNull(TestSupport.findText(toasts(complete).get(0), complete.getString(R.string.achievement_unlocked) + " " + complete.getString(R.string.cw_achievement_solved_1_title)));
		TestSupport.idle(10000);
		assertEquals(0, toasts(complete).size());
		// no credits without an account
		assertEquals(0, App.getUserData().getCredits());

		// earned achievements stay earned in the next start
		TestSupport.resetApp();
		home = TestSupport.launchToHome();
		assertTrue(achievement(91).isAchievedByUser());
		assertFalse(achievement(93).isAchievedByUser());
	}

	@Test
	public void registeredUserGetsTheCreditsOfEachAchievement() throws Exception
	{
		// Setting the private email by reflection makes the user count as signed in without going
		// through any account screens.
		Field email = UserData.class.getDeclaredField("email");
		email.setAccessible(true);
		email.set(App.getUserData(), "player@example.org");

		solveNewPuzzle("English");
		// 15 s lets every toast finish before the restart.
		TestSupport.idle(15000);
		// 91, 107 (signed in), 113 and 120, kept on the device
		TestSupport.resetApp();
		TestSupport.launchToHome();
		// The four achievements named in the comment above add up to 30 credits.
		assertEquals(5 + 10 + 10 + 5, App.getUserData().getCredits());
	}

	@Test
	public void typingLeonidasUnlocksTheSecretAchievement() throws Exception
	{
		// Opening and closing two puzzles first makes the third one puzzle 1003, which the next
		// assertion checks.
		for (int i = 0; i < 2; i++)
		{
			PlayerActivity player = TestSupport.newPuzzle(home, "English", false);
			player.finish();
			TestSupport.leave(player);
		}
		PlayerActivity player = TestSupport.newPuzzle(home, "English", false);
		assertEquals(1003, player.puzzlePlayerView.controller.getCrossword().getId());
		TestSupport.tapCell(player, 0, 4);
		TestSupport.type(player, "L", "E", "O", "N", "I", "D", "A", "S");
		TestSupport.idle(200);

		assertTrue(achievement(115).isAchievedByUser());
		assertNotNull(TestSupport.find(player.getWindow().getDecorView(), SpecialAchievementOverlay.class));
		assertEquals(1, toasts(player).size());
	}

	@Test
	public void solveCountsForItsLanguageAndLevel() throws Exception
	{
		solveNewPuzzle("Dutch");
		// The first entry of the Dutch per-level count goes to 1 after one solve.
		assertEquals(1, (int) App.getUserData().getAchievementData().puzzlesSolvedPerLevelDutch.get(0));
		assertTrue(achievement(121).isAchievedByUser());
		// Achievement 120 comes from an English solve, so a Dutch solve leaves it unearned.
		assertFalse(achievement(120).isAchievedByUser());
	}

	@Test
	public void puzzlesOfTheLast24HoursCountForTheDailyAchievements() throws Exception
	{
		UserData user = App.getUserData();
		// Five puzzles are finished directly through UserData, without any UI, so every finish
		// time is close to now.
		for (int id = 1; id <= 5; id++)
		{
			PuzzleHeader header = new PuzzleHeader(id, "en", 1);
			user.addCurrentPuzzle(header);
			user.finishPuzzle(header);
		}
		// 25 hours back (90 000 000 ms, worked out in long arithmetic) puts one puzzle outside the
		// last 24 hours, leaving only four inside, so 116 stays unearned.
		user.getFinishedPuzzle(1).setLastPlayedDate(new Date(new Date().getTime() - 25 * 3600 * 1000L));
		new AchievementsController().checkAchievements();
		assertFalse(achievement(116).isAchievedByUser());

		// At 23 hours back all five are inside the window, so the next check grants 116.
		user.getFinishedPuzzle(1).setLastPlayedDate(new Date(new Date().getTime() - 23 * 3600 * 1000L));
		new AchievementsController().checkAchievements();
		assertTrue(achievement(116).isAchievedByUser());
	}

	@Test
	public void secretAchievementNeedsAllOthers() throws Exception
	{
		// Marks every achievement as earned except 123 and 98.
		for (Achievement achievement : App.getAchievements())
			achievement.setAchievedByUser(achievement.getId() != 123 && achievement.getId() != 98);
		new AchievementsController().checkAchievements();
		assertFalse(achievement(123).isAchievedByUser());

		achievement(98).setAchievedByUser(true);
		new AchievementsController().checkAchievements();
		assertTrue(achievement(123).isAchievedByUser());
	}
}
