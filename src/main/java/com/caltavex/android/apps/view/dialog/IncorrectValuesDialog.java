package com.caltavex.android.apps.view.dialog;

import com.caltavex.android.apps.R;

/**
 * Shown when every cell is filled but some are wrong: shows or clears the wrong cells.
 */
public class IncorrectValuesDialog extends BaseDialog
{
	public IncorrectValuesDialog(final IIncorrectValuesDialogTarget target)
	{
		super(R.string.dialog_incorrect_title, R.string.dialog_incorrect_text);
		addButton(R.string.dialog_incorrect_show, new Runnable()
		{
			@Override
			public void run()
			{
				target.ShowIncorrectFields();
			}
		});
		addButton(R.string.dialog_incorrect_clear, new Runnable()
		{
			@Override
			public void run()
			{
				target.clearIncorrectFields();
			}
		});
		addButton(R.string.dialog_cancel, null);
	}
}
