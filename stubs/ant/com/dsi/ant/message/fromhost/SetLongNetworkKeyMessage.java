/*
 * Stand-in for the ANT Android library (stubs/): sets a 16-byte network key.
 */
package com.dsi.ant.message.fromhost;

public final class SetLongNetworkKeyMessage extends SetNetworkKeyMessage
{
	public static final int NETWORK_KEY_LENGTH = 16;

	public SetLongNetworkKeyMessage(byte[] rawNetworkKey)
	{
		super(rawNetworkKey);
	}

	@Override
	protected int getNetworkKeyLengthBytes()
	{
		return NETWORK_KEY_LENGTH;
	}

	@Override
	public MessageFromHostType getMessageType()
	{
		return MessageFromHostType.SET_128BIT_NETWORK_KEY;
	}
}
