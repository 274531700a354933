/*
 * Shows the internet error title and text with one OK button that only closes the dialog.
 */
package com.caltavex.android.apps.view.dialog;

import com.caltavex.android.apps.R;

public class ErrorInternetDialog extends BaseDialog
{
	public ErrorInternetDialog()
	{
		super(R.string.dialog_internet_title, R.string.dialog_internet_text);
		addButton(R.string.dialog_ok, null);
	}
}
