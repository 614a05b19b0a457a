/*
 * Stand-in for the ANT Android library (stubs/): a data message from ANT. Content: [0] channel
 * number, [1..8] the 8-byte payload, then, when the flag byte [9] has 0x80, the sender's channel
 * id: [10..11] device number (little-endian), [12] device type, [13] transmission type.
 */
package com.dsi.ant.message.fromant;

import com.dsi.ant.message.ChannelId;
import com.dsi.ant.message.ExtendedData;
import com.dsi.ant.message.MessageUtils;
import com.dsi.ant.message.ipc.AntMessageParcel;

public abstract class DataMessage extends AntMessageFromAnt
{
	public static final int OFFSET_FLAG_BYTE = 9;
	public static final int FLAG_CHANNEL_ID = 0x80;
	public static final int OFFSET_DEVICE_NUMBER = 10;
	public static final int OFFSET_DEVICE_TYPE = 12;
	public static final int OFFSET_TRANSMISSION_TYPE = 13;

	protected DataMessage(AntMessageParcel antParcel)
	{
		super(antParcel);
	}

	/** The sender's channel id, or null when the message carries none. */
	public ExtendedData getExtendedData()
	{
		byte[] content = getMessageContent();
		if (content.length <= OFFSET_TRANSMISSION_TYPE
				|| (content[OFFSET_FLAG_BYTE] & FLAG_CHANNEL_ID) == 0)
			return null;
		int deviceNumber = MessageUtils.numberFromByte(content, OFFSET_DEVICE_NUMBER)
				| MessageUtils.numberFromByte(content, OFFSET_DEVICE_NUMBER + 1) << 8;
		return new ExtendedData(new ChannelId(deviceNumber,
				MessageUtils.numberFromByte(content, OFFSET_DEVICE_TYPE),
				MessageUtils.numberFromByte(content, OFFSET_TRANSMISSION_TYPE)));
	}
}
