/*
 * Stand-in for the ANT Android library (stubs/): the radio refused a command.
 */
package com.dsi.ant.channel;

public class AntCommandFailedException extends Exception
{
	public AntCommandFailedException(String message)
	{
		super(message);
	}
}
