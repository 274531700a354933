/*
 * Called by ReinstallDialog's close button after the dialog has removed itself.
 */
package com.caltavex.android.apps.view.dialog;

public interface IReinstallDialogTarget
{
	void Finish();
}
