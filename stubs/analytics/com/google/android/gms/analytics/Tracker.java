/*
 * Stand-in for Google Analytics' tracker (Google Play services): sends nothing anywhere, and logs
 * each hit, with the screen name and the hit's fields, under the tag "Analytics".
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker
{
	public static final String TAG = "Analytics";

	private final String mTrackingId;
	private String mScreenName;

	Tracker(String trackingId)
	{
		mTrackingId = trackingId;
	}

	public void setScreenName(String screenName)
	{
		mScreenName = screenName;
	}

	public void send(Map<String, String> params)
	{
		Map<String, String> hit = new TreeMap<String, String>(params);
		hit.put("&tid", mTrackingId);
		if (mScreenName != null)
			hit.put("&cd", mScreenName);
		Log.i(TAG, "hit " + hit);
	}
}
