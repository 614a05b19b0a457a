/*
 * Stand-in for the ANT Android library (stubs/): the event codes of a channel event message, as
 * ANT's message protocol numbers them. A code not listed here is UNKNOWN.
 */
package com.dsi.ant.message;

public enum EventCode
{
	CHANNEL_CLOSED(0x07),
	CHANNEL_COLLISION(0x09),
	CHANNEL_IN_WRONG_STATE(0x15),
	UNKNOWN(-1);

	private final int mRawValue;

	EventCode(int rawValue)
	{
		mRawValue = rawValue;
	}

	public static EventCode create(int rawValue)
	{
		for (EventCode code : values())
		{
			if (code.mRawValue == rawValue)
				return code;
		}
		return UNKNOWN;
	}
}
