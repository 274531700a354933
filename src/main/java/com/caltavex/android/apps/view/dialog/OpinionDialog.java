package com.caltavex.android.apps.view.dialog;

import com.caltavex.android.apps.R;

/**
 * Asks the user to rate the app from 1 to 5 stars and hands the rating on.
 */
public class OpinionDialog extends BaseDialog
{
	private static final int[] STARS = { R.string.dialog_opinion_1, R.string.dialog_opinion_2, R.string.dialog_opinion_3, R.string.dialog_opinion_4, R.string.dialog_opinion_5 };

	public OpinionDialog(final IOpinionDialogTarget ratingListener)
	{
		super(R.string.dialog_opinion_title, R.string.dialog_opinion_text);
		for (int i = STARS.length; i > 0; i--)
		{
			final int stars = i;
			addButton(STARS[i - 1], new Runnable()
			{
				@Override
				public void run()
				{
					ratingListener.Rated(stars);
				}
			});
		}
		addButton(R.string.dialog_cancel, null);
	}
}
