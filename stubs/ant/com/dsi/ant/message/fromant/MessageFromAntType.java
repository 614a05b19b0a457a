/*
 * Stand-in for the ANT Android library (stubs/): the types of message the radio sends the host,
 * with their ids in ANT's message protocol.
 */
package com.dsi.ant.message.fromant;

public enum MessageFromAntType
{
	BROADCAST_DATA(0x4E),
	CHANNEL_EVENT(0x40);

	private final int mMessageId;

	MessageFromAntType(int messageId)
	{
		mMessageId = messageId;
	}

	public int getMessageId()
	{
		return mMessageId;
	}
}
