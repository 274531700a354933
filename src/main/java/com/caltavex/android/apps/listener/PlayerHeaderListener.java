/*
 * Receives clicks on a player header's hint and reset buttons.
 */
package com.caltavex.android.apps.listener;

public interface PlayerHeaderListener
{
	void HintButtonClick();
	void ResetButtonClick();
}
