/*
 * Stand-in for the ANT Android library (stubs/): a broadcast data message, laid out as DataMessage
 * says.
 */
package com.dsi.ant.message.fromant;

import com.dsi.ant.message.ipc.AntMessageParcel;

public final class BroadcastDataMessage extends DataMessage
{
	public BroadcastDataMessage(AntMessageParcel antParcel)
	{
		super(antParcel);
	}
}
