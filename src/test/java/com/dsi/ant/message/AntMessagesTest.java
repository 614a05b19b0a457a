/*
 * Round-trip tests for the ANT host message classes. Each message is turned into its content
 * bytes, rebuilt from those bytes through AntMessageFromHost.createAntMessage, and must give back
 * the same fields and bytes. Constructors and the factory must reject keys of the wrong length,
 * out-of-range power settings and null input with IllegalArgumentException. A parcel test writes
 * an AntMessageParcel, rewinds the parcel and reads it back.
 */
package com.dsi.ant.message;

import static org.junit.Assert.*;

import android.os.Parcel;

import com.dsi.ant.channel.Capabilities;
import com.dsi.ant.message.fromhost.AntMessageFromHost;
import com.dsi.ant.message.fromhost.MessageFromHostType;
import com.dsi.ant.message.fromhost.SetLongNetworkKeyMessage;
import com.dsi.ant.message.fromhost.SetNetworkKeyMessage;
import com.dsi.ant.message.fromhost.SetShortNetworkKeyMessage;
import com.dsi.ant.message.fromhost.TransmitPowerMessage;
import com.dsi.ant.message.ipc.AntMessageParcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AntMessagesTest
{
	/**
	 * The last byte needs a cast because 0xF0 is above Java's signed byte range.
	 */
	private static final byte[] KEY16 = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, (byte) 0xF0 };

	/**
	 * Passes only when IllegalArgumentException is thrown; any other exception propagates and
	 * fails the test, and a normal return fails through fail("accepted").
	 */
	private static void assertRefused(Runnable r)
	{
		try
		{
			r.run();
			fail("accepted");
		}
		catch (IllegalArgumentException expected)
		{
		}
	}

	@Test
	public void networkKeysGoToContentAndBack()
	{
		byte[] key8 = java.util.Arrays.copyOf(KEY16, 8);
		// The second argument, 3, becomes the first content byte and the eight key bytes follow
		// it, giving nine bytes in all.
		byte[] content = new SetShortNetworkKeyMessage(key8).getMessageContent(0, 3);
		assertArrayEquals(new byte[] { 3, 1, 2, 3, 4, 5, 6, 7, 8 }, content);
		SetNetworkKeyMessage back = (SetNetworkKeyMessage) AntMessageFromHost.createAntMessage(MessageFromHostType.SET_NETWORK_KEY, content);
		assertTrue(back instanceof SetShortNetworkKeyMessage);
		assertArrayEquals(key8, back.getRawNetworkKey());
		assertArrayEquals(content, back.getMessageContent(0, 3));

		// 17 bytes are one network-number byte followed by the 16 key bytes.
		content = new SetLongNetworkKeyMessage(KEY16).getMessageContent(0, 1);
		assertEquals(17, content.length);
		back = (SetNetworkKeyMessage) AntMessageFromHost.createAntMessage(MessageFromHostType.SET_128BIT_NETWORK_KEY, content);
		assertEquals(MessageFromHostType.SET_128BIT_NETWORK_KEY, back.getMessageType());
		assertArrayEquals(KEY16, back.getRawNetworkKey());
		assertArrayEquals(content, back.getMessageContent(0, 1));
	}

	@Test
	public void networkKeysOfTheWrongLengthAreRefused()
	{
		// A 16-byte key for the short message, an 8-byte key for the long one and a null key must
		// each be rejected.
		assertRefused(() -> new SetShortNetworkKeyMessage(KEY16));
		assertRefused(() -> new SetLongNetworkKeyMessage(new byte[8]));
		assertRefused(() -> new SetShortNetworkKeyMessage(null));
		// a 16-byte key's content read as an 8-byte key message
		assertRefused(() -> AntMessageFromHost.createAntMessage(MessageFromHostType.SET_NETWORK_KEY, new byte[17]));
	}

	@Test
	public void transmitPowerGoesToContentAndBack()
	{
		Capabilities capabilities = new Capabilities(3);
		byte[] content = new TransmitPowerMessage(3, capabilities).getMessageContent(0, 0);
		// With Capabilities built from 3, setting 3 gives content {0, 3}; 4 and -1 below must be
		// rejected.
		assertArrayEquals(new byte[] { 0, 3 }, content);
		AntMessageFromHost back = AntMessageFromHost.createAntMessage(MessageFromHostType.TRANSMIT_POWER, content);
		assertArrayEquals(content, back.getMessageContent(0, 0));
		assertTrue(back.toString().contains("Transmit power setting=3"));

		assertRefused(() -> new TransmitPowerMessage(4, capabilities));
		assertRefused(() -> new TransmitPowerMessage(-1, capabilities));
	}

	@Test
	public void antMessageParcelGoesThroughAParcel()
	{
		AntMessageParcel message = new AntMessageParcel(0x4E, new byte[] { 0, 1, 2, (byte) 0xB4 });
		Parcel parcel = Parcel.obtain();
		message.writeToParcel(parcel, 0);
		// Rewinds the parcel after writing; without it createFromParcel would read from the end of
		// the written data.
		parcel.setDataPosition(0);
		AntMessageParcel back = AntMessageParcel.CREATOR.createFromParcel(parcel);
		assertEquals(0x4E, back.getMessageId());
		assertArrayEquals(message.getMessageContent(), back.getMessageContent());

		AntMessageParcel copy = new AntMessageParcel(back);
		assertEquals(0x4E, copy.getMessageId());
		// assertSame: the copy constructor is expected to share the content array rather than copy
		// it.
		assertSame(back.getMessageContent(), copy.getMessageContent());
	}
}
