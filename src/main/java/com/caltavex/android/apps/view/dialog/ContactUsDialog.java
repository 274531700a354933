/*
 * Adds a multi-line text field to the base dialog and a send button. The send button opens a
 * mailto intent to the contact address resource, with the app name as the subject and the typed
 * text as the body. Cancel only closes the dialog.
 */
package com.caltavex.android.apps.view.dialog;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.caltavex.android.apps.App;
import com.caltavex.android.apps.R;

/**
 * Lets the user write a message, which is sent as an e-mail to support.
 */
public class ContactUsDialog extends BaseDialog
{
	public ContactUsDialog()
	{
		super(R.string.dialog_contact_title, R.string.dialog_contact_text);

		final EditText messageField = new EditText(getContext());
		messageField.setHint(R.string.dialog_contact_hint);
		messageField.setMinLines(3);
		panel.addView(messageField);

		addButton(R.string.dialog_contact_send, new Runnable()
		{
			@Override
			public void run()
			{
				// The text is read when send is tapped, after close has already removed the
				// dialog.
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + App.context().getString(R.string.contact_address)));
				intent.putExtra(Intent.EXTRA_SUBJECT, App.context().getString(R.string.app_name));
				intent.putExtra(Intent.EXTRA_TEXT, messageField.getText().toString());
				App.context().startActivity(intent);
			}
		});
		addButton(R.string.dialog_cancel, null);
	}
}
