/*
 * Stand-in for Google Analytics (Google Play services), a plain stand-in that sends nothing: it
 * makes the trackers, and they only log the hits they are given.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics
{
	private static final GoogleAnalytics sInstance = new GoogleAnalytics();

	public static GoogleAnalytics getInstance(Context context)
	{
		return sInstance;
	}

	public Tracker newTracker(String trackingId)
	{
		return new Tracker(trackingId);
	}
}
