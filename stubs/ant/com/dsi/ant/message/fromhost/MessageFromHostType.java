/*
 * Stand-in for the ANT Android library (stubs/): the types of message the host sends the radio
 * that the app's library files handle.
 */
package com.dsi.ant.message.fromhost;

public enum MessageFromHostType
{
	SET_NETWORK_KEY,
	SET_128BIT_NETWORK_KEY,
	TRANSMIT_POWER
}
