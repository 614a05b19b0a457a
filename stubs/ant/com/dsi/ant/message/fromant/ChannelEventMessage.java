/*
 * Stand-in for the ANT Android library (stubs/): a channel event. Content: [0] channel number,
 * [1] the id of the message the event answers, [2] the event code.
 */
package com.dsi.ant.message.fromant;

import com.dsi.ant.message.AntMessage;
import com.dsi.ant.message.EventCode;
import com.dsi.ant.message.MessageUtils;
import com.dsi.ant.message.ipc.AntMessageParcel;

public final class ChannelEventMessage extends AntMessage
{
	public static final int OFFSET_EVENT_CODE = 2;

	private final int mMessageId;
	private final byte[] mMessageContent;

	public ChannelEventMessage(AntMessageParcel antParcel)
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

	public EventCode getEventCode()
	{
		return EventCode.create(MessageUtils.numberFromByte(mMessageContent, OFFSET_EVENT_CODE));
	}
}
