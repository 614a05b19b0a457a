/*
 * Stand-in for the ANT Android library (stubs/): the id of a channel, that is of the device at its
 * other end. Device number 0 and transmission type 0 are wildcards.
 */
package com.dsi.ant.message;

public final class ChannelId
{
	private final int mDeviceNumber;
	private final int mDeviceType;
	private final int mTransmissionType;

	public ChannelId(int deviceNumber, int deviceType, int transmissionType)
	{
		mDeviceNumber = deviceNumber;
		mDeviceType = deviceType;
		mTransmissionType = transmissionType;
	}

	public int getDeviceNumber()
	{
		return mDeviceNumber;
	}

	@Override
	public String toString()
	{
		return "ChannelId: device number=" + mDeviceNumber + ", device type=" + mDeviceType
				+ ", transmission type=" + mTransmissionType;
	}
}
