package com.caltavex.android.apps.view.dialog;

import com.caltavex.android.apps.R;

/**
 * Tells the user that this install must be replaced; its button closes the app.
 */
public class ReinstallDialog extends BaseDialog
{
	public ReinstallDialog(final IReinstallDialogTarget target)
	{
		super(R.string.dialog_reinstall_title, R.string.dialog_reinstall_text);
		addButton(R.string.dialog_close, new Runnable()
		{
			@Override
			public void run()
			{
				target.Finish();
			}
		});
	}
}
