/*
 * Receives the choices of IncorrectValuesDialog: show the wrong cells or clear them.
 */
package com.caltavex.android.apps.view.dialog;

public interface IIncorrectValuesDialogTarget
{
	void ShowIncorrectFields();
	void clearIncorrectFields();
}
