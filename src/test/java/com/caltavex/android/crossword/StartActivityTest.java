/*
 * Checks the app's start. With a network it registers the device, loads user data and reaches
 * home, counting each start toward achievements; offline, or with a changed beta flag, it stops on
 * a dialog instead. setUp resets the app before each test. Tests that must stay on the start
 * screen use launch instead of launchToHome.
 */
package com.caltavex.android.crossword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;

import com.caltavex.android.apps.App;
import com.caltavex.android.apps.view.AchievementToast;
import com.caltavex.android.apps.view.dialog.ErrorInternetDialog;
import com.caltavex.android.apps.view.dialog.ReinstallDialog;
import com.caltavex.android.crossword.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs without the native graphics mode that the screen tests set.
 */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest
{
	@Before
	public void setUp() throws Exception
	{
		TestSupport.resetApp();
	}

	@Test
	public void startLoadsEverythingAndOpensHome() throws Exception
	{
		Activity home = TestSupport.launchToHome();

		assertTrue(home instanceof MainActivity);
		assertTrue(App.isDeviceRegistered());
		// The first start is counted once.
		assertEquals(1, App.getUserData().getAchievementData().getTimesAppStarted());
		assertEquals(7, App.getFreeStock().size());
		assertEquals(33, App.getAchievements().size());
	}

	@Test
	public void thirdStartIsCountedAndEarnsItsAchievementOnTheHomeScreen() throws Exception
	{
		Activity home = null;
		// Each reset and launch counts as one more start, since the count reaches 3 across resets.
		for (int start = 0; start < 3; start++)
		{
			TestSupport.resetApp();
			home = TestSupport.launchToHome();
		}
		// The toast for the third start shows after a short wait.
		TestSupport.idle(600);

		assertEquals(3, App.getUserData().getAchievementData().getTimesAppStarted());
		AchievementToast toast = TestSupport.find(home.getWindow().getDecorView(), AchievementToast.class);
		assertNotNull(TestSupport.findText(toast, home.getString(R.string.achievement_unlocked) + " " + home.getString(R.string.cw_achievement_started_3_title)));
	}

	@Test
	public void offlineFirstStartShowsTheInternetError() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		// With no active network the first start is offline.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		Activity start = TestSupport.launch();
		TestSupport.idle(3000);

		assertNotNull(TestSupport.find(start.getWindow().getDecorView(), ErrorInternetDialog.class));
		// Without a network no next screen is started and no user data is made.
		assertNull(shadowOf(start).getNextStartedActivity());
		assertFalse(App.hasUserData());
	}

	@Test
	public void changedBetaFlagShowsTheReinstallDialogThatClosesTheApp() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		// A stored isBeta of true in apppref is what this test treats as a changed flag. It is
		// written before launch so the start reads it.
		context.getSharedPreferences("apppref", Context.MODE_PRIVATE).edit().putString("isBeta", "true").commit();

		Activity start = TestSupport.launch();
		TestSupport.idle(3000);

		ReinstallDialog dialog = TestSupport.find(start.getWindow().getDecorView(), ReinstallDialog.class);
		assertNotNull(dialog);
		assertNull(shadowOf(start).getNextStartedActivity());
		// The dialog's button finishes the start activity, which closes the app.
		TestSupport.find(dialog, android.widget.Button.class).performClick();
		assertTrue(start.isFinishing());
	}
}
