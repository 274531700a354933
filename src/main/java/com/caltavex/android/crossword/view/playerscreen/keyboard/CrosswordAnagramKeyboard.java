/*
 * Builds, for each crossword word, a two-row keyboard that holds only that word's anagram letters
 * plus a backspace key, and swaps that prebuilt set in when the selected word changes.
 * initializeWordKeys runs after the base constructor. During construction, addKeyboardCharacters
 * therefore sees an empty currentWord and adds nothing; keys first appear on an
 * updateKeyboardLayout call. Key objects are kept per word and reused, so their enabled and
 * visibility state survives switching between words. A cell records the keyID of the key it uses
 * through lockCorrectKeyForCell, and unlockKey looks that ID up again among the shown keys.
 */
package com.caltavex.android.crossword.view.playerscreen.keyboard;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.caltavex.android.crossword.model.Crossword;
import com.caltavex.android.crossword.model.CrosswordCell;
import com.caltavex.android.crossword.model.CrosswordWord;

import java.util.ArrayList;

public class CrosswordAnagramKeyboard extends CrosswordKeyboard{

    /**
     * One key list per word, at the same index as the word in wordList and words; the last entry
     * of each list is the backspace key.
     */
    private ArrayList<ArrayList<KeyboardKey>> premadeKeys;
    private String[] wordKeys;
    private String[] words;
    /**
     * Space above the first row (and below the second) that centres two rows vertically; set in
     * init.
     */
    private int keyOuterYMargin;

    public CrosswordAnagramKeyboard(int keyboardHeight, Crossword myCrossword, boolean empty){
        super(keyboardHeight, myCrossword, empty);

        initializeWordKeys(myCrossword);
    }

    /**
     * If no entry of words matches, currentWordIndex keeps its previous value and the previous
     * word's keys are shown again.
     */
    public void updateKeyboardLayout(String word){
        currentWord = word;
        for(int i = 0; i < wordKeys.length; i++){
            if(words[i].equalsIgnoreCase(currentWord)){
                currentWordIndex = i;
                break;
            }
        }

        super.updateKeyboardLayout(word);

    }

    /**
     * Letter keys get IDs from one counter that runs across all words, so no two letter keys share
     * an ID. Rectangles are fixed here from the sizes set by init.
     */
    public void initializeWordKeys(Crossword myCrossword){
        wordKeys = new String[myCrossword.wordList.size()];
        words = new String[myCrossword.wordList.size()];
        premadeKeys = new ArrayList<>();
        int keyID = 0;
        for(int i = 0; i < myCrossword.wordList.size(); i++){
            ArrayList<String> keys = myCrossword.anagramKeyValues.get(i);
            CrosswordWord word = myCrossword.wordList.get(i);
            words[i] = word.content;


            // Keys are split over two rows; the first row reserves an extra slot
            Double firstRow = Math.ceil(((double)keys.size()/2));
            Double secondRow = keys.size() - firstRow;



            // Example: 7 keys give firstRow 4 and secondRow 3, so firstRowCount is 5 and
            // secondRowCount is 3. Keys 0 to 3 go on row 0 and keys 4 to 6 on row 1.
            firstRowCount = firstRow.intValue() + 1;
            secondRowCount = secondRow.intValue();
            thirdRowCount = 0;


            ArrayList<KeyboardKey> myKeys = new ArrayList<KeyboardKey>();
            int column = 0;
            int row = 0;



            for(int k = 0; k < keys.size(); k++){
                // k is compared with the unboxed double value of firstRow. That is where the
                // second row starts.
                if(k == firstRow){
                    row = 1;
                    column = 0;
                }
                // With screenWidth 1080, keyWidth 108 and firstRowCount 5, row 0 columns land at x
                // = 324 + 108 × column.
                Point position = getKeyPosition(row, column);
                String keyValue = keys.get(k);
                KeyboardKey key = new KeyboardKey(new Rect(position.x, position.y, position.x + keyWidth, position.y + keyHeight), i, keyValue.toUpperCase());
                key.keyID = keyID;
                keyID++;
                myKeys.add(key);
                column++;
            }

            // Backspace sits at the right edge of the second row, whatever the key count.
            Point position = getBackspaceKeyPosition();
            myKeys.add(new KeyboardKey(new Rect(position.x, position.y, position.x + keyWidth, position.y + keyHeight), i, keyCode_backspace));

            premadeKeys.add(myKeys);
        }
    }

    /**
     * Re-evaluates the visibility of the shown key with this ID; IDs of keys belonging to other
     * words match nothing here.
     */
    public void unlockKey(int keyID){
        for(int i = 0; i < currentKeys.size(); i++){
            KeyboardKey key = currentKeys.get(i);
            if(key.keyID == keyID){
                key.checkVisibility();
            }
        }
    }

    protected void init(){
        super.init();
        // Example: keyboardHeight 300, keyHeight 100 and keyYMargin 0 give a margin of 50.
        keyOuterYMargin = (keyboardHeight - (keyHeight * 2) - keyYMargin)/2;
    }

    protected void addKeyboardCharacters(){


        // Guards the constructor pass, where currentWord is still "" and premadeKeys is not yet
        // built.
        if(currentWord != null && currentWord.length() >0){

            currentKeys = premadeKeys.get(currentWordIndex);
            for(int i = 0; i < currentKeys.size(); i++){
                KeyboardKey key = currentKeys.get(i);
                keyValues.put(keyCount, key.keyValue);
                keyPositions.put(keyCount, new Point(key.keyRect.left, key.keyRect.top));
                key.updateText();
                key.checkVisibility();
                addView(key);
            }
        }
    }

    public void updateKeyVisibility(){
        for(int i = 0; i < currentKeys.size(); i++){
            KeyboardKey key = currentKeys.get(i);
            key.checkVisibility();
        }
    }

    protected Point getKeyPosition(int rowIndex, int columnIndex){
        Point position = super.getKeyPosition(rowIndex, columnIndex);
        // Replaces the base row top: with a margin of 50 and keyHeight 100, row 0 starts at y 50
        // and row 1 at y 150.
        position.y = (keyHeight + keyYMargin)*rowIndex + keyOuterYMargin;

        return position;


    }

    private Point getBackspaceKeyPosition(){
        int positionX = screenWidth - keyWidth;
        int positionY = keyOuterYMargin + (keyHeight + keyYMargin);
        return new Point(positionX, positionY);
    }


    /**
     * A key already tied to this cell is unlocked first, so re-entering a cell does not leave two
     * keys claimed by it.
     */
    public void lockCorrectKeyForCell(CrosswordCell cell, boolean across){
        int existingKeyID = cell.getKeyID(across);
        if(existingKeyID != -1){
            unlockKey(existingKeyID);
        }
        // With duplicate letters, the first enabled match in list order is taken. If none matches,
        // the cell keeps its old key ID.
        for(int i = 0; i < currentKeys.size(); i++){
            KeyboardKey key = currentKeys.get(i);
            if(key.enabled){
                if(key.keyValue.equalsIgnoreCase(cell.value)){
                    cell.setKeyID(key.keyID, across);
                    key.checkVisibility();
                    key.setDisabled();
                    break;
                }
            }
        }
    }

    /**
     * Searches the named word's premade keys, not currentKeys, so it also works for a word that is
     * not on screen; returns -1 if the word or a visible matching key is absent.
     */
    public int getAlternateKeyID(String word, String keyValue){
        int listIndex = -1;

        for(int i = 0; i < wordKeys.length; i++){
            if(words[i].equalsIgnoreCase(word)){
                listIndex = i;
                break;
            }
        }

        if(listIndex != -1){
            ArrayList<KeyboardKey> keyboard = premadeKeys.get(listIndex);
            for(int i =0; i < keyboard.size(); i++){
                KeyboardKey key = keyboard.get(i);
                if(key.getVisibility() == View.VISIBLE && key.keyValue.equalsIgnoreCase(keyValue)){
                    return key.keyID;
                }
            }
        }
        return -1;
    }

}
