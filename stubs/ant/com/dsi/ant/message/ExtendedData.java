/*
 * Stand-in for the ANT Android library (stubs/): the extended data that follows a data message's
 * payload, here the id of the channel that sent it.
 */
package com.dsi.ant.message;

public final class ExtendedData
{
	private final ChannelId mChannelId;

	public ExtendedData(ChannelId channelId)
	{
		mChannelId = channelId;
	}

	public ChannelId getChannelId()
	{
		return mChannelId;
	}
}
