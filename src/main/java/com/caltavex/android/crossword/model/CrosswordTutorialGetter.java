/*
 * Supplies the crossword app's tutorial content to the TutorialDataGetter base class, one section
 * per constant of crosswordTutorials. A section index is matched against enum ordinals. The title
 * key is resolved to localized text through Helper.GetResourceString. The body, subheader and
 * image entries come back as raw name arrays. In every section those three arrays have the same
 * length and line up by position, so slide i pairs body i, subheader i and image i. An index
 * matching no constant yields an empty title and empty arrays rather than an exception.
 */
package com.caltavex.android.crossword.model;

import com.caltavex.android.apps.App;
import com.caltavex.android.apps.general.Helper;
import com.caltavex.android.apps.view.tutorial.TutorialDataGetter;

public class CrosswordTutorialGetter extends TutorialDataGetter {

    /**
     * Declaration order defines the section indices (tutorial_homescreen is 0,
     * tutorial_creditsscreen is 5), so reordering or inserting constants changes which content
     * every index selects.
     */
    public enum crosswordTutorials {
        tutorial_homescreen,
        tutorial_newpuzzlescreen,
        tutorial_classicmode,
        tutorial_anagrammode,
        tutorial_mypuzzlescreen,
        tutorial_creditsscreen
    }

    @Override
    public int totalTutorials() {
        // Six constants give a count of 6, so the valid indices are 0 through 5.
        return crosswordTutorials.values().length;
    }

    @Override
    public String getTutorialTitle(int index) {

        // The empty string doubles as the "no section matched" marker that the check below relies
        // on.
        String title = "";
        // Each branch compares against an ordinal, so a new enum constant gets no title until a
        // branch is added here and in the three array getters below.
        if (index == crosswordTutorials.tutorial_homescreen.ordinal()) {
            title = "homescreen_tutorial_sectiontitle";
        } else if (index == crosswordTutorials.tutorial_newpuzzlescreen.ordinal()) {
            title = "newpuzzlescreen_tutorial_sectiontitle";
        } else if (index == crosswordTutorials.tutorial_classicmode.ordinal()) {
            title = "classicmode_tutorial_sectiontitle";
        } else if (index == crosswordTutorials.tutorial_anagrammode.ordinal()) {
            title = "anagrammode_tutorial_sectiontitle";
        } else if (index == crosswordTutorials.tutorial_mypuzzlescreen.ordinal()) {
            title = "mycrossword_tutorial_sectiontitle";
        } else if (index == crosswordTutorials.tutorial_creditsscreen.ordinal()) {
            title = "creditscreen_tutorial_sectiontitle";
        }

        // Skips the resource lookup for an unmatched index such as 6 or -1, which falls through to
        // the empty-string return.
        if (!title.equalsIgnoreCase("")) {
            return Helper.GetResourceString(App.context(), title);
        }

        return "";
    }

    @Override
    public String[] getTutorialTexts(int index) {
        // An empty array, not null, is the result for an unmatched index, so callers can read its
        // length directly.
        String[] texts = {};

        // Same ordinal dispatch as getTutorialTitle; index 2, for example, selects the twelve
        // classic-mode body keys.
        if (index == crosswordTutorials.tutorial_homescreen.ordinal()) {
            texts = getHomeScreenTexts();
        } else if (index == crosswordTutorials.tutorial_newpuzzlescreen.ordinal()) {
            texts = getNewPuzzleScreenTexts();
        } else if (index == crosswordTutorials.tutorial_classicmode.ordinal()) {
            texts = getClassicModeTexts();
        } else if (index == crosswordTutorials.tutorial_anagrammode.ordinal()) {
            texts = getAnagramModeTexts();
        } else if (index == crosswordTutorials.tutorial_mypuzzlescreen.ordinal()) {
            texts = getMyPuzzleScreenTexts();
        } else if (index == crosswordTutorials.tutorial_creditsscreen.ordinal()) {
            texts = getCreditScreenTexts();
        }

        return texts;
    }

    @Override
    public String[] getTutorialImages(int index) {
        // Defaults to an empty array for an index outside 0 through 5, matching the other getters.
        String[] images = {};

        if (index == crosswordTutorials.tutorial_homescreen.ordinal()) {
            images = getHomeScreenImages();
        } else if (index == crosswordTutorials.tutorial_newpuzzlescreen.ordinal()) {
            images = getNewPuzzleScreenImages();
        } else if (index == crosswordTutorials.tutorial_classicmode.ordinal()) {
            images = getClassicModeImages();
        } else if (index == crosswordTutorials.tutorial_anagrammode.ordinal()) {
            images = getAnagramModeImages();
        } else if (index == crosswordTutorials.tutorial_mypuzzlescreen.ordinal()) {
            images = getMyPuzzleScreenImages();
        } else if (index == crosswordTutorials.tutorial_creditsscreen.ordinal()) {
            images = getCreditScreenImages();
        }

        return images;
    }

    @Override
    public String[] getTutorialSubHeaders(int index) {
        // Index 3, for example, returns the thirteen anagram-mode subheader keys, aligned position
        // by position with getTutorialTexts(3).
        String[] subHeaders = {};

        if (index == crosswordTutorials.tutorial_homescreen.ordinal()) {
            subHeaders = getHomeScreenSubHeaders();
        } else if (index == crosswordTutorials.tutorial_newpuzzlescreen.ordinal()) {
            subHeaders = getNewPuzzleScreenSubHeaders();
        } else if (index == crosswordTutorials.tutorial_classicmode.ordinal()) {
            subHeaders = getClassicModeSubHeaders();
        } else if (index == crosswordTutorials.tutorial_anagrammode.ordinal()) {
            subHeaders = getAnagramModeSubHeaders();
        } else if (index == crosswordTutorials.tutorial_mypuzzlescreen.ordinal()) {
            subHeaders = getMyPuzzleScreenSubHeaders();
        } else if (index == crosswordTutorials.tutorial_creditsscreen.ordinal()) {
            subHeaders = getCreditScreenSubHeaders();
        }

        return subHeaders;
    }

    /**
     * Four body keys; their order must stay in step with getHomeScreenSubHeaders and
     * getHomeScreenImages, which also hold four entries.
     */
    @Override
    protected String[] getHomeScreenTexts() {
        return new String[]{
                "homescreen_tutorial_newpuzzle_body",
                "homescreen_tutorial_continuepuzzle_body",
                "homescreen_tutorial_mycrossword_body",
                "homescreen_tutorial_creditbutton_body"};
    }

    @Override
    protected String[] getHomeScreenSubHeaders() {
        return new String[]{
                "homescreen_tutorial_newpuzzle_subheader",
                "homescreen_tutorial_continuepuzzle_subheader",
                "homescreen_tutorial_mycrossword_subheader",
                "homescreen_tutorial_creditbutton_subheader"};
    }

    /**
     * The fourth image, homescreen_tutorial_creditscreen, pairs with the creditbutton body and
     * subheader at the same position.
     */
    @Override
    protected String[] getHomeScreenImages() {
        return new String[]{
                "homescreen_tutorial_newpuzzle",
                "homescreen_tutorial_continuepuzzle",
                "homescreen_tutorial_mycrossword",
                "homescreen_tutorial_creditscreen"};
    }

    @Override
    protected String[] getNewPuzzleScreenTexts() {
        // Five entries, aligned with the five subheaders and five images of this section.
        return new String[]{
                "newpuzzlescreen_tutorial_gamemodes_body",
                "newpuzzlescreen_tutorial_difficulty_body",
                "newpuzzlescreen_tutorial_anagram1_body",
                "newpuzzlescreen_tutorial_anagram2_body",
                "newpuzzlescreen_tutorial_puzzlelanguages_body"};
    }

    @Override
    protected String[] getNewPuzzleScreenSubHeaders() {
        return new String[]{
                "newpuzzlescreen_tutorial_gamemodes_subheader",
                "newpuzzlescreen_tutorial_difficulty_subheader",
                "newpuzzlescreen_tutorial_anagram1_subheader",
                "newpuzzlescreen_tutorial_anagram2_subheader",
                "newpuzzlescreen_tutorial_puzzlelanguages_subheader"};

    }

    @Override
    protected String[] getNewPuzzleScreenImages() {
        // Image names here do not always follow the body-key stems (gamemode_anagram and
        // dropdown_languages), so each position has to be matched by order rather than by name.
        return new String[]{
                "newpuzzlescreen_tutorial_gamemodes",
                "newpuzzlescreen_tutorial_difficulty",
                "newpuzzlescreen_tutorial_gamemode_anagram",
                "newpuzzlescreen_tutorial_gamemode_anagram2",
                "newpuzzlescreen_tutorial_dropdown_languages"
        };
    }

    /**
     * Twelve body keys; the subheader and image arrays for this section also hold twelve in the
     * same order.
     */
    protected String[] getClassicModeTexts() {
        return new String[]{
                "classicmode_tutorial_howtoplay_body",
                "classicmode_tutorial_selectingsquares1_body",
                "classicmode_tutorial_selectingsquares2_body",
                "classicmode_tutorial_pinchandzoom_body",
                "classicmode_tutorial_definitionlist_body",
                "classicmode_tutorial_definitionnextprevious_body",
                "classicmode_tutorial_fulldefinition1_body",
                "classicmode_tutorial_fulldefinition2_body",
                "classicmode_tutorial_toolbarrestart_body",
                "classicmode_tutorial_toolbarhint_body",
                "classicmode_tutorial_toolbarnote_body",
                "classicmode_tutorial_toolbardirection_body"};
    }

    protected String[] getClassicModeSubHeaders() {
        return new String[]{
                "classicmode_tutorial_howtoplay_subheader",
                "classicmode_tutorial_selectingsquares1_subheader",
                "classicmode_tutorial_selectingsquares2_subheader",
                "classicmode_tutorial_pinchandzoom_subheader",
                "classicmode_tutorial_definitionlist_subheader",
                "classicmode_tutorial_definitionnextprevious_subheader",
                "classicmode_tutorial_fulldefinition1_subheader",
                "classicmode_tutorial_fulldefinition2_subheader",
                "classicmode_tutorial_toolbarrestart_subheader",
                "classicmode_tutorial_toolbarhint_subheader",
                "classicmode_tutorial_toolbarnote_subheader",
                "classicmode_tutorial_toolbardirection_subheader"};

    }

    /**
     * Twelve image names whose stems match the classic-mode body and subheader keys one for one.
     */
    protected String[] getClassicModeImages() {
        return new String[]{
                "classicmode_tutorial_howtoplay",
                "classicmode_tutorial_selectingsquares1",
                "classicmode_tutorial_selectingsquares2",
                "classicmode_tutorial_pinchandzoom",
                "classicmode_tutorial_definitionlist",
                "classicmode_tutorial_definitionnextprevious",
                "classicmode_tutorial_fulldefinition1",
                "classicmode_tutorial_fulldefinition2",
                "classicmode_tutorial_toolbarrestart",
                "classicmode_tutorial_toolbarhint",
                "classicmode_tutorial_toolbarnote",
                "classicmode_tutorial_toolbardirection"};
    }

    protected String[] getAnagramModeTexts() {
        // Thirteen entries: the classic-mode sequence with an extra howtoplay2 slide in second
        // position, so indices from the second slide on are one higher than in classic mode.
        return new String[]{
                "anagrammode_tutorial_howtoplay1_body",
                "anagrammode_tutorial_howtoplay2_body",
                "anagrammode_tutorial_selectingsquares1_body",
                "anagrammode_tutorial_selectingsquares2_body",
                "anagrammode_tutorial_pinchandzoom_body",
                "anagrammode_tutorial_definitionlist_body",
                "anagrammode_tutorial_definitionnextprevious_body",
                "anagrammode_tutorial_fulldefinition1_body",
                "anagrammode_tutorial_fulldefinition2_body",
                "anagrammode_tutorial_toolbarrestart_body",
                "anagrammode_tutorial_toolbarhint_body",
                "anagrammode_tutorial_toolbarnote_body",
                "anagrammode_tutorial_toolbardirection_body"};
    }

    protected String[] getAnagramModeSubHeaders() {
        // Must stay the same length and order as getAnagramModeTexts (thirteen entries).
        return new String[]{
                "anagrammode_tutorial_howtoplay1_subheader",
                "anagrammode_tutorial_howtoplay2_subheader",
                "anagrammode_tutorial_selectingsquares1_subheader",
                "anagrammode_tutorial_selectingsquares2_subheader",
                "anagrammode_tutorial_pinchandzoom_subheader",
                "anagrammode_tutorial_definitionlist_subheader",
                "anagrammode_tutorial_definitionnextprevious_subheader",
                "anagrammode_tutorial_fulldefinition1_subheader",
                "anagrammode_tutorial_fulldefinition2_subheader",
                "anagrammode_tutorial_toolbarrestart_subheader",
                "anagrammode_tutorial_toolbarhint_subheader",
                "anagrammode_tutorial_toolbarnote_subheader",
                "anagrammode_tutorial_toolbardirection_subheader"};
    }

    protected String[] getAnagramModeImages() {
        // Thirteen image names aligned with the anagram-mode body and subheader keys.
        return new String[]{
                "anagrammode_tutorial_howtoplay1",
                "anagrammode_tutorial_howtoplay2",
                "anagrammode_tutorial_selectingsquares1",
                "anagrammode_tutorial_selectingsquares2",
                "anagrammode_tutorial_pinchandzoom",
                "anagrammode_tutorial_definitionlist",
                "anagrammode_tutorial_definitionnextprevious",
                "anagrammode_tutorial_fulldefinition1",
                "anagrammode_tutorial_fulldefinition2",
                "anagrammode_tutorial_toolbarrestart",
                "anagrammode_tutorial_toolbarhint",
                "anagrammode_tutorial_toolbarnote",
                "anagrammode_tutorial_toolbardirection"};
    }

    @Override
    protected String[] getMyPuzzleScreenTexts() {
        // Seven body keys, aligned with the seven subheaders and seven images for this section.
        return new String[]{
                "mycrossword_tutorial_mypuzzles_body",
                "mycrossword_tutorial_continuepuzzle_body",
                "mycrossword_tutorial_achievements1_body",
                "mycrossword_tutorial_achievements2_body",
                "mycrossword_tutorial_statistics1_body",
                "mycrossword_tutorial_statistics2_body",
                "mycrossword_tutorial_statistics3_body"};
    }

    @Override
    protected String[] getMyPuzzleScreenSubHeaders() {
        return new String[]{
                "mycrossword_tutorial_mypuzzles_subheader",
                "mycrossword_tutorial_continuepuzzle_subheader",
                "mycrossword_tutorial_achievements1_subheader",
                "mycrossword_tutorial_achievements2_subheader",
                "mycrossword_tutorial_statistics1_subheader",
                "mycrossword_tutorial_statistics2_subheader",
                "mycrossword_tutorial_statistics3_subheader"};
    }

    @Override
    protected String[] getMyPuzzleScreenImages() {
        return new String[]{
                "mycrossword_tutorial_mypuzzles",
                "mycrossword_tutorial_continuepuzzle",
                "mycrossword_tutorial_achievements1",
                "mycrossword_tutorial_achievements2",
                "mycrossword_tutorial_statistics1",
                "mycrossword_tutorial_statistics2",
                "mycrossword_tutorial_statistics3"};
    }

    @Override
    protected String[] getCreditScreenTexts() {
        // Three body keys, the shortest section, aligned with three subheaders and three images.
        return new String[]{
                "creditscreen_tutorial_credits_body",
                "creditscreen_tutorial_puzzles_body",
                "creditscreen_tutorial_cost_body"};
    }

    @Override
    protected String[] getCreditScreenSubHeaders() {
        return new String[]{
                "creditscreen_tutorial_credits_subheader",
                "creditscreen_tutorial_puzzles_subheader",
                "creditscreen_tutorial_cost_subheader"};
    }

    @Override
    protected String[] getCreditScreenImages() {
        return new String[]{
                "creditscreen_tutorial_credits",
                "creditscreen_tutorial_puzzles",
                "creditscreen_tutorial_cost"};
    }

    // Call To Action messages that can be displayed for each specific body.
    // If empty string, then it is not displayed.
    @Override
    public String getCTAKey() {
        // Returns one fixed key whatever section or slide is showing; the key shares its stem with
        // the achievements2 body key of the my-puzzle section.
        return "mycrossword_tutorial_achievements2_cta";
    }
}
