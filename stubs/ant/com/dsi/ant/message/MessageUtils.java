/*
 * Stand-in for the ANT Android library (stubs/): byte helpers of ANT's message protocol, which
 * puts multi-byte numbers little-endian.
 */
package com.dsi.ant.message;

public final class MessageUtils
{
	private MessageUtils() {}

	/** Puts the low byte of value at offset. */
	public static void placeInArray(int value, byte[] dest, int offset)
	{
		placeInArray(value, dest, 1, offset);
	}

	/** Puts the low numBytes bytes of value at offset, least significant first. */
	public static void placeInArray(long value, byte[] dest, int numBytes, int offset)
	{
		for (int i = 0; i < numBytes; i++)
		{
			dest[offset + i] = (byte) (value >> (8 * i));
		}
	}

	/** The byte at offset, read unsigned. */
	public static int numberFromByte(byte[] data, int offset)
	{
		return data[offset] & 0xFF;
	}

	/** True when min <= value <= max. */
	public static boolean inRange(int value, int min, int max)
	{
		return value >= min && value <= max;
	}

	public static String getHexString(byte[] data)
	{
		if (null == data)
			return "";
		StringBuilder formatted = new StringBuilder();
		for (byte b : data)
		{
			formatted.append("[").append(String.format("%02X", b & 0xFF)).append("]");
		}
		return formatted.toString();
	}
}
