// Stand-in for Google Play services' GooglePlayServicesUtil, which can't be had here: only the member the app calls.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {

	public static String getOpenSourceSoftwareLicenseInfo(Context context) {
		return "Map stand-in: no third-party licences to show.";
	}
}
