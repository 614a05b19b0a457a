/*
 * Stand-in for Google Analytics' hit builders (Google Play services): a hit is a map of
 * measurement fields.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders
{
	public static class AppViewBuilder
	{
		private final Map<String, String> mFields = new HashMap<String, String>();

		public AppViewBuilder()
		{
			mFields.put("&t", "screenview");
		}

		public AppViewBuilder setCustomDimension(int index, String dimension)
		{
			mFields.put("&cd" + index, dimension);
			return this;
		}

		public Map<String, String> build()
		{
			return new HashMap<String, String>(mFields);
		}
	}
}
