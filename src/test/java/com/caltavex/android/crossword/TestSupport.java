package com.caltavex.android.crossword;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.caltavex.android.apps.App;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collection;
import java.util.HashMap;

import org.robolectric.Robolectric;

/**
 * Runs the app as a user does: from the launcher intent, through the screens each one starts.
 * App keeps its state in static fields, which outlive a test in Robolectric, so every test
 * starts from a fresh App.
 */
public final class TestSupport
{
	/** Clears App's state, as a new process of the app would have it. */
	public static void resetApp() throws Exception
	{
		for (String name : new String[] { "userData", "stock", "freeStock", "achievements", "context" })
			set(name, null);
		set("storeLoaded", false);
		set("globalAverages", new HashMap<String, Long>());
		App.isAppClosing = false;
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
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle(100);
		return activity;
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
