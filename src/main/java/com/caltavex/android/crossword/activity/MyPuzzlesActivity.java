/*
 * Screen with three tabs that share one tabContent column: showTab clears it and rebuilds the
 * puzzles, achievements or statistics list from App data each time. The intent extras level, timed
 * and opentab set the starting state. The statistics buttons change level and timed and then
 * redraw the same tab. Puzzle buttons hand the chosen puzzle id to App and open PlayerActivity,
 * finished ones with the viewer flag.
 */
package com.caltavex.android.crossword.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.caltavex.android.apps.App;
import com.caltavex.android.apps.general.Helper;
import com.caltavex.android.apps.model.Achievement;
import com.caltavex.android.apps.model.PuzzleHeader;
import com.caltavex.android.apps.model.StatisticsData;
import com.caltavex.android.crossword.R;
import com.caltavex.android.crossword.model.CrosswordTutorialGetter;
import com.caltavex.android.crossword.util.CrosswordAchievementsUtil;
import com.caltavex.android.crossword.view.playerscreen.PlayerHeaderView;

/**
 * The user's puzzles (in progress to continue, finished to view), achievements and statistics, a
 * tab each. The opentab extra chooses the tab; level and timed the statistics shown.
 */
public class MyPuzzlesActivity extends DrawerActivity
{
	public static final String TAB_PUZZLES = "puzzles";
	public static final String TAB_ACHIEVEMENTS = "achievements";
	public static final String TAB_STATISTICS = "statistics";
	/**
	 * Number of level buttons in the statistics tab, numbered 1 to LEVELS.
	 */
	private static final int LEVELS = 5;

	private LinearLayout tabContent;
	/**
	 * level and timed choose which statistics are shown. They persist across tab switches, so
	 * going back to the statistics tab keeps the last choice.
	 */
	private int level = 1;
	private boolean timed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (!enterScreen("my-puzzles-screen"))
			return;

		// Set after enterScreen so the menu's tutorial opens this screen's section instead of the
		// home one.
		tutorialSection = CrosswordTutorialGetter.crosswordTutorials.tutorial_mypuzzlescreen.ordinal();
		LinearLayout content = setGenericContent(R.string.menu_mypuzzles);

		LinearLayout tabs = new LinearLayout(this);
		content.addView(tabs);
		addTab(tabs, R.string.mypuzzles_puzzles, TAB_PUZZLES);
		addTab(tabs, R.string.mypuzzles_achievements, TAB_ACHIEVEMENTS);
		addTab(tabs, R.string.mypuzzles_statistics, TAB_STATISTICS);

		tabContent = new LinearLayout(this);
		tabContent.setOrientation(LinearLayout.VERTICAL);
		content.addView(tabContent);

		Intent intent = getIntent();
		// Missing extras keep the field defaults, level 1 and classic mode.
		level = intent.getIntExtra("level", level);
		timed = intent.getBooleanExtra("timed", timed);
		String tab = intent.getStringExtra("opentab");
		showTab(tab == null ? TAB_PUZZLES : tab);
	}

	private void addTab(LinearLayout tabs, int label, final String tab)
	{
		Button button = new Button(this);
		button.setText(label);
		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showTab(tab);
			}
		});
		// Zero width with weight 1 splits the row evenly among the tabs.
		tabs.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
	}

	public void showTab(String tab)
	{
		// Clearing first lets showTab be called again, as addChoice does, without stacking a
		// second copy of the tab.
		tabContent.removeAllViews();
		// Any value other than the achievements or statistics names, including null or an unknown
		// string, falls back to the puzzles tab.
		if (TAB_ACHIEVEMENTS.equals(tab))
			showAchievements();
		else if (TAB_STATISTICS.equals(tab))
			showStatistics();
		else
			showPuzzles();
	}

	/** Puzzles in progress continue where they were left; finished ones open in the viewer. */
	private void showPuzzles()
	{
		addText(tabContent, getString(R.string.mypuzzles_current), Helper.FontType.B8);
		for (final PuzzleHeader header : App.getUserData().getCurrentPuzzlesValues())
		{
			addScreenButton(tabContent, describe(header) + " - " + header.getPercentage() + "%", new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The id is stored in App before PlayerActivity starts; no id travels in the
					// intent.
					App.setCurrentItemId(header.getId());
					startActivity(new Intent(MyPuzzlesActivity.this, PlayerActivity.class));
				}
			});
		}

		addText(tabContent, getString(R.string.mypuzzles_finished), Helper.FontType.B8);
		for (final PuzzleHeader header : App.getUserData().getFinishedPuzzlesValues())
		{
			addScreenButton(tabContent, describe(header) + " - " + PlayerHeaderView.formatTime(header.getTimePlayed()), new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					App.setCurrentItemId(header.getId());
					Intent intent = new Intent(MyPuzzlesActivity.this, PlayerActivity.class);
					// isAnagramMode follows the puzzle's timed flag, so a timed puzzle reopens in
					// the anagram player.
					intent.putExtra("isAnagramMode", header.isTimed());
					intent.putExtra("isViewer", true);
					startActivity(intent);
				}
			});
		}
	}

	private String describe(PuzzleHeader header)
	{
		// For example, a timed level 3 puzzle in language "en" reads as the level string for 3,
		// then EN, then the anagram label.
		return getString(R.string.level, String.valueOf(header.getLevel())) + " " + header.getLanguage().toUpperCase() + " " + getString(header.isTimed() ? R.string.newpuzzle_anagram : R.string.newpuzzle_classic);
	}

	private void showAchievements()
	{
		CrosswordAchievementsUtil achievementsUtil = new CrosswordAchievementsUtil();
		for (Achievement achievement : App.getAchievements())
		{
			// Earned achievements get a check mark before their name.
			addText(tabContent, (achievement.isAchievedByUser() ? "\u2713 " : "") + achievementsUtil.getAchievementName(achievement), Helper.FontType.B8);
			addText(tabContent, achievementsUtil.getAchievementDescription(achievement), Helper.FontType.N6);
			addText(tabContent, achievementsUtil.getAchievementProgress(achievement.getId(), achievement.isAchievedByUser()), Helper.FontType.N6);
		}
	}

	/** The figures of one level and mode; the buttons choose them. */
	private void showStatistics()
	{
		LinearLayout levels = new LinearLayout(this);
		tabContent.addView(levels);
		// Each level button keeps the current mode, and the button for the current level is
		// disabled.
		for (int i = 1; i <= LEVELS; i++)
			addChoice(levels, String.valueOf(i), i, timed, i == level);

		LinearLayout modes = new LinearLayout(this);
		tabContent.addView(modes);
		// The mode buttons keep the current level, and the button for the current mode is
		// disabled.
		addChoice(modes, getString(R.string.newpuzzle_classic), level, false, !timed);
		addChoice(modes, getString(R.string.newpuzzle_anagram), level, true, timed);

		StatisticsData statistics = App.getStatistics(level, timed);
		addText(tabContent, getString(R.string.level, String.valueOf(level)) + " - " + getString(timed ? R.string.newpuzzle_anagram : R.string.newpuzzle_classic), Helper.FontType.B8);
		addText(tabContent, getString(R.string.statistics_solved, statistics.solvedCount), Helper.FontType.N8);
		addText(tabContent, getString(R.string.statistics_best, PlayerHeaderView.formatTime(statistics.bestTime)), Helper.FontType.N8);
		addText(tabContent, getString(R.string.statistics_average, PlayerHeaderView.formatTime(statistics.averageTime)), Helper.FontType.N8);
		addText(tabContent, getString(R.string.statistics_global, PlayerHeaderView.formatTime(statistics.globalAverageTime)), Helper.FontType.N8);
	}

	private void addChoice(LinearLayout row, String label, final int choiceLevel, final boolean choiceTimed, boolean selected)
	{
		Button button = new Button(this);
		button.setText(label);
		// The selected choice is disabled, so it cannot be clicked again and it shows which choice
		// is active.
		button.setEnabled(!selected);
		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				level = choiceLevel;
				timed = choiceTimed;
				// Redrawing the statistics tab rebuilds both button rows, so the disabled button
				// moves to the new choice.
				showTab(TAB_STATISTICS);
			}
		});
		row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
	}
}
