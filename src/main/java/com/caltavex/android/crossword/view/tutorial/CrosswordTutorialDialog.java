package com.caltavex.android.crossword.view.tutorial;

import com.caltavex.android.apps.App;
import com.caltavex.android.apps.view.tutorial.TutorialDataGetter;
import com.caltavex.android.apps.view.tutorial.TutorialDialog;
import com.caltavex.android.crossword.activity.MyPuzzlesActivity;
import com.caltavex.android.crossword.model.CrosswordTutorialGetter;

/**
 * Tutorial dialog that adds a page-dependent button to the base swipe handling.
 */
public class CrosswordTutorialDialog extends TutorialDialog
{
    public CrosswordTutorialDialog(TutorialDataGetter tutorialGetter)
    {
        super(tutorialGetter);
    }

    /**
     * Visibility is recomputed on every swipe, so leaving that page or switching tutorial hides
     * the button again.
     */
    @Override
    public void updateOnSwipeComplete()
    {
        super.updateOnSwipeComplete();

        // The button is shown only on page index 3 of the my-puzzles tutorial
        descriptionView.setButtonVisibility(selectedTutorial == CrosswordTutorialGetter.crosswordTutorials.tutorial_mypuzzlescreen.ordinal() &&
                currentPageIndex == 3);
    }

    /** The button, shown on the my-puzzles screen only, opens its achievements tab. */
    @Override
    protected void callToAction()
    {
        super.callToAction();
        ((MyPuzzlesActivity) App.context()).showTab(MyPuzzlesActivity.TAB_ACHIEVEMENTS);
    }
}
