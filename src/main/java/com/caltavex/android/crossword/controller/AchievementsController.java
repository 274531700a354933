/*
 * Awards achievements and announces them in sequence. checkAchievements tests each achievement the
 * user does not yet have against a condition chosen by its id, using the stored achievement data
 * and the number of puzzles finished in the last 24 hours. It then unlocks the secret achievement
 * only when every other achievement is held, saves the list and, after a short delay, passes the
 * new ones to processNewAchievements. That method shows one toast at a time, granting credits to
 * registered users and starting the next toast when the previous animation ends.
 * unlockSecretAchievement unlocks id 115 on its own, since the switch has no case for it.
 */
package com.caltavex.android.crossword.controller;

import android.animation.Animator;
import android.widget.RelativeLayout;

import com.caltavex.android.apps.App;
import com.caltavex.android.apps.general.Helper;
import com.caltavex.android.apps.listener.AnimationEndListener;
import com.caltavex.android.apps.model.Achievement;
import com.caltavex.android.apps.model.AchievementData;
import com.caltavex.android.apps.model.PuzzleHeader;
import com.caltavex.android.apps.view.AchievementToast;
import com.caltavex.android.apps.view.playerscreen.SpecialAchievementOverlay;
import com.caltavex.android.crossword.R;
import com.caltavex.android.crossword.activity.DrawerActivity;
import com.caltavex.android.crossword.util.CrosswordAchievementsUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class AchievementsController {

    public void checkAchievements() {
        // Prepare a list to keep track of which new achievements
        // were earned, as we'll show a notification for each.
        ArrayList<Achievement> earnedAchievements = new ArrayList<Achievement>();

        //for countFinishedToday
        Date referenceDate = new Date();
        // A copy of the finished-puzzle values is counted once, before the loop, because several
        // cases compare against it.
        ArrayList<PuzzleHeader> finishedPuzzles = new ArrayList<PuzzleHeader>(App.getUserData().getFinishedPuzzlesValues());
        int numberOfFinishedPuzzlesToday = countFinishedToday(finishedPuzzles, referenceDate);

        // Remembered rather than decided in the switch, because its condition depends on the
        // results of the whole pass.
        Achievement secretAchievement = null;
        AchievementData achievementData = App.getUserData().getAchievementData();

        CrosswordAchievementsUtil crosswordAchievementsUtil = new CrosswordAchievementsUtil();

        if (App.getAchievements() != null) {
            for (Achievement achievement : App.getAchievements()) {

                // If the achievement is already earned by the user, skip it.
                if (achievement.isAchievedByUser()) continue;

                // Acts as a flag: it stays 0 unless the case for this id sets it to 1. Ids without
                // a case, such as 115, are never awarded here.
                int check = 0;

                switch (achievement.getId()) {
                    case 123: //secret achievement
                        secretAchievement = achievement;
                        break;
                    case 91:
                        if (crosswordAchievementsUtil.hasCompletedNumberOfNormalPuzzles(achievementData, 1)) {
                            check = 1;
                        }
                        break;
                    case 92:
                        if (achievementData.getTimedSolved() >= 1) {
                            check = 1;
                        }
                        break;
                    case 93:
                        if (crosswordAchievementsUtil.hasCompletedNumberOfNormalPuzzles(achievementData, 10)) {
                            check = 1;
                        }
                        break;
                    case 94:
                        if (crosswordAchievementsUtil.hasCompletedNumberOfNormalPuzzles(achievementData, 20)) {
                            check = 1;
                        }
                        break;
                    case 95:
                        if (crosswordAchievementsUtil.hasCompletedNumberOfNormalPuzzles(achievementData, 50)) {
                            check = 1;
                        }
                        break;
                    case 96:
                        if (crosswordAchievementsUtil.hasCompletedNumberOfNormalPuzzles(achievementData, 100)) {
                            check = 1;
                        }
                        break;
                    case 97:
                        if (crosswordAchievementsUtil.hasCompletedNumberOfNormalPuzzles(achievementData, 500)) {
                            check = 1;
                        }
                        break;
                    case 98:
                        if (crosswordAchievementsUtil.hasCompletedNumberOfNormalPuzzles(achievementData, 1000)) {
                            check = 1;
                        }
                        break;

                    case 99:
                        //nl
                        if (crosswordAchievementsUtil.hasCompletedXinAllDifficultiesForLanguage(achievementData, 10,"nl") == 5) {
                            check = 1;
                        }
                        break;
                    case 100:
                        //fr
                        if (crosswordAchievementsUtil.hasCompletedXinAllDifficultiesForLanguage(achievementData, 10,"fr") == 5) {
                            check = 1;
                        }
                        break;
                    case 101:
                        //en
                        if (crosswordAchievementsUtil.hasCompletedXinAllDifficultiesForLanguage(achievementData, 10,"en") == 2) {
                            check = 1;
                        }
                        break;
                    case 102:
                        if (crosswordAchievementsUtil.hasCompletedNumberOfPuzzlesWithoutHints(achievementData, 1)) {
                            check = 1;
                        }
                        break;
                    case 103:
                        if (crosswordAchievementsUtil.hasCompletedNumberOfPuzzlesWithoutHints(achievementData, 10)) {
                            check = 1;
                        }
                        break;
                    case 104:
                        if (crosswordAchievementsUtil.hasCompletedNumberOfPuzzlesWithoutHints(achievementData, 50)) {
                            check = 1;
                        }
                        break;
                    case 105:
                        if (achievementData.hasPurchasedCredits()) {
                            check = 1;
                        }
                        break;
                    case 106:
                        if (achievementData.hasSharedResult()) {
                            check = 1;
                        }
                        break;
                    case 107: // is registered on caltavex account
                        if (App.getUserData().getEmail() != null){
                            check = 1;
                        }
                        break;
                    case 108: // app started 3 times
                        // "> 2" means the third start qualifies; StartActivity counts a start
                        // through appStarted each time loading completes.
                        if (achievementData.getTimesAppStarted() > 2) {
                            check = 1;
                        }
                        break;
                    case 109://1 hour playing
                        if (achievementData.isPlayedMoreThanAnHour()) {
                            check = 1;
                        }
                        break;
                    case 110://2 hour playing
                        if (achievementData.isPlayedMoreThanTwoHour()) {
                            check = 1;
                        }
                        break;
                    case 111://3 hour playing
                        if (achievementData.isPlayedMoreThanThreeHour()) {
                            check = 1;
                        }
                        break;
                    case 112://10 hour playing
                        if (achievementData.isPlayedMoreThanTenHour()) {
                            check = 1;
                        }
                        break;
                    case 113:
                        if (achievementData.solvedClassicWithin15Minutes) {
                            check = 1;
                        }
                        break;
                    case 114:
                        if (achievementData.solvedAlternateWithin10Minutes) {
                            check = 1;
                        }
                        break;
                    case 116:
                        //5 today finished
                        if (numberOfFinishedPuzzlesToday >= 5) {
                            check = 1;
                        }
                        break;
                    case 117:
                        //10 today finished
                        if (numberOfFinishedPuzzlesToday >= 10) {
                            check = 1;
                        }
                        break;
                    case 118:
                        //20 today finished
                        if (numberOfFinishedPuzzlesToday >= 20) {
                            check = 1;
                        }
                        break;
                    case 119:
                        //50 today finished
                        if (numberOfFinishedPuzzlesToday >= 50) {
                            check = 1;
                        }
                        break;
                    case 120: // Solved 1 puzzle in EN
                        if (crosswordAchievementsUtil.hasCompletedAPuzzleInLanguage(achievementData, "en")) {
                            check = 1;
                        }
                        break;
                    case 121: // Solved 1 puzzle in NL
                        if (crosswordAchievementsUtil.hasCompletedAPuzzleInLanguage(achievementData, "nl")) {
                            check = 1;
                        }
                        break;
                    case 122: // Solved 1 puzzle in FR
                        if (crosswordAchievementsUtil.hasCompletedAPuzzleInLanguage(achievementData, "fr")) {
                            check = 1;
                        }
                        break;
                }
                if (check == 1) {
                    // The achievement was earned, so set the flag
                    // and add it to the new achievements list.
                    achievement.setAchievedByUser(true);
                    earnedAchievements.add(achievement);
                }
            }

            // This runs after the loop has marked this pass's awards, so an achievement earned
            // just now already counts toward the secret one. Since 115 is only set by
            // unlockSecretAchievement, the secret one cannot unlock before it.
            if (secretAchievement != null && !secretAchievement.isAchievedByUser()) {
                boolean unlockSecretAchievement = true;
                for (Achievement a : App.getAchievements()) {
                    //if one of achievements is not unlocked yet
                    if (!a.isAchievedByUser() && (a.getId() != secretAchievement.getId())) {
                        unlockSecretAchievement = false;
                        break;
                    }
                }
                if (unlockSecretAchievement) {
                    secretAchievement.setAchievedByUser(true);
                    earnedAchievements.add(secretAchievement);
                }
            }


            if (earnedAchievements.size() > 0) {
                // Saved before the toasts are shown, so the awards are stored even if the display
                // is interrupted.
                App.saveAchievements();

                // App.context() must be the crossword DrawerActivity for this cast, and its layout
                // must contain generic_main.
                final RelativeLayout homeView = ((DrawerActivity) App.context()).findViewById(R.id.generic_main);

                // Show the new achievements slightly delayed
                homeView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        processNewAchievements(homeView, earnedAchievements);
                    }
                }, 500);
            }
        }
    }

    /**
     * The list is used as a queue and is emptied as it is consumed, so callers hand over a list
     * they no longer need. An empty list ends the chain.
     */
    private void processNewAchievements(final RelativeLayout homeView, final ArrayList<Achievement> newAchievements) {
        if(newAchievements.size() > 0) {
            final Achievement achievement = newAchievements.get(0);
            newAchievements.remove(0);

            if(Helper.isUserRegistered()) {
                // Credits are only added for registered users, e.g. 40 held + 25 on unlock = 65,
                // saved at once; unregistered users see the toast without the reward.
                int creditsOnUnlock = achievement.getCreditsOnUnlock();
                int credits = App.getUserData().getCredits() + creditsOnUnlock;
                App.getUserData().setCredits(credits);
                App.saveUserData();
            }

            final AchievementToast achievementToast = new AchievementToast(App.context(), achievement, new CrosswordAchievementsUtil());
            homeView.addView(achievementToast);

            playAchievementSound();

            // Each toast removes itself when its animation ends and then triggers the next one, so
            // toasts never overlap.
            achievementToast.setListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    achievementToast.bringToFront();
                    homeView.removeView(achievementToast);
                    processNewAchievements(homeView, newAchievements);
                }
            });
            achievementToast.start();
        }
    }

    /**
     * Counts a rolling 24-hour window, not the calendar day: at 10:00, a puzzle last played
     * yesterday at 11:00 (23 h ago) counts, one from yesterday at 09:00 (25 h ago) does not. A
     * last-played date later than referenceDate gives a negative difference and is also counted.
     */
    private int countFinishedToday(ArrayList<PuzzleHeader> finishedPuzzles, Date referenceDate) {
        long oneDay = TimeUnit.DAYS.toMillis(1);
        int count = 0;

        for (PuzzleHeader ph : finishedPuzzles){
            if((referenceDate.getTime() - ph.getLastPlayedDate().getTime()) < oneDay)
                count++;
        }
        return count;
    }

    /**
     * Function will unlock secret achievement and inform user about it.
     */
    public void unlockSecretAchievement() {
        // Kept as a list so the single award can reuse the queue-based toast display in
        // processNewAchievements.
        ArrayList<Achievement> earnedAchievements = new ArrayList<Achievement>();
        final RelativeLayout homeView = App.context().findViewById(R.id.generic_main);
        for (Achievement achievement : App.getAchievements()) {

            // If the achievement is already earned by the user, skip it.
            if (achievement.isAchievedByUser())
                continue;

            // Nothing happens unless id 115 is present and not yet achieved, so a second call does
            // nothing.
            if (achievement.getId() == 115) {
                App.playSound(Helper.GetResourceRawID(App.context(), "achievement_gong"));
                SpecialAchievementOverlay overlay = new SpecialAchievementOverlay();
                homeView.addView(overlay);
                // The home view and then the overlay are raised so the overlay draws above the
                // rest of the screen.
                Helper.bringViewToFront(homeView);
                Helper.bringViewToFront(overlay);
                //unlock the achievement
                achievement.setAchievedByUser(true);
                earnedAchievements.add(achievement);
                App.saveAchievements();
                // Show the new achievement slightly delayed
                homeView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        processNewAchievements(homeView, earnedAchievements);
                    }
                }, 100);
            }
        }
    }

    private void playAchievementSound() {
        App.playSound(R.raw.achievement_gong);
    }
}
