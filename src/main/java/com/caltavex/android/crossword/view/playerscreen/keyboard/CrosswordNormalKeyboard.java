/*
 * Fills the base keyboard with a full letter layout, AZERTY for French and QWERTY otherwise,
 * followed by a backspace key at the end of the third row. The language comes from the app locale,
 * or from the puzzle when keyboardLayoutByPuzzle is set. Each layout first sets the three row
 * counts, which include empty slots. It then lets the Dutch check widen the third row before any
 * letter position is computed, since getKeyPosition centres rows by those counts.
 */
package com.caltavex.android.crossword.view.playerscreen.keyboard;

import com.caltavex.android.apps.general.Settings;
import com.caltavex.android.crossword.general.CrosswordSettings;
import com.caltavex.android.crossword.model.Crossword;

public class CrosswordNormalKeyboard extends CrosswordKeyboard{

    public CrosswordNormalKeyboard(int keyboardHeight, Crossword myCrossword, boolean empty)
    {
        super(keyboardHeight, myCrossword, empty);
    }

    public void updateKeyboardLayout(String word){
        currentWord = word;
        super.updateKeyboardLayout(word);

    }



    protected void updateCharacters(){
        super.updateCharacters();

        // The French check on either source picks AZERTY; every other language, Dutch included,
        // gets QWERTY.
        if(!CrosswordSettings.keyboardLayoutByPuzzle){
            if(Settings.getLocale().getLanguage().equalsIgnoreCase("fr")){
                addAZERTYKeyboard();
            }else{
                addQWERTYKeyboard();
            }
        }else{
            if(myCrossword.language.equalsIgnoreCase("fr")){
                addAZERTYKeyboard();
            }else{
                addQWERTYKeyboard();
            }
        }

        // Placed after the layout because thirdRowCount may have been raised for the Dutch key;
        // QWERTY puts backspace in column 8, or 9 with "ij".
        addCharacter(keyCode_backspace, getKeyPosition(2, thirdRowCount -1));
    }

    private void addQWERTYKeyboard(){
        // Counts hold spare slots: row 0 has 10 letters in 11 slots, and row 2 leaves column 0
        // empty with letters in columns 1 to 7 and backspace in column 8.
        firstRowCount = 11;
        secondRowCount = 9;
        thirdRowCount = 9;

        // Must follow the count assignments and precede the letters, as it changes thirdRowCount
        // and so the centring of row 2.
        checkForSpecialKeys();

        addCharacter("q", getKeyPosition(0, 0));
        addCharacter("w", getKeyPosition(0, 1));
        addCharacter("e", getKeyPosition(0, 2));
        addCharacter("r", getKeyPosition(0, 3));
        addCharacter("t", getKeyPosition(0, 4));
        addCharacter("y", getKeyPosition(0, 5));
        addCharacter("u", getKeyPosition(0, 6));
        addCharacter("i", getKeyPosition(0, 7));
        addCharacter("o", getKeyPosition(0, 8));
        addCharacter("p", getKeyPosition(0, 9));
        addCharacter("a", getKeyPosition(1, 0));
        addCharacter("s", getKeyPosition(1, 1));
        addCharacter("d", getKeyPosition(1, 2));
        addCharacter("f", getKeyPosition(1, 3));
        addCharacter("g", getKeyPosition(1, 4));
        addCharacter("h", getKeyPosition(1, 5));
        addCharacter("j", getKeyPosition(1, 6));
        addCharacter("k", getKeyPosition(1, 7));
        addCharacter("l", getKeyPosition(1, 8));
        addCharacter("z", getKeyPosition(2, 1));
        addCharacter("x", getKeyPosition(2, 2));
        addCharacter("c", getKeyPosition(2, 3));
        addCharacter("v", getKeyPosition(2, 4));
        addCharacter("b", getKeyPosition(2, 5));
        addCharacter("n", getKeyPosition(2, 6));
        addCharacter("m", getKeyPosition(2, 7));
    }

    private void addAZERTYKeyboard(){
        // Rows hold 10, 10 and 6 letters. With keyWidth 108 on a 1080 screen, row 2 (count 7)
        // starts at x 162 and its backspace lands at 810.
        firstRowCount = 11;
        secondRowCount = 10;
        thirdRowCount = 7;

        checkForSpecialKeys();

        addCharacter("a", getKeyPosition(0, 0));
        addCharacter("z", getKeyPosition(0, 1));
        addCharacter("e", getKeyPosition(0, 2));
        addCharacter("r", getKeyPosition(0, 3));
        addCharacter("t", getKeyPosition(0, 4));
        addCharacter("y", getKeyPosition(0, 5));
        addCharacter("u", getKeyPosition(0, 6));
        addCharacter("i", getKeyPosition(0, 7));
        addCharacter("o", getKeyPosition(0, 8));
        addCharacter("p", getKeyPosition(0, 9));
        addCharacter("q", getKeyPosition(1, 0));
        addCharacter("s", getKeyPosition(1, 1));
        addCharacter("d", getKeyPosition(1, 2));
        addCharacter("f", getKeyPosition(1, 3));
        addCharacter("g", getKeyPosition(1, 4));
        addCharacter("h", getKeyPosition(1, 5));
        addCharacter("j", getKeyPosition(1, 6));
        addCharacter("k", getKeyPosition(1, 7));
        addCharacter("l", getKeyPosition(1, 8));
        addCharacter("m", getKeyPosition(1, 9));
        addCharacter("w", getKeyPosition(2, 0));
        addCharacter("x", getKeyPosition(2, 1));
        addCharacter("c", getKeyPosition(2, 2));
        addCharacter("v", getKeyPosition(2, 3));
        addCharacter("b", getKeyPosition(2, 4));
        addCharacter("n", getKeyPosition(2, 5));
    }

    /**
     * Uses the puzzle language even when the layout follows the app locale.
     */
    private void checkForSpecialKeys(){
        if(myCrossword.language.equalsIgnoreCase("nl")){
            addDutchSpecialKeys();
        }
    }

    private void addDutchSpecialKeys(){
        // The extra slot goes second to last: with QWERTY the count becomes 10, "ij" takes column
        // 8 and backspace column 9.
        thirdRowCount++;
        addCharacter("ij", getKeyPosition(2, thirdRowCount - 2));
    }


}
