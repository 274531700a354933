// Stand-in for the Facebook SDK's entry point (not served as a plain jar). There is no Facebook
// service on this host, so there is nothing to initialise; sharing goes through an Android intent.
package com.facebook;

import android.content.Context;

public final class FacebookSdk
{
	public static void sdkInitialize(Context context)
	{
	}
}
