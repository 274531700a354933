/*
 * Builds the player's top bar as a horizontal row: a square menu button, a text column for the
 * title and level, the timer text and a square back button. Menu and back clicks are passed to
 * every registered HeaderListener in the order they were added. The timer keeps the milliseconds
 * played before the current run in timePlayed and the uptime at which that run began in
 * runningSince, so the total is worked out on demand rather than counted up. A Runnable on the
 * main looper redraws the total once a second while the timer runs. startTimer must come first:
 * resumeTimer does nothing until it has been called.
 */
package com.caltavex.android.crossword.view.playerscreen;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltavex.android.apps.App;
import com.caltavex.android.apps.general.Helper;
import com.caltavex.android.apps.general.Settings;
import com.caltavex.android.apps.listener.HeaderListener;
import com.caltavex.android.apps.listener.PlayerHeaderListener;
import com.caltavex.android.crossword.R;
import com.caltavex.android.crossword.model.Crossword;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The player's top bar: the menu button, the puzzle's title and level, the timer and the back
 * button. The timer counts the time played in milliseconds while it runs.
 */
public class PlayerHeaderView extends LinearLayout
{
	/**
	 * One eighth of the screen width, used for the bar's height and for both sides of each button;
	 * a 1080 px wide screen gives 135 px.
	 */
	private final int headerHeight;
	private final TextView titleView;
	private final TextView difficultyView;
	private final TextView timerView;
	private final ArrayList<HeaderListener> listeners = new ArrayList<HeaderListener>();
	private final ArrayList<PlayerHeaderListener> playerHeaderListeners = new ArrayList<PlayerHeaderListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private PuzzlePlayerView playerView;

	/**
	 * Milliseconds played up to the start of the current run, or the whole total while paused.
	 */
	private long timePlayed = 0;
	/**
	 * SystemClock.uptimeMillis() when the current run began; it is only read while timerRunning is
	 * true.
	 */
	private long runningSince = 0;
	/**
	 * Set by the first startTimer and never cleared, so resumeTimer can tell a paused timer from
	 * one that was never started.
	 */
	private boolean timerStarted = false;
	private boolean timerRunning = false;

	/**
	 * Shows the current total and queues itself one second later; pauseTimer and runTimer take it
	 * off the queue with removeCallbacks.
	 */
	private final Runnable tick = new Runnable()
	{
		@Override
		public void run()
		{
			timerView.setText(formatTime(getTimePlayed()));
			// Reposting only while running means a paused timer stops redrawing after at most one
			// more tick.
			if (timerRunning)
				handler.postDelayed(this, 1000);
		}
	};

	public PlayerHeaderView()
	{
		super(App.context());
		headerHeight = Math.round(Helper.getScreenSize().x * 0.125f);
		setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, headerHeight));
		setBackgroundColor(Helper.getColor("029640"));
		setGravity(Gravity.CENTER_VERTICAL);

		addButton(R.drawable.button_menu, R.string.menu).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				for (HeaderListener listener : listeners)
					listener.MenuButtonClick();
			}
		});

		LinearLayout texts = new LinearLayout(getContext());
		texts.setOrientation(LinearLayout.VERTICAL);
		// Zero width with weight 1 gives the text column all the width the two buttons and the
		// timer leave free.
		addView(texts, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		titleView = addText(texts, Helper.FontType.B8);
		difficultyView = addText(texts, Helper.FontType.N6);

		timerView = addText(this, Helper.FontType.B8);
		// Settings.showTimer is read once, here; a hidden timer still counts, only its text is not
		// shown.
		timerView.setVisibility(Settings.showTimer ? View.VISIBLE : View.GONE);

		addButton(R.drawable.button_back, R.string.back).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				for (HeaderListener listener : listeners)
					listener.BackButtonClick();
			}
		});
	}

	/** A round button with its word on it. */
	private TextView addButton(int image, int label)
	{
		TextView button = new TextView(getContext());
		button.setBackgroundResource(image);
		button.setText(label);
		button.setGravity(Gravity.CENTER);
		button.setTextColor(Color.WHITE);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Helper.getFontSize(Helper.FontType.B4));
		addView(button, new LinearLayout.LayoutParams(headerHeight, headerHeight));
		return button;
	}

	private TextView addText(LinearLayout parent, Helper.FontType fontType)
	{
		TextView text = Helper.createTextView(getContext(), "", Color.WHITE, fontType);
		text.setSingleLine(true);
		// Text is drawn at 80% of the font type's size so that two lines fit in the bar's height.
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, Helper.getFontSize(fontType) * 0.8f);
		parent.addView(text);
		return text;
	}

	/** "m:ss", or "h:mm:ss" from an hour on. */
	public static String formatTime(long milliseconds)
	{
		// Integer division drops the spare milliseconds: 3 725 999 ms becomes 3725 s, which prints
		// as "1:02:05", and 59 999 ms prints as "0:59".
		long seconds = milliseconds / 1000;
		if (seconds >= 3600)
			return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
		return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
	}

	public void addListener(HeaderListener listener)
	{
		listeners.add(listener);
	}

	public void addPlayerHeaderListener(PlayerHeaderListener listener)
	{
		playerHeaderListeners.add(listener);
	}

	public void SetPlayerView(PuzzlePlayerView playerView)
	{
		this.playerView = playerView;
	}

	public void setPuzzleInfo(Crossword crossword)
	{
		titleView.setText(crossword.title);
	}

	public void setDifficulty(String level)
	{
		difficultyView.setText(getContext().getString(R.string.level, level));
	}

	public int getHeaderHeight()
	{
		return headerHeight;
	}

	/** Runs the timer from the given time played. */
	public void startTimer(long timePlayed)
	{
		// Overwrites any earlier total, so calling it again restarts the count from the given
		// value.
		this.timePlayed = timePlayed;
		timerStarted = true;
		runTimer();
	}

	public void pauseTimer()
	{
		if (timerRunning)
		{
			// This must run before timerRunning is cleared, because getTimePlayed adds the time
			// elapsed in the run only while that flag is true.
			timePlayed = getTimePlayed();
			timerRunning = false;
			handler.removeCallbacks(tick);
		}
	}

	/** Runs a started timer on after a pause. */
	public void resumeTimer()
	{
		if (timerStarted && !timerRunning)
			runTimer();
	}

	private void runTimer()
	{
		// Clears any tick still queued so that calling this twice never leaves two ticks
		// repeating.
		handler.removeCallbacks(tick);
		runningSince = SystemClock.uptimeMillis();
		timerRunning = true;
		// Running the tick directly shows the total at once instead of a second later, and queues
		// the following tick.
		tick.run();
	}

	public long getTimePlayed()
	{
		// Example: with timePlayed 10 000, runningSince 50 000 and uptime now 53 500, the result
		// is 13 500 ms. Uptime stops in deep sleep, so that time is not counted.
		return timerRunning ? timePlayed + SystemClock.uptimeMillis() - runningSince : timePlayed;
	}
}
