package com.caltavex.android.crossword;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.caltavex.android.apps.App;
import com.caltavex.android.apps.view.tutorial.TutorialDialog;
import com.caltavex.android.crossword.activity.PlayerActivity;
import com.caltavex.android.crossword.general.CrosswordSettings;
import com.caltavex.android.crossword.view.playerscreen.keyboard.KeyboardKey;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import gameserver.GameServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app as a user does: from the launcher intent, through the screens each one starts.
 * App keeps its state in static fields, which outlive a test in Robolectric, so every test
 * starts from a fresh App.
 */
public final class TestSupport
{
	private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<Activity, ActivityController<? extends Activity>>();

	/** Clears App's state, as a new process of the app would have it, and the server's. */
	public static void resetApp() throws Exception
	{
		for (String name : new String[] { "users", "results", "userLog" })
		{
			Field field = GameServer.class.getDeclaredField(name);
			field.setAccessible(true);
			Object state = field.get(null);
			if (state instanceof Map)
				((Map<?, ?>) state).clear();
			else
				((Collection<?>) state).clear();
		}
		controllers.clear();
		for (String name : new String[] { "userData", "stock", "freeStock", "achievements" })
			set(name, null);
		set("storeLoaded", false);
		set("globalAverages", new HashMap<String, Long>());
		App.isAppClosing = false;
		CrosswordSettings.showWordLength = true;
		TutorialDialog.tutorialOpen = false;
		((Collection<?>) get("pendingLoads")).clear();
		((Collection<?>) get("appListeners")).clear();
	}

	private static void set(String name, Object value) throws Exception
	{
		Field field = App.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	private static Object get(String name) throws Exception
	{
		Field field = App.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}

	/** Starts the launcher screen through the launcher intent, as Android does. */
	public static Activity launch() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return start(intent);
	}

	/** Starts the activity an intent names. */
	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) throws Exception
	{
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
		Activity activity = controller.get();
		controllers.put(activity, controller);
		idle(100);
		render(activity);
		return activity;
	}

	/** Takes a screen out of the foreground, as Android does when it finishes or another covers it. */
	public static void leave(Activity activity)
	{
		ActivityController<? extends Activity> controller = controllers.get(activity);
		controller.pause().stop();
		if (activity.isFinishing())
			controller.destroy();
		idle(100);
	}

	/**
	 * Draws the screen as the display would; Robolectric does not draw views by itself.
	 */
	public static Bitmap render(Activity activity)
	{
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Lets the main looper run for that many milliseconds. */
	public static void idle(long milliseconds)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(milliseconds));
	}

	/** Starts the screen that the given one asked for, or returns null when it asked for none. */
	public static Activity next(Activity from) throws Exception
	{
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null ? null : start(intent);
	}

	/** Launches the app and waits for its loading to open the home screen. */
	public static Activity launchToHome() throws Exception
	{
		Activity start = launch();
		idle(3000);
		return next(start);
	}

	/** Clicks the clickable view that shows this text or holds a view that does. */
	public static void click(Activity activity, String text)
	{
		View view = findText(activity.getWindow().getDecorView(), text);
		while (!view.isClickable())
			view = (View) view.getParent();
		view.performClick();
	}

	/** From home through the new puzzle screen, as a user chooses: language, mode, start. */
	public static PlayerActivity newPuzzle(Activity home, String language, boolean anagram) throws Exception
	{
		click(home, home.getString(R.string.new_puzzle));
		Activity newPuzzle = next(home);
		click(newPuzzle, newPuzzle.getString(anagram ? R.string.newpuzzle_anagram : R.string.newpuzzle_classic));
		click(newPuzzle, language);
		click(newPuzzle, newPuzzle.getString(R.string.newpuzzle_start));
		return (PlayerActivity) next(newPuzzle);
	}

	/** A finger's gesture on a view: down at the first point, moves, up at the last. */
	public static void gesture(View view, float... xy)
	{
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
		for (int i = 2; i < xy.length; i += 2)
			view.dispatchTouchEvent(MotionEvent.obtain(time, time + i, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + xy.length, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
		idle(100);
	}

	/** Taps a cell of the grid. */
	public static void tapCell(PlayerActivity player, int x, int y)
	{
		RectF rect = new RectF(player.puzzlePlayerView.controller.GetCellRect(x, y));
		gesture(player.puzzlePlayerView, rect.centerX(), rect.centerY());
	}

	/** Taps the keys of these letters (or the key named, such as ij) on the keyboard. */
	public static void type(PlayerActivity player, String... keys)
	{
		for (String value : keys)
		{
			for (KeyboardKey key : player.keyboardView.currentKeys)
			{
				if (key.keyValue.equalsIgnoreCase(value) && (key.enabled || !player.isAnagramMode))
				{
					gesture(player.keyboardView, key.keyRect.exactCenterX(), key.keyRect.exactCenterY());
					break;
				}
			}
		}
	}

	/** The letters in the cells of a row or column, from one cell to another; . for empty. */
	public static String letters(PlayerActivity player, int x1, int y1, int x2, int y2)
	{
		StringBuilder letters = new StringBuilder();
		for (int x = x1, y = y1; x <= x2 && y <= y2; x += (x2 > x1 ? 1 : 0), y += (y2 > y1 ? 1 : 0))
		{
			String value = player.puzzlePlayerView.controller.getCrossword().grid.cellAt(x, y).filledValue;
			letters.append(value == null ? "." : value);
			if (x1 == x2 && y1 == y2 || x == x2 && y == y2)
				break;
		}
		return letters.toString();
	}

	/** The first view of that type under a view, depth first, or null. */
	public static <T extends View> T find(View root, Class<T> type)
	{
		if (type.isInstance(root))
			return type.cast(root);
		if (root instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
			{
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** The first view under a view whose text is that text, or null. */
	public static View findText(View root, String text)
	{
		if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText()))
			return root;
		if (root instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
			{
				View found = findText(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
