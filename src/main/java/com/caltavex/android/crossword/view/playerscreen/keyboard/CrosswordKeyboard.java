/*
 * Draws an on-screen keyboard as a RelativeLayout, placing keys in up to three horizontally
 * centred rows and routing touches to them. Subclasses refill keyValues and keyPositions through
 * addCharacter in updateCharacters, or supply their own keys. addKeyboardCharacters then turns
 * those entries into KeyboardKey views held in currentKeys. Both the constructor and
 * updateKeyboardLayout run init and then, unless empty, updateCharacters followed by
 * addKeyboardCharacters. These overridable steps run from the base constructor, before any
 * subclass constructor body. Only the constructor attaches the touch listener, and only when not
 * empty.
 */
package com.caltavex.android.crossword.view.playerscreen.keyboard;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.caltavex.android.apps.App;
import com.caltavex.android.apps.general.Helper;
import com.caltavex.android.crossword.CrosswordApp;
import com.caltavex.android.crossword.activity.PlayerActivity;
import com.caltavex.android.crossword.model.Crossword;
import com.caltavex.android.crossword.view.playerscreen.DescriptionView;

import java.util.ArrayList;
import java.util.HashMap;

public class CrosswordKeyboard extends RelativeLayout {

    public String currentWord = "";

    public int currentWordIndex = 0;
    protected int keyboardHeight;

    protected DescriptionView descriptionView;

    protected final String keyCode_backspace = "button_keyboard_backspace";

    protected float onePct;
    protected int screenWidth, rowHeight, keyHeight, keyWidth, keyXMargin, keyYMargin;
    protected int firstRowCount, secondRowCount, thirdRowCount;
    protected int totalHeight;
    /**
     * Both maps are keyed from 1 upward by keyCount, which addCharacter increments before storing.
     */
    protected HashMap<Integer, Point> keyPositions = new HashMap<Integer, Point>();
    protected HashMap<Integer, String> keyValues = new HashMap<Integer, String>();
    protected int keyCount = 0;

    protected Crossword myCrossword;

    public ArrayList<KeyboardKey> currentKeys;

    protected boolean empty;

    /**
     * Word that was current when the touch began; compared on release.
     */
    protected String keyDownWord = "";


    public CrosswordKeyboard(int keyboardHeight, Crossword myCrossword, boolean empty){
        super(App.context());
        this.keyboardHeight = keyboardHeight;
        this.myCrossword = myCrossword;
        this.empty = empty;
        init();

        if(!empty){
            updateCharacters();
            addKeyboardCharacters();
            addListener();
        }
    }

    public void updateKeyboardLayout(String word){
        init();
        if(!empty){
            updateCharacters();
            addKeyboardCharacters();
        }
    }

    public void SetDescriptionView(DescriptionView v){ descriptionView = v;}

    /**
     * Integer division: screenWidth 1080 gives keyWidth 108.
     * keyboardHeight 300 gives keyHeight 100. When empty, the key sizes are left unset.
     */
    protected void init(){
        screenWidth = Helper.getScreenSize().x;
        onePct = screenWidth/100f;
        // Rerun on every layout update, so the width and key sizes follow the current screen size.
        this.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, keyboardHeight));
        setBackgroundColor(CrosswordApp.KeyboardBGColor);


        if(!empty){
            keyWidth = screenWidth/10;
            keyHeight = keyboardHeight/3;
            keyXMargin = 0;
            keyYMargin = 0;
        }
    }

    public void addListener(){
        this.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hit-testing uses the keys of the activity's keyboardView, reached through the
                // application context cast to PlayerActivity.
                PlayerActivity activity = (PlayerActivity) App.context();

                final int action = event.getAction();

                final int x = (int) event.getX();
                final int y = (int) event.getY();
                PointF touchedKeyPoint = new PointF(x, y);

                // Masking drops the pointer index bits; other pointer actions fall through
                // untouched.
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        // Remember the word the touch started on, so a release after a word change is ignored
                        keyDownWord = currentWord;

                        if(descriptionView != null && descriptionView.descriptionOpen){
                            descriptionView.CloseDescription(250, true, false);
                        }

                        // Only keys containing the touch point are pressed; every other key is
                        // restored. Rect.contains includes the left and top edges but not the
                        // right and bottom.
                        for(int i = 0; i < activity.keyboardView.currentKeys.size(); i++){
                            KeyboardKey key = activity.keyboardView.currentKeys.get(i);
                            if(key.keyRect.contains((int)touchedKeyPoint.x, (int)touchedKeyPoint.y)){


                                key.keyDown();
                            }else{
                                key.keyUpRestore();
                            }
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        for(int i = 0; i < activity.keyboardView.currentKeys.size(); i++){
                            KeyboardKey key = activity.keyboardView.currentKeys.get(i);
                            if(key.keyRect.contains((int)touchedKeyPoint.x, (int)touchedKeyPoint.y)){

                                // If the word changed between press and release, the key under the
                                // finger is not fired.
                                if(keyDownWord.equalsIgnoreCase(currentWord)){
                                    key.keyUp();
                                }


                            }else{
                                key.keyUpRestore();
                            }
                        }
                        break;
                    // Re-runs the hit test as the finger slides, so the pressed state follows it
                    // from key to key.
                    case MotionEvent.ACTION_MOVE:
                        for(int i = 0; i < activity.keyboardView.currentKeys.size(); i++){
                            KeyboardKey key = activity.keyboardView.currentKeys.get(i);
                            if(key.keyRect.contains((int)touchedKeyPoint.x, (int)touchedKeyPoint.y)){

                                key.keyDown();
                            }else{
                                key.keyUpRestore();
                            }
                        }
                        break;
                }
                // Consuming every event, including ACTION_DOWN, is what keeps the later MOVE and
                // UP events arriving here.
                return true;
            }
        });
    }

    /**
     * Must run before any addCharacter call so that numbering restarts at 1 and old key views are
     * gone.
     */
    protected void updateCharacters(){


        keyCount = 0;
        keyPositions = new HashMap<Integer, Point>();
        keyValues = new HashMap<Integer, String>();
        this.removeAllViews();
    }

    protected void addCharacter(String keyValue, Point position){
        keyCount ++;

        // Multi-character codes such as the backspace name are stored lowercase; a two-letter
        // value like "ij" is left as given.
        if(keyValue.length() > 2){
            keyValue = keyValue.toLowerCase();
        }

        keyValues.put(keyCount, keyValue);
        keyPositions.put(keyCount, position);
    }

    protected Point getKeyPosition(int row, int column){
            int centerXAdjustment = 0;
            int widthAdjustment = 0;

            int centerX = screenWidth/2;



            // Each row's top is the heights of the rows above plus one margin per row, counting
            // its own.
            int topPos = (keyHeight * row) + (keyYMargin*(row+1));


            // Each row is centered; rows below the first are shifted half a key to the left
            switch(row){
                case 0:
                    // Row width counts firstRowCount slots. With screenWidth 1080, keyWidth 108
                    // and a count of 11, the width is 1188 and firstXPos is -54, so column 0 lands
                    // at x 0 and column 9 at 972.
                    widthAdjustment = (firstRowCount * (keyWidth + keyXMargin)) - keyXMargin;
                    break;
                case 1:
                    centerXAdjustment = -keyWidth/2;
                    widthAdjustment = (secondRowCount * (keyWidth + keyXMargin)) - keyXMargin;
                    break;
                case 2:
                    centerXAdjustment = -keyWidth/2;
                    widthAdjustment = (thirdRowCount * (keyWidth + keyXMargin)) - keyXMargin;
                    break;
                default:
                    return new Point(0,0);

            }

            int firstXPos = centerX - (widthAdjustment/2);

            // Column 0 starts half a key right of the row's computed left edge; for rows 1 and 2
            // the half-key left shift cancels that.
            int leftPos = (firstXPos + (keyWidth/2)) + ((keyWidth + keyXMargin) * column) + centerXAdjustment;



            return new Point(leftPos, topPos);
    }

    protected void addKeyboardCharacters(){

        currentKeys = new ArrayList<KeyboardKey>();


        // Reads entries 1 to size in order, so keys must have been added with contiguous numbers
        // from 1.
        for(int i = 0; i < keyValues.size(); i++){
            int left = keyPositions.get(i+1).x;
            int top = keyPositions.get(i+1).y;
            // Letters become uppercase, while values longer than two characters go back to
            // lowercase: "q" shows as "Q", "ij" as "IJ", and the backspace code stays lowercase.
            String keyValue = keyValues.get(i+1).toUpperCase();

            if(keyValue.length() > 2){
                keyValue = keyValue.toLowerCase();
            }

            KeyboardKey key = new KeyboardKey(new Rect(left, top, left + keyWidth, top + keyHeight), i, keyValue);
            key.updateText();
            currentKeys.add(key);
            this.addView(key);
        }
    }

    /**
     * No-op here; keys only get IDs to unlock in the anagram keyboard.
     */
    public void unlockKey(int keyID){

    }
}
