package com.caltavex.android.apps.view.dialog;

import android.content.Intent;
import android.net.Uri;

import com.caltavex.android.apps.App;
import com.caltavex.android.apps.R;

/**
 * Asks the user to rate the app in the store, whose page it opens.
 */
public class RateUsDialog extends BaseDialog
{
	public RateUsDialog()
	{
		super(R.string.dialog_rateus_title, R.string.dialog_rateus_text);
		addButton(R.string.dialog_rateus_rate, new Runnable()
		{
			@Override
			public void run()
			{
				App.context().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + App.context().getPackageName())));
			}
		});
		addButton(R.string.dialog_rateus_later, null);
	}
}
