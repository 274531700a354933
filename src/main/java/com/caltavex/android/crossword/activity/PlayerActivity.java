/*
 * Runs the crossword player screen: it derives layout heights from the screen size, then, once the
 * root layout has run its posted task, builds a header, a footer and a square puzzle view. Only
 * when the puzzle view reports the puzzle loaded does it add the description strip, the keyboard
 * (plus an info panel in viewer mode), select the first word, save and start the timer. The height
 * fields are shared by all the add methods. The timer is paused and the puzzle saved on pause, on
 * finishing, and when the drawer or tutorial opens; closing them restarts it from the saved play
 * time.
 */
package com.caltavex.android.crossword.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.caltavex.android.apps.App;
import com.caltavex.android.apps.general.Helper;
import com.caltavex.android.apps.general.Settings;
import com.caltavex.android.apps.listener.HeaderListener;
import com.caltavex.android.apps.listener.PlayerHeaderListener;
import com.caltavex.android.apps.listener.PuzzleViewListener;
import com.caltavex.android.apps.model.PuzzleHeader;
import com.caltavex.android.apps.view.dialog.ContactUsDialog;
import com.caltavex.android.apps.view.dialog.IncorrectValuesDialog;
import com.caltavex.android.apps.view.dialog.OpinionDialog;
import com.caltavex.android.apps.view.dialog.RateUsDialog;
import com.caltavex.android.apps.view.tutorial.TutorialDialog;
import com.caltavex.android.crossword.R;
import com.caltavex.android.crossword.model.Crossword;
import com.caltavex.android.crossword.model.CrosswordTutorialGetter;
import com.caltavex.android.crossword.view.playerscreen.DescriptionView;
import com.caltavex.android.crossword.view.playerscreen.PlayerHeaderView;
import com.caltavex.android.crossword.view.playerscreen.PuzzleFooterView;
import com.caltavex.android.crossword.view.playerscreen.PuzzlePlayerView;
import com.caltavex.android.crossword.view.playerscreen.PuzzleViewerFooterView;
import com.caltavex.android.crossword.view.playerscreen.PuzzleViewerInfoPanel;
import com.caltavex.android.crossword.view.playerscreen.keyboard.CrosswordAnagramKeyboard;
import com.caltavex.android.crossword.view.playerscreen.keyboard.CrosswordKeyboard;
import com.caltavex.android.crossword.view.playerscreen.keyboard.CrosswordNormalKeyboard;
import com.caltavex.android.crossword.view.tutorial.CrosswordTutorialDialog;

public class PlayerActivity extends DrawerActivity
{
	/**
	 * Pixel sizes set in init from the screen width; footerHeight is later replaced by the footer
	 * view's own height.
	 */
	private int screenHeight, screenWidth, timeToStart, playerHeight;
	private int keyboardHeight, footerHeight, descriptionHeight;
	/**
	 * Set only after the puzzle loads, so it stays null until then.
	 */
	public  CrosswordKeyboard keyboardView;
	public PlayerHeaderView headerView = null;

	public PuzzlePlayerView puzzlePlayerView;
	public PuzzleFooterView footerView;
	/**
	 * Comes from the intent extras, or from the loaded crossword when there are no extras.
	 */
	public boolean isAnagramMode;
	public boolean isViewerMode = false;
	private final boolean isPaused=false;
    public DescriptionView descriptionView;
    public PuzzleViewerInfoPanel infoPanel;
    /**
     * Kept so updatePlayerLayout and addDescriptionView work on the same params object.
     */
    private RelativeLayout.LayoutParams descriptionViewParams;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		App.setContext(this);
		// When checkState returns false, onCreate stops here and none of the views are built.
		if(!checkState())
			return;

        init();

        mainView = findViewById(R.id.generic_main);

		// Posting delays the build until mainView runs its queued task on the UI thread;
		// removeAllViews first clears what the generic layout put there.
		mainView.post(new Runnable()
		{
			@Override
			public void run()
			{
			   mainView.removeAllViews();

			   InitScreenSize();

				// With no extras both modes stay false, and PuzzleLoaded then takes the anagram
				// flag from the crossword itself.
				Bundle extras = getIntent().getExtras();
				if(extras != null)
				{
					isAnagramMode = extras.getBoolean("isAnagramMode");
					isViewerMode = extras.getBoolean("isViewer");
				}

	            // Order matters: addPlayerView reads the header height, and its load callback
	            // calls into the footer, so both must exist first.
	            addPlayerHeaderView();
	            
	            addFooterView();

	            addPlayerView();
	            
			} //end run
	    });
		
		

	} //end onCreate
	
	
	private void init()
	{

        App.trackScreenName("game-board-screen");
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        System.gc();

        setContentView(R.layout.generic);
        checkLayout();

		screenWidth = Helper.getScreenSize().x;
		screenHeight = Helper.getScreenSize().y;
  
		// Example with a 1080×1920 screen: keyboard round(402.948)=403, description
		// round(166.968)=167, footer 135, so playerHeight = 1920 − 270 − 403 − 167 = 1080.
		keyboardHeight = Math.round(screenWidth * 0.3731f);
    	descriptionHeight = Math.round(screenWidth * 0.1546f);
    	
    	footerHeight = Math.round(screenWidth * 0.125f);
    	// The footer height is subtracted twice here; this value is fixed before addFooterView
    	// replaces footerHeight.
    	playerHeight = screenHeight - (footerHeight*2) - keyboardHeight - descriptionHeight;
    

	}
	
	public void addFooterView()
	{				
		// Both footer types get the same listener; its hint callback does nothing and reset clears
		// the puzzle.
		if(!isViewerMode)
			footerView = new PuzzleFooterView(this);

		else
			footerView = new PuzzleViewerFooterView(this);


		footerView.AddPlayerListener(new PlayerHeaderListener()
		{	
			@Override
			public void HintButtonClick()
			{
			}
			@Override
			public void ResetButtonClick()
			{
				// reset puzzle.
				puzzlePlayerView.resetPuzzle();
			}
		});

		// Later y positions use this measured height, but playerHeight keeps the estimate from
		// init.
		footerHeight = footerView.getFooterHeight();

		mainView.addView(footerView);
					
	} //end addFooterView



	private void addPlayerHeaderView()
	{
        headerView = new PlayerHeaderView();
		// Added before the player view so its header height is ready for the player's top margin.
		mainView.addView(headerView);

		//add listener
		headerView.addListener(new HeaderListener()
		{
			@Override
			public void MenuButtonClick()
			{
				// Goes through the overridden openDrawer, which pauses the timer and saves first.
				openDrawer();
			}

			@Override
			public void BackButtonClick()
			{
				finish();
			}
		});
		
		headerView.addPlayerHeaderListener(new PlayerHeaderListener()
		{
			@Override
			public void HintButtonClick()
			{
			}

			@Override
			public void ResetButtonClick()
			{
				puzzlePlayerView.resetPuzzle();
			}
		});
	}
	
	private void addPlayerView()
	{
		puzzlePlayerView = new PuzzlePlayerView(this, null);

		// The grid is a square, screenWidth on each side, pushed below the header by its top
		// margin; params is final so the load callback can set it again.
		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
		puzzlePlayerView.setLayoutParams(params);
		//add margin

		final int yPos = headerView.getHeaderHeight();
		params.setMargins(0, yPos, 0, 0);
		mainView.addView(puzzlePlayerView);

		puzzlePlayerView.setListener(new PuzzleViewListener()
		{
			@Override
			public void PuzzleLoaded()
			{
				final Crossword crossword = puzzlePlayerView.controller.getCrossword();
				Bundle extras = getIntent().getExtras();

				// With extras the intent's flag overrides the crossword's; without them the
				// crossword's stored flag is adopted; a null crossword changes neither.
				if(crossword != null && extras != null)
					crossword.isAnagramMode = isAnagramMode;
				else if(crossword != null && extras == null)
					isAnagramMode = crossword.isAnagramMode;

				//add margin
				params.setMargins(0, yPos, 0, 0);

				addDescriptionView(crossword);

			
				if(!isViewerMode)
				    addKeyboardView(crossword,false);
				
				else
				{
					addKeyboardView(crossword,true);
					addInfoPanel(crossword);
				}
				
		    	// Needs a loaded crossword with at least one word, since it selects
		    	// wordList.get(0) directly.
		    	puzzlePlayerView.controller.SelectWord(puzzlePlayerView.controller.getCrossword().wordList.get(0), false, true);
		    	
		    	// Viewer mode skips this, so its keyboard layout is not fitted to the selected
		    	// word.
		    	if(!isViewerMode)
			    	keyboardView.updateKeyboardLayout(puzzlePlayerView.controller.currentWord.content);

				footerView.SetButtons();
				footerView.SetGameView(puzzlePlayerView);
                if(headerView != null)
                {
                    headerView.SetPlayerView(puzzlePlayerView);
                    if(Settings.showTimer && !isViewerMode)
                        headerView.startTimer(puzzlePlayerView.getTimePlayed());

                }

                // Saving right after load writes the header's current play time into the puzzle.
                savePuzzle();

				checkForTutorial();
			}
			@Override
			public void PuzzleFinished()
			{
				// Stops the timer and update thread and saves, the same steps as onPause.
				Pause();
			
			}
    });

		puzzlePlayerView.start(this);
		
	}

    private void addDescriptionView(Crossword crossword)
    {
        // The description view gets the player height, its own height and the keyboard's top y as
        // its bounds.
        descriptionView = new DescriptionView(this, playerHeight, descriptionHeight, screenHeight - footerHeight - keyboardHeight, crossword, mainView);
        descriptionViewParams = new RelativeLayout.LayoutParams(screenWidth, descriptionHeight);
        descriptionView.SetFooterView(footerView);
 
            // This first top margin is the keyboard top; updatePlayerLayout below moves it to
            // header height plus screenWidth, just under the grid.
            descriptionViewParams.setMargins(0, screenHeight - footerHeight - keyboardHeight, 0, 0);

       
        descriptionView.setLayoutParams(descriptionViewParams);
        descriptionView.SetController(puzzlePlayerView.controller);
        puzzlePlayerView.controller.SetFieldSize(playerHeight);

        mainView.addView(descriptionView);
        updatePlayerLayout();
        
        puzzlePlayerView.controller.SetDescriptionView(descriptionView);
        puzzlePlayerView.controller.SetPlayerView(puzzlePlayerView);
    }

	private void addKeyboardView(Crossword crossword, boolean isViewer)
	{

		if(!isAnagramMode)
		   keyboardView = new CrosswordNormalKeyboard(keyboardHeight, crossword,isViewer);
		else
			keyboardView = new CrosswordAnagramKeyboard(keyboardHeight, crossword,isViewer);
		
		// Keyboard top sits footerHeight plus keyboardHeight above the bottom; with 1920, 135 and
		// 403 that is y = 1382.
		int y =  screenHeight - footerHeight - keyboardHeight;
		keyboardView.setY(y);

		mainView.addView(keyboardView);

		// Keyboard and description view hold references to each other, so both links are set here.
		descriptionView.SetKeyboard(keyboardView);		
		keyboardView.SetDescriptionView(descriptionView);
		
	}
	
	private void addInfoPanel(Crossword crossword)
	{
		
		 // Looks up the finished-puzzle record by crossword id; the panel takes the keyboard's y
		 // and is added after it, so it is drawn over it.
		 PuzzleHeader puzzle = App.getUserData().getFinishedPuzzle(crossword.getId());
		
		 infoPanel =  new PuzzleViewerInfoPanel(App.context(),keyboardHeight, puzzle, crossword);
		 infoPanel.setY(screenHeight - footerHeight - keyboardHeight);  
		 
		 mainView.addView(infoPanel);
		 
	}
	

	@Override
	public void onBackPressed()
	{	
		// Back press handles one layer at a time: newest dialog, then open description, then
		// drawer, and only then finishes.
		if(isDialogOpen())
		{
            closeNewestDialog();
		} 
		else if(descriptionView != null && descriptionView.descriptionOpen)
		{
            descriptionView.CloseDescription(250, true, false);
		}
		else if(isDrawerOpen())
			closeDrawer();
		else
		{
			System.gc();
			// Dialogs are checked again before finishing, after the gc call.
			if(!isDialogOpen())
				finish();
		}

			// Runs in every branch, so even closing a dialog stops the controller's update thread.
			stopAnimations();
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();

		// Low-profile system UI is set again on each resume.
		this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		
		// The viewer never starts a timer, so it is not resumed there.
		if(headerView != null && !isViewerMode)
    		headerView.resumeTimer();  
     	

	}
	
	@Override
	protected void onSaveInstanceState(Bundle bundle)
	{
		super.onSaveInstanceState(bundle);
	}

	@Override
	public void onPause()   
	{
	   super.onPause();

       Pause();

	}

	private void stopAnimations()
	{  
		// Guards cover onPause arriving before the posted runnable or the load callback has built
		// the views.
		if(puzzlePlayerView != null && puzzlePlayerView.controller != null)
		    puzzlePlayerView.controller.stopUpdateThread();
	}

	private void savePuzzle()
	{
		if(puzzlePlayerView != null)
		{
            // Copies the header's elapsed time into the puzzle view before saving; the header
            // already exists whenever the player view does.
            puzzlePlayerView.setTimePlayed(headerView.getTimePlayed());
			puzzlePlayerView.savePuzzle();
		}
	}
	
	public void puzzleCompleted(Crossword crossword)
	{
        // The completed screen starts while this activity finishes, carrying the timer value, hint
        // count, language, level and, under "timed", the anagram flag.
        finish();

		App.trackAction("puzzle-end", "success");

		Intent myIntent = new Intent(PlayerActivity.this, PuzzleCompletedActivity.class);

		myIntent.putExtra("timervalue", headerView.getTimePlayed());
		myIntent.putExtra("hintsused", crossword.getHintsUsedCount());
		myIntent.putExtra("language", crossword.language);

		myIntent.putExtra("timed", crossword.isAnagramMode);
		myIntent.putExtra("level", Integer.valueOf(crossword.level));

		startActivity(myIntent);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}
	

	@Override
	public void onStart()
	{
		super.onStart();

		// Locking the drawer closed stops swipes from opening it while playing; the menu button
		// still opens it through openDrawer, and onStop unlocks it again.
		DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		drawerLayout.setFocusableInTouchMode(false);
	}

	@Override
	public void onStop()
	{
		DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		super.onStop();
	}

	private void Pause()
	{
		// Order: pause the timer, stop the update thread, then save, so the saved time is the
		// paused value.
		if(headerView != null)
			headerView.pauseTimer();
					
		stopAnimations();
		savePuzzle();
	}
	
	@Override
	public void openOpinionDialog()
	{
		OpinionDialog opinionDialog = new OpinionDialog(ratingListener);
		mainView.addView(opinionDialog);
	}

	@Override
	public void openContactDialog()
	{
		ContactUsDialog contactDialog = new ContactUsDialog();
		mainView.addView(contactDialog);
	}

	@Override
	public void openRateUsDialog()
	{
		RateUsDialog rateUsDialog = new RateUsDialog();
		mainView.addView(rateUsDialog);
	}
	
	/**
	 * Sets the grid's top to the header height and the description's top to header height plus
	 * screenWidth, so the description sits directly under the square grid.
	 */
	public void updatePlayerLayout()
	{
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)puzzlePlayerView.getLayoutParams();
		params.setMargins(0, headerView.getHeaderHeight(), 0, 0);
		puzzlePlayerView.setLayoutParams(params);
		
		RelativeLayout.LayoutParams descriptionParams = (RelativeLayout.LayoutParams)descriptionView.getLayoutParams();
		descriptionParams.setMargins(0, headerView.getHeaderHeight()+screenWidth, 0, 0);
		descriptionView.setLayoutParams(descriptionParams);
	}
	
	 public void showFilledButWrongDialog()
	 {
		 // The dialog gets the controller so it can act on the puzzle's state.
		 IncorrectValuesDialog incorrectDialog = new IncorrectValuesDialog(puzzlePlayerView.controller);	 
		 mainView.addView(incorrectDialog);	 
	 }

    @Override
    public void triggerTutorial()
    {
        // The tutorial to show is stored as an enum ordinal in TutorialDialog's static field,
        // chosen by the mode.
        if(!isAnagramMode)
            TutorialDialog.selectedTutorial = CrosswordTutorialGetter.crosswordTutorials.tutorial_classicmode.ordinal();
        else
            TutorialDialog.selectedTutorial = CrosswordTutorialGetter.crosswordTutorials.tutorial_anagrammode.ordinal();

        // closedTutorial restarts the timer from the puzzle's stored play time, stored here.
        headerView.pauseTimer();
        savePuzzle();
        CrosswordTutorialDialog dialog= new CrosswordTutorialDialog(new CrosswordTutorialGetter());
        ((RelativeLayout)findViewById(R.id.generic_main)).addView(dialog);

    }
    @Override
    public void closedTutorial()
    {
        // Mirrors the start condition in PuzzleLoaded: no timer in viewer mode or with the timer
        // setting off.
        if(Settings.showTimer && !isViewerMode)
            headerView.startTimer(puzzlePlayerView.getTimePlayed());
    }

    @Override
    public void closeDrawer()
    {
        // While a tutorial is open the timer stays paused; closedTutorial restarts it instead.
        // As at the start, the viewer and the timer setting off run no timer.
        if(!TutorialDialog.tutorialOpen && Settings.showTimer && !isViewerMode)
            headerView.startTimer(puzzlePlayerView.getTimePlayed());

        super.closeDrawer();
    }

    @Override
    public void openDrawer()
    {
        // closeDrawer restarts the timer from the puzzle's stored play time, stored here.
        headerView.pauseTimer();
        savePuzzle();
        super.openDrawer();
    }
    /**
     * Called at the end of PuzzleLoaded; its body is empty, so no tutorial opens on its own.
     */
    public void checkForTutorial()
    {
    }
}
