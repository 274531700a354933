/*
 * Builds one on-screen keyboard key as a layout that holds a background image and, for letter
 * keys, a text label; any keyValue longer than two characters counts as a special key, and
 * backspace is the only special action handled. The key places itself from keyRect, reads note
 * mode, anagram mode and the cell selection from the PlayerActivity controller, and greys itself
 * out through setDisabled when the selected cells already use its keyID. A touch runs keyDown and
 * then keyUp: keyDown inverts the colours and starts a one-second long-press timer, and keyUp
 * cancels that timer, runs the fill, release or delete action and restores the colours.
 */
package com.caltavex.android.crossword.view.playerscreen.keyboard;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltavex.android.apps.App;
import com.caltavex.android.apps.general.Helper;
import com.caltavex.android.apps.general.CaltavexResourceManager;
import com.caltavex.android.crossword.CrosswordApp;
import com.caltavex.android.crossword.activity.PlayerActivity;
import com.caltavex.android.crossword.controller.CrosswordController;
import com.caltavex.android.crossword.model.CrosswordCell;

public class KeyboardKey extends RelativeLayout {

	/**
	 * Position and size of the key in its parent, in pixels; init copies its left/top onto this
	 * view and its width/height into the layout params.
	 */
	public Rect keyRect;
	public int keyIndex;
	/**
	 * Compared against each selected cell's key and note IDs in checkVisibility, and passed to the
	 * controller and keyboard view in anagram mode.
	 */
	public int keyID;
	public String keyValue;

	/**
	 * False while the key's letter is in use; keyUp then sends a release to releaseKey instead of
	 * filling a cell.
	 */
	public boolean enabled = true;
	private boolean isDown = false;

	private ImageView keyImage;
	private TextView keyText;
	protected final String keyCode_backspace = "button_keyboard_backspace";
	private int anagramInactiveColor;
	private final float pressTimer = 0f;
	/**
	 * Press generation counter: keyDown and keyUp both increment it, so a long-press timer fires
	 * only when no release has happened since its own press.
	 */
	private int pressId = 0;

	/**
	 * The layout is configured first because both children size themselves from keyRect; the text
	 * is added after the image so it draws on top of it.
	 */
	public KeyboardKey(Rect rect, int index, String val) {
		super(App.context());

		this.keyRect = rect;
		this.keyIndex = index;
		this.keyValue = val;

		this.init();
		this.addImage();
		this.addText();
	}

	private void init() {
		this.anagramInactiveColor = CrosswordApp.KeyboardAnagramUsedColor;

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.keyRect.width(), this.keyRect.height());
		this.setLayoutParams(params);
		this.setX(this.keyRect.left);
		this.setY(this.keyRect.top);
	}

	private void addImage() {
		keyImage = new ImageView(App.context());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.keyRect.width(), this.keyRect.height());
		keyImage.setLayoutParams(params);
		keyImage.setScaleType(ImageView.ScaleType.FIT_XY);

		// Set background of keys
		if(this.keyValue.length()>2) {
			keyImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
			keyImage.setImageResource(Helper.GetResourceDrawableID(App.context(), "backspace"));
			keyImage.setColorFilter(Helper.getColor("029640"));
			keyImage.setBackgroundColor(CrosswordApp.KeyboardBGColor);
			// The backspace icon takes 75% of the key and is offset by 12.5% on each axis to
			// centre it: a 100x80 key gives a 75x60 icon at (12.5, 10).
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((int) (this.keyRect.width() * 0.75f), (int) (this.keyRect.height() * 0.75f));
			keyImage.setLayoutParams(params2);
			keyImage.setX(this.keyRect.width() * 0.125f);
			keyImage.setY(this.keyRect.height() * 0.125f);
		} else {
			keyImage.setBackgroundColor(CrosswordApp.KeyboardBGColor);
		}

		this.addView(keyImage);
	}

	private void addText()	{
		// The TextView is created for every key, so keyText is never null in the other methods,
		// even for special keys, but only letter keys attach it.
		keyText = new TextView(App.context());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.keyRect.width(), this.keyRect.height());

		// Do everything only for letter keys i.e. length <= 2
		if(this.keyValue.length()<=2) {
			keyText.setLayoutParams(params);
			keyText.setGravity(Gravity.CENTER);

			// Note mode shows the letter in lower case with the bold-italic font, and normal mode
			// in upper case with the bold font; updateText reapplies the same choice later.
			if (((PlayerActivity) App.context()).puzzlePlayerView.controller.noteMode) {
				keyText.setTypeface(CaltavexResourceManager.getBoldItalicFont());
				keyText.setTextColor(Helper.getColor("029640"));
				keyText.setText(this.keyValue.toLowerCase());
			} else {
				keyText.setTypeface(CaltavexResourceManager.getBoldFont());
				keyText.setTextColor(Helper.getColor("029640"));
				keyText.setText(this.keyValue.toUpperCase());
			}


			keyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Helper.getFontSize(Helper.FontType.B8));

			this.addView(keyText);
		}
	}

	/**
	 * Reads note mode from the controller again and resets the label's case and font: for "e" it
	 * shows "e" in note mode and "E" otherwise. Special keys are left untouched.
	 */
	public void updateText() {
		if(this.keyValue.length() <= 2) {
			if (((PlayerActivity) App.context()).puzzlePlayerView.controller.noteMode) {
				keyText.setTypeface(CaltavexResourceManager.getBoldItalicFont());
				keyText.setTextColor(Helper.getColor("029640"));
				keyText.setText(this.keyValue.toLowerCase());
			} else {
				keyText.setTypeface(CaltavexResourceManager.getBoldFont());
				keyText.setTextColor(Helper.getColor("029640"));
				keyText.setText(this.keyValue.toUpperCase());
			}
		}
	}

	/**
	 * For a letter key with a selection, the key is first enabled and then disabled if any
	 * selected cell's note key ID for the current direction equals keyID, or its key ID equals
	 * keyID and its filled value matches keyValue ignoring case. With no selected cells the
	 * previous state is kept, and special keys are always enabled.
	 */
	public void checkVisibility() {
		CrosswordController controller = ((PlayerActivity)App.context()).puzzlePlayerView.controller;

		if (this.keyValue.length() <= 2) {
			if (controller.selectedCells != null && controller.selectedCells.size() > 0) {
				this.setEnabled();

				for (int c = 0; c < controller.selectedCells.size(); c++) {
					CrosswordCell cell = controller.selectedCells.get(c);
					if (cell.getNoteKeyID(controller.horizontalSelection) == this.keyID) {
						this.setDisabled();
					}

					if (cell.getKeyID(controller.horizontalSelection) == this.keyID) {
						if(cell.filledValue != null && cell.filledValue.equalsIgnoreCase(this.keyValue)) {
							this.setDisabled();
							if(cell.filledValue == null) {
								cell.setKeyID(-1, controller.horizontalSelection);
								cell.setKeyID(-1, !controller.horizontalSelection);
							}
						}
					}
				}
			}
		} else {
			this.setEnabled();
		}
	}

	/**
	 * Restores the normal text colour and the font for the current mode: bold italic in note mode,
	 * bold otherwise.
	 */
	protected void setEnabled() {
		if (((PlayerActivity) App.context()).puzzlePlayerView.controller.noteMode) {
			this.keyText.setTextColor(Helper.getColor("029640"));
			keyText.setTypeface(CaltavexResourceManager.getBoldItalicFont());
		} else {
			this.keyText.setTextColor(Helper.getColor("029640"));
			keyText.setTypeface(CaltavexResourceManager.getBoldFont());
		}
		this.enabled = true;
	}

	/**
	 * Applies the used-letter colour; the typeface switches to italic only in note mode and
	 * otherwise keeps its current font.
	 */
	protected void setDisabled() {
			this.keyText.setTextColor(this.anagramInactiveColor);
			this.enabled = false;
		if (((PlayerActivity) App.context()).puzzlePlayerView.controller.noteMode) {
			keyText.setTypeface(CaltavexResourceManager.getItalicFont());
		}
	}

	protected void keyDown() {
		// Repeated down events are ignored until keyUp clears isDown, so a single press starts
		// only one long-press timer.
		if(!this.isDown) {
			this.isDown = true;

			// Generation for this press: pressId 4 becomes 5 here, and a release raises it to 6,
			// so the pending timer sees 5 != 6 and does nothing.
			final int cycle = ++this.pressId;
			// Set it to be long press timer
			this.longPress(cycle);

			this.keyImage.setScaleX(1f);
			this.keyImage.setScaleY(1f);
			this.keyText.setScaleX(1f);
			this.keyText.setScaleY(1f);

			// Invert colors
			if(this.keyValue.length()>2) { // Is special key
				this.keyImage.setBackgroundColor(Helper.getColor("029640"));
				this.keyImage.setColorFilter(Color.WHITE);
			} else { // Is letter key
				this.keyImage.setBackgroundColor(Helper.getColor("029640"));
				this.keyText.setTextColor(Color.WHITE);
			}
		}
	}

	private void longPress(final int cycle) {
		// A Handler built without a looper argument posts to the calling thread's looper, so
		// keyDown has to run on a looper thread such as the UI thread.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Acts only if the key is still held after 1000 ms; on a special key it calls
				// DeleteWord(false), and the later keyUp still runs backspaceKeyPressed as well.
				if(cycle == pressId) {
					if (keyValue.length() > 2) {
						((PlayerActivity) App.context()).puzzlePlayerView.controller.DeleteWord(false);
					}
				}
			}
		}, 1000);
	}

	protected void keyUp() {
		// Cancels any pending long-press timer before the release action runs.
		++this.pressId;
		this.isDown = false;
		this.keyImage.setScaleX(1f);
		this.keyImage.setScaleY(1f);
		this.keyText.setScaleX(1f);
		this.keyText.setScaleY(1f);

		// Actions run only when the current context is a PlayerActivity with a view and a
		// controller; the colours are restored either way.
		if(App.context() instanceof PlayerActivity) {
			PlayerActivity playerActivity = ((PlayerActivity)App.context());

			if (playerActivity.puzzlePlayerView != null && playerActivity.puzzlePlayerView.controller != null) {
				if (this.keyValue.length() <= 2) { // Is letter key
					if (this.enabled) {
						this.fillKeyPressed();
					} else {
						this.releaseKey();
					}
				} else { // Is special key
					// Only a keyValue equal to the backspace constant has an action; any other
					// special value does nothing on release.
					switch (this.keyValue) {
						case keyCode_backspace:
							this.backspaceKeyPressed();
							break;
					}
				}
			}
		}

		this.keyUpRestore();
	}

	/**
	 * Restores the idle colours when the key is not held. keyUp clears isDown first, so a call
	 * from keyUp always restores, while a call during a press only clears isDown.
	 */
	public void keyUpRestore() {
		if(!this.isDown) {
			if (this.keyValue.length() > 2) { // Is special key
				this.keyImage.setColorFilter(Helper.getColor("029640"));
				this.keyImage.setBackgroundColor(CrosswordApp.KeyboardBGColor);
			} else { // Is letter key
				this.keyImage.setBackgroundColor(CrosswordApp.KeyboardBGColor);
				if (this.enabled) {
					this.keyText.setTextColor(Helper.getColor("029640"));
				} else {
					this.keyText.setTextColor(this.anagramInactiveColor);
				}
			}
		} else {
			this.isDown = false;
		}
	}

	private void fillKeyPressed() {
		PlayerActivity playerActivity = ((PlayerActivity)App.context());

		// Fixed cells and an empty selection are ignored, and the key stays enabled.
		if(playerActivity.puzzlePlayerView.controller.currentSelectedCell != null && !playerActivity.puzzlePlayerView.controller.currentSelectedCell.isFixed) {

			if(playerActivity.isAnagramMode) {
				playerActivity.puzzlePlayerView.controller.fillAnagramCurrentCell(this.keyValue, this.keyID);
			} else {
				playerActivity.puzzlePlayerView.controller.fillNormalCurrentCell(this.keyValue);
			}

			// In anagram mode the letter is consumed, so the key becomes disabled and its next
			// release goes to releaseKey.
			if(playerActivity.isAnagramMode) {
				this.setDisabled();
			}
		}
	}

	/**
	 * Reverses an anagram fill: the keyboard view unlocks this keyID, the controller clears the
	 * cell holding it, and the key is enabled again.
	 */
	private void releaseKey() {
		PlayerActivity playerActivity = ((PlayerActivity)App.context());

		playerActivity.keyboardView.unlockKey(this.keyID);
		playerActivity.puzzlePlayerView.controller.clearAnagramKeyCell(this.keyID);

		this.setEnabled();
	}

	private void backspaceKeyPressed() {
		PlayerActivity playerActivity = ((PlayerActivity)App.context());

		playerActivity.puzzlePlayerView.controller.DeleteCell();
	}
}
