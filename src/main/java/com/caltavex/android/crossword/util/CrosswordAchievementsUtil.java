/*
 * Computes the progress text and the localized strings for each crossword achievement.
 * getAchievementProgress maps an achievement id to a target and a progress count, reads the
 * AchievementData held in App's user data, and formats the result as "progress/target". Some
 * counts come from helpers in this class, which either cap a stored counter at the target or count
 * the entries in a per-language list of solves per level. The name and description are looked up
 * as string resources, using keys built from the achievement's name.
 */
package com.caltavex.android.crossword.util;

import com.caltavex.android.apps.App;
import com.caltavex.android.apps.general.Helper;
import com.caltavex.android.apps.model.Achievement;
import com.caltavex.android.apps.model.AchievementData;
import com.caltavex.android.apps.util.AchievementsUtil;

import java.util.ArrayList;

/**
 * This class is responsible for evaluating achievements.
 */

public class CrosswordAchievementsUtil extends AchievementsUtil
{
    /**
     * The switch on achievementId fills in the target and the progress; an id with no case keeps
     * progress 0 and target 1, which gives "0/1". When getTotalAchievementTarget is true, progress
     * is ignored and the target is printed twice, for example "20/20" for id 94.
     */
    @Override
    public String getAchievementProgress(int achievementId, boolean getTotalAchievementTarget)
    {
        String result = "";
        int progress = 0;
        int totalAchievementTarget = 1;

        // Read once and passed to the helpers that take it, so every count in one call comes from
        // the same AchievementData instance.
        AchievementData achievementData = App.getUserData().getAchievementData();

        switch (achievementId)
        {
            case 99: //Solved 10 times in each difficulty, Dutch
                totalAchievementTarget = 10;
                // Progress here is the number of difficulty levels in the Dutch list with at least
                // 10 solves, not a solve count: for levels [12, 10, 3] it is 2, shown as "2/10".
                progress = hasCompletedXinAllDifficultiesForLanguage(achievementData, 10, "nl");
                break;

            case 100: //Solved 10 times in each difficulty, French
                totalAchievementTarget = 10;
                // Counts levels the same way as the Dutch case, using the French list.
                progress = hasCompletedXinAllDifficultiesForLanguage(achievementData, 10, "fr");
                break;

            case 101: //Solved 10 times in each difficulty, English
                totalAchievementTarget = 10;
                progress = hasCompletedXinAllDifficultiesForLanguage(achievementData, 10, "en");
                break;

            // ===================
            // Puzzles solved achievements
            // ===================

            case 91: //Solved 1 puzzle
                totalAchievementTarget = 1;
                progress = getPuzzlesSolvedProgress(achievementData, 1);
                break;

            case 92: //Solved 1 alternate puzzle
                totalAchievementTarget = 1;
                progress = getAlternatePuzzlesSolvedProgress(achievementData, 1);
                break;

            case 93: //Solved 10 puzzles
                totalAchievementTarget = 10;
                progress = getPuzzlesSolvedProgress(achievementData, 10);
                break;

            case 94: //Solved 20 puzzles
                totalAchievementTarget = 20;
                progress = getPuzzlesSolvedProgress(achievementData, 20);
                break;

            case 95: //Solved 50 puzzles
                totalAchievementTarget = 50;
                progress = getPuzzlesSolvedProgress(achievementData, 50);
                break;

            case 96: //Solved 100 puzzles
                totalAchievementTarget = 100;
                progress = getPuzzlesSolvedProgress(achievementData, 100);
                break;

            case 97: //Solved 500 puzzles
                totalAchievementTarget = 500;
                progress = getPuzzlesSolvedProgress(achievementData, 500);
                break;

            case 98: //Solved 1000 puzzles
                totalAchievementTarget = 1000;
                progress = getPuzzlesSolvedProgress(achievementData, 1000);
                break;

            // ===================
            // Solved without hints achievements
            // ===================

            case 102: //Solved 1 without hints
                totalAchievementTarget = 1;
                progress = getHintsFreeSolvedProgress(achievementData, 1);
                break;
            case 103: //Solved 10 without hints
                totalAchievementTarget = 10;
                progress = getHintsFreeSolvedProgress(achievementData, 10);
                break;
            case 104: //Solved 50 without hints
                totalAchievementTarget = 50;
                progress = getHintsFreeSolvedProgress(achievementData, 50);
                break;

            // ===================
            // Purchase, share and sign in achievements
            // ===================

            case 105: //Purchased credits
                totalAchievementTarget = 1;
                // Flag-style achievements report progress of 0 or 1 against a target of 1.
                if (achievementData.hasPurchasedCredits())
                {
                    progress = 1;
                }
                break;
            case 106: //Shared a puzzle result
                totalAchievementTarget = 1;
                if (achievementData.hasSharedResult())
                {
                    progress = 1;
                }
                break;
            case 107: //Signed in
                totalAchievementTarget = 1;
                if (Helper.isUserRegistered())
                {
                    progress = 1;
                }
                break;

            // ===================
            // App usage achievements
            // ===================

            case 108: //Started the app 3 times.
                totalAchievementTarget = 3;
                progress = getAppStartedCount(achievementData, 3);
                break;
            case 109: //Played 1 hour of crosswords.
                // Each target for time played is sixty times the hours in its case comment.
                totalAchievementTarget = 60;
                progress = getTotalMinutesPlayed(achievementData, 60);
                break;
            case 110: //Played 2 hours of crosswords.
                totalAchievementTarget = 120;
                progress = getTotalMinutesPlayed(achievementData, 120);
                break;
            case 111: //Played 5 hours of crosswords.
                totalAchievementTarget = 300;
                progress = getTotalMinutesPlayed(achievementData, 300);
                break;
            case 112: //Played 10 hours of crosswords.
                totalAchievementTarget = 600;
                progress = getTotalMinutesPlayed(achievementData, 600);
                break;

            // ===================
            // Speed and daily achievements
            // ===================

            case 113: //Solved a puzzle within 15 minutes
                totalAchievementTarget = 1;
                if (achievementData.hasSolvedWithin15Minutes())
                {
                    progress = 1;
                }
                break;
            case 114: //Solved an alternate puzzle within 10 minutes
                totalAchievementTarget = 1;
                if (achievementData.solvedAlternateWithin10Minutes)
                {
                    progress = 1;
                }
                break;
            case 116: //Solved 5 puzzles in one day
                totalAchievementTarget = 5;
                progress = getPuzzlesSolvedInOneDay(5);
                break;
            case 117: //Solved 10 puzzles in one day
                totalAchievementTarget = 10;
                progress = getPuzzlesSolvedInOneDay(10);
                break;
            case 118: //Solved 20 puzzles in one day
                totalAchievementTarget = 20;
                progress = getPuzzlesSolvedInOneDay(20);
                break;
            case 119: //Solved 50 puzzles in one day
                totalAchievementTarget = 50;
                progress = getPuzzlesSolvedInOneDay(50);
                break;

            // ===================
            // Solve puzzles in all languages
            // ===================
            case 120: //Solve one in English
                totalAchievementTarget = 1;
                if (hasCompletedAPuzzleInLanguage(achievementData, "en"))
                {
                    progress = 1;
                }
                break;
            case 121: //Solve one in Dutch
                totalAchievementTarget = 1;
                if (hasCompletedAPuzzleInLanguage(achievementData, "nl"))
                {
                    progress = 1;
                }
                break;
            case 122: //Solve one in French
                totalAchievementTarget = 1;
                if (hasCompletedAPuzzleInLanguage(achievementData, "fr"))
                {
                    progress = 1;
                }
                break;
            case 123: //Solve all other achievements
                // The target is the size of the list that App returns, so it grows whenever
                // achievements are added to that list.
                totalAchievementTarget = App.getAchievements().size();
                progress = getCompletedAchievements();
                break;
        }
        if (getTotalAchievementTarget)
            result = totalAchievementTarget + "/" + totalAchievementTarget;
        else
            result = progress + "/" + totalAchievementTarget;

        return result;
    }

    /**
     * Builds the key "cw_achievement_" + name + "_title" and resolves it against the app context;
     * the description method below follows the same pattern with "_desc".
     */
    @Override
    public String getAchievementName(Achievement achievement)
    {
        String achievementResourceName = "cw_achievement_" + achievement.getName() + "_title";
        return Helper.GetResourceString(App.context(), achievementResourceName);
    }

    @Override
    public String getAchievementDescription(Achievement achievement)
    {
        String achievementResourceName = "cw_achievement_" + achievement.getName() + "_desc";
        return Helper.GetResourceString(App.context(), achievementResourceName);
    }

    /**
     * True only when all four variation counts reach progressTarget. Any single count below it
     * gives false. A value of 0 or less is always met.
     */
    public boolean hasCompletedNumberOfEachTypePuzzles(AchievementData achievementData, int progressTarget)
    {
        // All four checks run even after one fails, and the flag can only go from true to false.
        boolean achievementCompleted = true;

        if (achievementData.getClassicSolved() < progressTarget)
            achievementCompleted = false;
        if (achievementData.getBendSolved() < progressTarget)
            achievementCompleted = false;
        if (achievementData.getMazeSolved() < progressTarget)
            achievementCompleted = false;
        if (achievementData.getNumbersSolved() < progressTarget)
            achievementCompleted = false;

        return achievementCompleted;
    }

    /**
     * Splits progressTarget into four equal shares, caps each variation's count at its share and
     * sums the results, so one variation cannot fill the whole target. With progressTarget 10,
     * Math.round(2.5f) gives 3; counts of 5, 1, 3 and 0 become 3, 1, 3 and 0 for a result of 7,
     * and the largest possible result is 12.
     */
    protected int getPuzzlesSolvedPerVariationProgress(AchievementData achievementData, int progressTarget)
    {
        int targetPerVariation = Math.round(progressTarget * 0.25f);

        int classicScore = achievementData.getClassicSolved();
        int bendScore = achievementData.getBendSolved();
        int mazeScore = achievementData.getMazeSolved();
        int numbersScore = achievementData.getNumbersSolved();

        // Capping before summing keeps an overfull variation from covering another variation's
        // share.
        if (classicScore > targetPerVariation) classicScore = targetPerVariation;
        if (bendScore > targetPerVariation) bendScore = targetPerVariation;
        if (mazeScore > targetPerVariation) mazeScore = targetPerVariation;
        if (numbersScore > targetPerVariation) numbersScore = targetPerVariation;

        return classicScore + bendScore + mazeScore + numbersScore;
    }

    /**
     * Returns the hint-free solve count capped at progressTarget: with a target of 10, a count of
     * 14 gives 10 and a count of 7 gives 7.
     */
    protected int getHintsFreeSolvedProgress(AchievementData achievementData, int progressTarget)
    {
        int result = 0;

        if (achievementData.getPuzzlesSolvedWithoutHintsCount() > progressTarget)
            result = progressTarget;
        else
            result = achievementData.getPuzzlesSolvedWithoutHintsCount();

        return result;
    }

    /**
     * Applies the same cap as getHintsFreeSolvedProgress to the timed-solve count.
     */
    protected int getTimedSolved(AchievementData achievementData, int progressTarget)
    {
        int result = 0;

        if (achievementData.getTimedSolved() > progressTarget)
            result = progressTarget;
        else
            result = achievementData.getTimedSolved();

        return result;
    }

    /**
     * Applies the same cap to the count of timed puzzles solved without skips.
     */
    protected int getNoSkipSolvedCount(AchievementData achievementData, int progressTarget)
    {
        int result = 0;

        if (achievementData.getTimedPuzzlesSolvedWithoutSkipsCount() > progressTarget)
            result = progressTarget;
        else
            result = achievementData.getTimedPuzzlesSolvedWithoutSkipsCount();

        return result;
    }

    /**
     * True once the normal-puzzle count reaches progressTarget; equality counts, so 10 solves meet
     * a target of 10.
     */
    public boolean hasCompletedNumberOfNormalPuzzles(AchievementData achievementData, int progressTarget)
    {
        boolean achievementCompleted = false;

        if (achievementData.getNrNormalPuzzlesSolved() >= progressTarget)
            achievementCompleted = true;

        return achievementCompleted;
    }


    /**
     * Picks the per-level solve list for the language code, compared ignoring case; a code other
     * than en, nl or fr, or a null list, gives false. Otherwise any level with more than zero
     * solves makes the result true, and the loop keeps scanning without changing it.
     */
    public boolean hasCompletedAPuzzleInLanguage(AchievementData achievementData, String language)
    {
        boolean achievementCompleted = false;

        ArrayList<Integer> amountCompletedList = null;

        if (language.equalsIgnoreCase("en"))
        {
            amountCompletedList = achievementData.puzzlesSolvedPerLevelEnglish;
        }
        else if (language.equalsIgnoreCase("nl"))
        {
            amountCompletedList = achievementData.puzzlesSolvedPerLevelDutch;
        }
        else if (language.equalsIgnoreCase("fr"))
        {
            amountCompletedList = achievementData.puzzlesSolvedPerLevelFrench;
        }

        if (amountCompletedList != null)
        {
            for (int i = 0; i < amountCompletedList.size(); i++)
            {
                if (amountCompletedList.get(i) > 0)
                {
                    achievementCompleted = true;
                }
            }
        }

        return achievementCompleted;
    }

    /**
     * Uses the same language-to-list choice as hasCompletedAPuzzleInLanguage but returns a count:
     * the number of levels with at least requiredVictories solves, or 0 for an unknown code or a
     * null list. With requiredVictories 10 and levels [10, 9, 25], the result is 2.
     */
    public int hasCompletedXinAllDifficultiesForLanguage(AchievementData achievementData, int requiredVictories, String language)
    {
        int completedAmount = 0;

        ArrayList<Integer> amountCompletedList = null;

        if (language.equalsIgnoreCase("en"))
        {
            amountCompletedList = achievementData.puzzlesSolvedPerLevelEnglish;
        }
        else if (language.equalsIgnoreCase("nl"))
        {
            amountCompletedList = achievementData.puzzlesSolvedPerLevelDutch;
        }
        else if (language.equalsIgnoreCase("fr"))
        {
            amountCompletedList = achievementData.puzzlesSolvedPerLevelFrench;
        }

        if (amountCompletedList != null)
        {
            for (int i = 0; i < amountCompletedList.size(); i++)
            {
                if (amountCompletedList.get(i) >= requiredVictories)
                {
                    completedAmount++;
                }
            }
        }

        return completedAmount;
    }

    /**
     * Adds the hint-free solve count and the timed no-skip count before comparing, so counts of 3
     * and 2 together meet a target of 5.
     */
    @Override
    public boolean hasCompletedNumberOfPuzzlesWithoutHints(AchievementData achievementData, int progressTarget)
    {
        boolean achievementCompleted = false;

        if (achievementData.getPuzzlesSolvedWithoutHintsCount() + achievementData.getTimedPuzzlesSolvedWithoutSkipsCount()  >= progressTarget)
            achievementCompleted = true;

        return achievementCompleted;
    }

}
