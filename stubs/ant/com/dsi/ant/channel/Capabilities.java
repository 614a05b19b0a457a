/*
 * Stand-in for the ANT Android library (stubs/): what the radio device can do, given when it is
 * made.
 */
package com.dsi.ant.channel;

public final class Capabilities
{
	private final int mMaxOutputPowerLevelSetting;

	public Capabilities(int maxOutputPowerLevelSetting)
	{
		mMaxOutputPowerLevelSetting = maxOutputPowerLevelSetting;
	}

	/** The device's highest transmit power level. */
	public int getMaxOutputPowerLevelSetting()
	{
		return mMaxOutputPowerLevelSetting;
	}
}
