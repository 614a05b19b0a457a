/*
 * Stand-in for the ANT Android library (stubs/): sets an 8-byte network key.
 */
package com.dsi.ant.message.fromhost;

public final class SetShortNetworkKeyMessage extends SetNetworkKeyMessage
{
	public static final int NETWORK_KEY_LENGTH = 8;

	public SetShortNetworkKeyMessage(byte[] rawNetworkKey)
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
		return MessageFromHostType.SET_NETWORK_KEY;
	}
}
