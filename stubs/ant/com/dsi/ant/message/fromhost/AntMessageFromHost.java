/*
 * Stand-in for the ANT Android library (stubs/): a message from the host to the radio, whose
 * content may depend on the channel and network it is sent on.
 */
package com.dsi.ant.message.fromhost;

public abstract class AntMessageFromHost
{
	public abstract byte[] getMessageContent(int channelNumber, int networkNumber);

	public abstract MessageFromHostType getMessageType();

	protected String toStringHeader()
	{
		return getMessageType().toString();
	}

	/** Turns a message type and its content back into the message. */
	public static AntMessageFromHost createAntMessage(MessageFromHostType type, byte[] messageContent)
	{
		if (type == MessageFromHostType.TRANSMIT_POWER)
			return new TransmitPowerMessage(messageContent);
		return SetNetworkKeyMessage.createSetNetworkKeyMessage(type, messageContent);
	}
}
