// Stand-in for Google Play services' availability check (served only by Google's repository).
// This host has no Play services, so it always answers SERVICE_MISSING.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailabilityLight
{
	public static final int SERVICE_MISSING = 1;

	private static final GoogleApiAvailabilityLight instance = new GoogleApiAvailabilityLight();

	public static GoogleApiAvailabilityLight getInstance()
	{
		return instance;
	}

	public int isGooglePlayServicesAvailable(Context context)
	{
		return SERVICE_MISSING;
	}
}
