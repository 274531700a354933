/*
 * Robolectric tests of the player's drawer menu and the screens it opens, each starting from a
 * reset app with the first English classic puzzle open. choose opens the drawer with the header's
 * menu button, picks an item by its text and lets 100 ms pass. text looks a string up by resource
 * name at run time, so a wrong name makes getIdentifier return 0 and getString throw. The tests
 * cover the timer pausing while the drawer or tutorial is open, where the opinion, rating and
 * contact dialogs lead, a setting that persists across restarts, and the order in which back
 * closes things.
 */
package com.caltavex.android.crossword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;

import com.caltavex.android.apps.view.dialog.BaseDialog;
import com.caltavex.android.apps.view.dialog.ContactUsDialog;
import com.caltavex.android.apps.view.dialog.OpinionDialog;
import com.caltavex.android.apps.view.dialog.RateUsDialog;
import com.caltavex.android.apps.view.tutorial.TutorialDialog;
import com.caltavex.android.crossword.activity.MyPuzzlesActivity;
import com.caltavex.android.crossword.activity.PlayerActivity;
import com.caltavex.android.crossword.view.dialog.HintDialog;
import com.caltavex.android.crossword.view.tutorial.CrosswordTutorialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The drawer menu, opened with the menu button of the player's header, of the first English
 * classic puzzle.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawerMenuTest
{
	private Activity home;
	private PlayerActivity player;

	@Before
	public void setUp() throws Exception
	{
		TestSupport.resetApp();
		home = TestSupport.launchToHome();
		player = TestSupport.newPuzzle(home, "English", false);
	}

	private void choose(Activity activity, int menuItem)
	{
		// The menu button is found by its label, the same string the header puts on its button.
		TestSupport.click(activity, activity.getString(R.string.menu));
		TestSupport.click(activity, activity.getString(menuItem));
		TestSupport.idle(100);
	}

	private String text(String name)
	{
		return player.getString(player.getResources().getIdentifier(name, "string", player.getPackageName()));
	}

	@Test
	public void drawerPausesTheTimerUntilItCloses() throws Exception
	{
		// Five seconds of play first, so the timer has a value to compare against.
		TestSupport.idle(5000);
		TestSupport.click(player, player.getString(R.string.menu));
		assertTrue(player.isDrawerOpen());
		long played = player.headerView.getTimePlayed();
		TestSupport.idle(3000);
		// Three more seconds with the drawer open leave the total unchanged.
		assertEquals(played, player.headerView.getTimePlayed());

		player.onBackPressed();
		assertFalse(player.isDrawerOpen());
		TestSupport.idle(3000);
		// At least 3000 ms more, not exactly, since the timer may pick up slightly more from the
		// idle and the clicks.
		assertTrue(player.headerView.getTimePlayed() >= played + 3000);
	}

	@Test
	public void tutorialShowsTheClassicSectionPageByPage() throws Exception
	{
		choose(player, R.string.menu_tutorial);
		CrosswordTutorialDialog tutorial = TestSupport.find(player.getWindow().getDecorView(), CrosswordTutorialDialog.class);
		assertNotNull(tutorial);
		assertNotNull(TestSupport.findText(tutorial, text("classicmode_tutorial_sectiontitle")));
		assertNotNull(TestSupport.findText(tutorial, text("classicmode_tutorial_howtoplay_body")));
		// The total is taken once the tutorial is open; from here it must stay fixed until the
		// tutorial closes.
		long played = player.headerView.getTimePlayed();

		// a swipe to the left turns the page
		TestSupport.gesture(tutorial, 300, 300, 200, 300, 100, 300);
		assertNotNull(TestSupport.findText(tutorial, text("classicmode_tutorial_selectingsquares1_body")));
		TestSupport.idle(3000);
		assertEquals(played, player.headerView.getTimePlayed());

		TestSupport.click(player, player.getString(R.string.dialog_close));
		assertFalse(TutorialDialog.tutorialOpen);
		TestSupport.idle(3000);
		assertTrue(player.headerView.getTimePlayed() >= played + 3000);
	}

	@Test
	public void myPuzzlesTutorialShowsItsButtonOnTheFourthPageThatOpensTheAchievements() throws Exception
	{
		// Finishing the player returns the test to home, whose menu opens My Puzzles.
		player.finish();
		TestSupport.leave(player);
		choose(home, R.string.menu_mypuzzles);
		Activity myPuzzles = TestSupport.next(home);
		assertTrue(myPuzzles instanceof MyPuzzlesActivity);
		choose(myPuzzles, R.string.menu_tutorial);

		View cta = TestSupport.findText(myPuzzles.getWindow().getDecorView(), text("mycrossword_tutorial_achievements2_cta"));
		// The call-to-action button stays hidden on pages one to three, shows on the fourth and
		// hides again on the fifth.
		for (int page = 0; page < 3; page++)
		{
			assertEquals(View.GONE, cta.getVisibility());
			TestSupport.click(myPuzzles, myPuzzles.getString(R.string.tutorial_next));
		}
		assertEquals(View.VISIBLE, cta.getVisibility());
		TestSupport.click(myPuzzles, myPuzzles.getString(R.string.tutorial_next));
		assertEquals(View.GONE, cta.getVisibility());

		// Going back to the fourth page makes the button visible again before it is pressed.
		TestSupport.click(myPuzzles, myPuzzles.getString(R.string.tutorial_previous));
		cta.performClick();
		assertFalse(TutorialDialog.tutorialOpen);
		View root = myPuzzles.getWindow().getDecorView();
		// Pressing it closes the tutorial and switches the screen from the current puzzles list to
		// the achievements.
		assertNull(TestSupport.findText(root, myPuzzles.getString(R.string.mypuzzles_current)));
		assertNotNull(TestSupport.findText(root, myPuzzles.getString(R.string.cw_achievement_started_3_title)));
	}

	@Test
	public void goodOpinionLeadsToTheStoreRating() throws Exception
	{
		choose(player, R.string.menu_opinion);
		assertNotNull(TestSupport.find(player.getWindow().getDecorView(), OpinionDialog.class));
		// A rating of 5 replaces the opinion dialog with the rate-us dialog.
		TestSupport.click(player, player.getString(R.string.dialog_opinion_5));
		assertNull(TestSupport.find(player.getWindow().getDecorView(), OpinionDialog.class));
		assertNotNull(TestSupport.find(player.getWindow().getDecorView(), RateUsDialog.class));

		TestSupport.click(player, player.getString(R.string.dialog_rateus_rate));
		// Rating starts the store details intent for this app's package and closes the dialog.
		Intent store = shadowOf(player).getNextStartedActivity();
		assertEquals("market://details?id=com.caltavex.android.crossword", store.getDataString());
		assertNull(TestSupport.find(player.getWindow().getDecorView(), RateUsDialog.class));
	}

	@Test
	public void poorOpinionLeadsToTheContactForm() throws Exception
	{
		choose(player, R.string.menu_opinion);
		// A rating of 2 leads to the contact form instead of the rating dialog.
		TestSupport.click(player, player.getString(R.string.dialog_opinion_2));
		assertNotNull(TestSupport.find(player.getWindow().getDecorView(), ContactUsDialog.class));
	}

	@Test
	public void contactSendsTheMessageAsAnEmail() throws Exception
	{
		choose(player, R.string.menu_contact);
		ContactUsDialog contact = TestSupport.find(player.getWindow().getDecorView(), ContactUsDialog.class);
		// The message goes into the form's first EditText.
		TestSupport.find(contact, android.widget.EditText.class).setText("More puzzles please");
		TestSupport.click(player, player.getString(R.string.dialog_contact_send));

		Intent mail = shadowOf(player).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		// The message is sent as a mailto intent to the contact address string, with the typed
		// text as its body.
		assertEquals("mailto:" + player.getString(R.string.contact_address), mail.getDataString());
		assertEquals("More puzzles please", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void rateUsClosesWithLater() throws Exception
	{
		choose(player, R.string.menu_rateus);
		assertNotNull(TestSupport.find(player.getWindow().getDecorView(), RateUsDialog.class));
		TestSupport.click(player, player.getString(R.string.dialog_rateus_later));
		assertNull(TestSupport.find(player.getWindow().getDecorView(), RateUsDialog.class));
		// No intent was started, so "later" only closes the dialog.
		assertNull(shadowOf(player).getNextStartedActivity());
	}

	@Test
	public void wordLengthSettingChangesTheCluesAndPersists() throws Exception
	{
		// By default each clue ends with its word length in brackets.
		assertNotNull(TestSupport.findText(player.getWindow().getDecorView(), "Seat with a back (5)"));
		choose(player, R.string.menu_settings);
		CheckBox showWordLength = (CheckBox) TestSupport.findText(player.getWindow().getDecorView(), player.getString(R.string.settings_showwordlength));
		// Unticking the box and saving turns the lengths off; the restart below checks that the
		// choice was stored.
		showWordLength.setChecked(false);
		TestSupport.click(player, player.getString(R.string.settings_save));
		player.finish();
		TestSupport.leave(player);

		TestSupport.resetApp();
		Activity home = TestSupport.launchToHome();
		TestSupport.click(home, home.getString(R.string.home_continue));
		PlayerActivity again = (PlayerActivity) TestSupport.next(home);
		assertNotNull(TestSupport.findText(again.getWindow().getDecorView(), "Seat with a back"));
		assertNull(TestSupport.findText(again.getWindow().getDecorView(), "Seat with a back (5)"));

		// on a device in a language with no default of its own the choice holds as well
		RuntimeEnvironment.setQualifiers("+de");
		// With the device set to a German locale, the stored choice must still hold after another
		// restart.
		again.finish();
		TestSupport.leave(again);
		TestSupport.resetApp();
		home = TestSupport.launchToHome();
		TestSupport.click(home, home.getString(R.string.home_continue));
		again = (PlayerActivity) TestSupport.next(home);
		assertNull(TestSupport.findText(again.getWindow().getDecorView(), "Seat with a back (5)"));
	}

	@Test
	public void backClosesTheDialogThenTheClueListThenTheDrawerThenTheScreen() throws Exception
	{
		HorizontalScrollView strip = TestSupport.find(player.getWindow().getDecorView(), HorizontalScrollView.class);
		// An upward drag on the clue strip opens the clue list, which the later assertion checks
		// through descriptionOpen.
		TestSupport.gesture(strip, 100, 20, 100, -40);
		TestSupport.idle(500);
		// The hint dialog and the drawer are both opened on top of the open clue list.
		TestSupport.click(player, player.getString(R.string.footer_hint));
		TestSupport.click(player, player.getString(R.string.menu));
		assertTrue(player.descriptionView.descriptionOpen);
		assertNotNull(TestSupport.find(player.getWindow().getDecorView(), HintDialog.class));

		player.onBackPressed();
		// The first back removes every dialog and leaves the clue list and drawer open.
		assertNull(TestSupport.find(player.getWindow().getDecorView(), BaseDialog.class));
		assertTrue(player.descriptionView.descriptionOpen);
		player.onBackPressed();
		// 500 ms lets the clue list finish closing before its state is checked.
		TestSupport.idle(500);
		assertFalse(player.descriptionView.descriptionOpen);
		assertTrue(player.isDrawerOpen());
		player.onBackPressed();
		assertFalse(player.isDrawerOpen());
		// Closing the drawer does not end the screen; only the fourth back does.
		assertFalse(player.isFinishing());
		player.onBackPressed();
		assertTrue(player.isFinishing());
	}
}
