package com.caltavex.android.crossword.activity;

import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caltavex.android.apps.App;
import com.caltavex.android.apps.general.CaltavexResourceManager;
import com.caltavex.android.apps.general.Helper;
import com.caltavex.android.apps.view.tutorial.TutorialDialog;
import com.caltavex.android.crossword.R;
import com.caltavex.android.crossword.controller.AchievementsController;
import com.caltavex.android.crossword.model.CrosswordTutorialGetter;
import com.caltavex.android.crossword.view.dialog.SettingsDialog;
import com.caltavex.android.crossword.view.tutorial.CrosswordTutorialDialog;

/**
 * A screen of the crossword with the drawer menu: home, new puzzle, my puzzles and the settings
 * beside the framework's entries. It checks the achievements through achievementsController each
 * time it comes to the front.
 */
public class DrawerActivity extends com.caltavex.android.apps.activity.DrawerActivity
{
	public AchievementsController achievementsController = new AchievementsController();

	/** The tutorial section that the menu's tutorial shows on this screen. */
	protected int tutorialSection = CrosswordTutorialGetter.crosswordTutorials.tutorial_homescreen.ordinal();

	@Override
	protected void addMenuItems(LinearLayout menu)
	{
		addMenuItem(menu, R.string.menu_home, new Runnable()
		{
			@Override
			public void run()
			{
				openScreen(MainActivity.class);
			}
		});
		addMenuItem(menu, R.string.menu_newpuzzle, new Runnable()
		{
			@Override
			public void run()
			{
				openScreen(NewPuzzleActivity.class);
			}
		});
		addMenuItem(menu, R.string.menu_mypuzzles, new Runnable()
		{
			@Override
			public void run()
			{
				openScreen(MyPuzzlesActivity.class);
			}
		});
		addMenuItem(menu, R.string.menu_settings, new Runnable()
		{
			@Override
			public void run()
			{
				mainView.addView(new SettingsDialog());
			}
		});
		super.addMenuItems(menu);
	}

	/**
	 * Makes this the app's current screen and tracks it; false when the app lost its state and
	 * starts again (see checkState), and this screen must not build itself.
	 */
	protected boolean enterScreen(String screenName)
	{
		App.setContext(this);
		if (!checkState())
			return false;

		App.trackScreenName(screenName);
		return true;
	}

	/** Each screen that comes to the front shows the achievements earned since the last check. */
	@Override
	protected void onResume()
	{
		super.onResume();
		achievementsController.checkAchievements();
	}

	private void openScreen(Class<?> screen)
	{
		if (screen != getClass())
			startActivity(new Intent(this, screen).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	@Override
	public void triggerTutorial()
	{
		TutorialDialog.selectedTutorial = tutorialSection;
		mainView.addView(new CrosswordTutorialDialog(new CrosswordTutorialGetter()));
	}

	/**
	 * The generic layout with a header of the menu button and the title, and under it a scrolling
	 * column that the screen fills.
	 */
	protected LinearLayout setGenericContent(int title)
	{
		setContentView(R.layout.generic);
		checkLayout();

		int headerHeight = Math.round(Helper.getScreenSize().x * 0.125f);
		LinearLayout header = new LinearLayout(this);
		header.setBackgroundColor(Helper.getColor("029640"));
		header.setGravity(Gravity.CENTER_VERTICAL);
		mainView.addView(header, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, headerHeight));

		TextView menuButton = new TextView(this);
		menuButton.setBackgroundResource(R.drawable.button_menu);
		menuButton.setText(R.string.menu);
		menuButton.setGravity(Gravity.CENTER);
		menuButton.setTextColor(Color.WHITE);
		menuButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Helper.getFontSize(Helper.FontType.B4));
		menuButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				openDrawer();
			}
		});
		header.addView(menuButton, new LinearLayout.LayoutParams(headerHeight, headerHeight));

		header.addView(Helper.createTextView(this, getText(title), Color.WHITE, Helper.FontType.B8));

		ScrollView scrollView = new ScrollView(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.topMargin = headerHeight;
		mainView.addView(scrollView, params);

		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		int padding = Math.round(Helper.getScreenSize().x * 0.05f);
		content.setPadding(padding, padding, padding, padding);
		scrollView.addView(content);
		return content;
	}

	/** A wide button of a screen's column. */
	protected Button addScreenButton(LinearLayout content, String label, View.OnClickListener listener)
	{
		Button button = new Button(this);
		button.setText(label);
		button.setTextColor(Color.WHITE);
		button.setBackgroundColor(Helper.getColor("029640"));
		button.setTypeface(CaltavexResourceManager.getBoldFont());
		button.setOnClickListener(listener);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.bottomMargin = Math.round(Helper.getScreenSize().x * 0.03f);
		content.addView(button, params);
		return button;
	}

	/** A line of text of a screen's column. */
	protected TextView addText(LinearLayout content, String text, Helper.FontType fontType)
	{
		TextView textView = Helper.createTextView(this, text, Color.DKGRAY, fontType);
		content.addView(textView);
		return textView;
	}
}
