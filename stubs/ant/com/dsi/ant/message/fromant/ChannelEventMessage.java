/*
 * Stand-in for the ANT Android library (stubs/): a channel event. Content: [0] channel number,
 * [1] the id of the message the event answers, [2] the event code.
 */
package com.dsi.ant.message.fromant;

import com.dsi.ant.message.EventCode;
import com.dsi.ant.message.MessageUtils;
import com.dsi.ant.message.ipc.AntMessageParcel;

public final class ChannelEventMessage extends AntMessageFromAnt
{
	public static final int OFFSET_EVENT_CODE = 2;

	public ChannelEventMessage(AntMessageParcel antParcel)
	{
		super(antParcel);
	}

	public EventCode getEventCode()
	{
		return EventCode.create(MessageUtils.numberFromByte(getMessageContent(), OFFSET_EVENT_CODE));
	}
}
