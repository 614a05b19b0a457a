/*
 * Stand-in for the ANT Android library (stubs/): an ANT message, its id and its content bytes.
 */
package com.dsi.ant.message;

public abstract class AntMessage
{
	public abstract int getMessageId();

	public abstract byte[] getMessageContent();
}
