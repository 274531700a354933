package com.caltavex.android.apps.view.dialog;

public interface IOpinionDialogTarget
{
	/** The user's rating of the app, 1 to 5 stars. */
	void Rated(int stars);
}
