/*
 * Stand-in for the ANT Android library (stubs/): a message the radio sent the host, read from the
 * parcel it came in.
 */
package com.dsi.ant.message.fromant;

import com.dsi.ant.message.AntMessage;
import com.dsi.ant.message.ipc.AntMessageParcel;

public abstract class AntMessageFromAnt extends AntMessage
{
	private final int mMessageId;
	private final byte[] mMessageContent;

	protected AntMessageFromAnt(AntMessageParcel antParcel)
	{
		mMessageId = antParcel.getMessageId();
		mMessageContent = antParcel.getMessageContent();
	}

	@Override
	public int getMessageId()
	{
		return mMessageId;
	}

	@Override
	public byte[] getMessageContent()
	{
		return mMessageContent;
	}
}
