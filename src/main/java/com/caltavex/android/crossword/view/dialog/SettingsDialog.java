/*
 * Dialog that shows three checkboxes preset from CrosswordSettings. The values are written back
 * and saved only when the save button runs, so cancel leaves the settings as they were.
 */
package com.caltavex.android.crossword.view.dialog;

import android.widget.CheckBox;

import com.caltavex.android.apps.view.dialog.BaseDialog;
import com.caltavex.android.crossword.R;
import com.caltavex.android.crossword.general.CrosswordSettings;

/**
 * The crossword settings: word length in the clues, skipping filled letters, and the keyboard
 * layout by the puzzle's language. Saving stores them.
 */
public class SettingsDialog extends BaseDialog
{
	public SettingsDialog()
	{
		super(R.string.settings_title, R.string.settings_text);

		// Word length is read and written through a getter and a setter; the other two options are
		// plain static fields.
		final CheckBox showWordLength = addOption(R.string.settings_showwordlength, CrosswordSettings.GetShowWordLength());
		final CheckBox skipLetters = addOption(R.string.settings_skipletters, CrosswordSettings.skipLetters);
		final CheckBox keyboardLayoutByPuzzle = addOption(R.string.settings_keyboardlayoutbypuzzle, CrosswordSettings.keyboardLayoutByPuzzle);

		addButton(R.string.settings_save, new Runnable()
		{
			@Override
			public void run()
			{
				CrosswordSettings.SetShowWordLength(showWordLength.isChecked());
				CrosswordSettings.skipLetters = skipLetters.isChecked();
				CrosswordSettings.keyboardLayoutByPuzzle = keyboardLayoutByPuzzle.isChecked();
				// saveSettings runs after all three assignments, so the stored settings match what
				// the user ticked.
				CrosswordSettings.saveSettings();
			}
		});
		addButton(R.string.dialog_cancel, null);
	}

	private CheckBox addOption(int label, boolean checked)
	{
		// Each checkbox is appended to the dialog panel in call order.
		CheckBox option = new CheckBox(getContext());
		option.setText(label);
		option.setChecked(checked);
		panel.addView(option);
		return option;
	}
}
