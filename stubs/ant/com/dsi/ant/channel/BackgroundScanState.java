/*
 * Stand-in for the ANT Android library (stubs/): the adapter's background scan state.
 */
package com.dsi.ant.channel;

public final class BackgroundScanState
{
	private final boolean mInProgress;
	private final boolean mConfigured;

	public BackgroundScanState(boolean inProgress, boolean configured)
	{
		mInProgress = inProgress;
		mConfigured = configured;
	}

	public boolean isInProgress()
	{
		return mInProgress;
	}

	public boolean isConfigured()
	{
		return mConfigured;
	}

	@Override
	public String toString()
	{
		return "BackgroundScanState: in progress=" + mInProgress + ", configured=" + mConfigured;
	}
}
