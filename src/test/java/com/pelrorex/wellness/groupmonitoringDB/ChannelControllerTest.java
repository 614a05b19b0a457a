/*
 * Drives ChannelController through the test radio in AntRadio. Each test opens a continuous scan
 * on a fresh controller. A recording listener collects every decoded broadcast and every
 * configured flag reported. Broadcasts are injected with Screens.beat and channel events with
 * AntRadio.receive.
 */
package com.pelrorex.wellness.groupmonitoringDB;

import static com.pelrorex.wellness.groupmonitoringDB.Screens.*;
import static org.junit.Assert.*;

import android.content.Context;

import com.dsi.ant.channel.AntRadio;
import com.dsi.ant.message.fromant.MessageFromAntType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelControllerTest
{
	private final List<ChannelInfo> heard = new ArrayList<ChannelInfo>();
	private final List<Boolean> configured = new ArrayList<Boolean>();
	private ChannelController controller;

	@Before
	public void openTheScan() throws Exception
	{
		// Sets up the host with the ANT Radio Service present and clears the static session map,
		// so users decoded in earlier tests do not carry over.
		host.AndroidHost.prepare(true);
		MainActivity.SessionMap.clear();
		Context app = RuntimeEnvironment.getApplication();
		controller = new ChannelController(AntRadio.acquireContinuousScanController(app), new ChannelController.ChannelBroadcastListener()
		{
			public void onBroadcastChanged(ChannelInfo data) { heard.add(data); }
			public void onBackgroundScanStateChange(boolean inProgress, boolean isConfigured) { configured.add(isConfigured); }
			public void onChannelDeath() {}
		}, app);
		// Opening must succeed; it also reports one configured=true state, which the second test
		// expects to see first.
		assertTrue(controller.openContinuousScanningChannel());
	}

	@Test
	public void heartRateBroadcastsAreDecodedToUsers()
	{
		addUser("Anna", 1234, 40, 190);
		beat(1234, 0x78, 200);
		beat(777, 0x78, 61);
		beat(4321, 0x79, 90);

		// Broadcasts are recorded in the order they arrive: the registered device, the
		// unregistered device, then the device of the other type.
		User anna = heard.get(0).u;
		assertEquals("Anna", anna.name);
		assertEquals(1234, anna.devnumber);
		assertEquals(40, anna.age);
		assertEquals(190, anna.maxhr);
		assertEquals(200, anna.hrvalue);
		// A device with no registered row still gets a user, named from R.string.aname and
		// carrying its heart rate.
		assertEquals(str(R.string.aname), heard.get(1).u.name);
		assertEquals(61, heard.get(1).u.hrvalue);
		assertEquals(4321, heard.get(2).deviceNumber);
		// The 0x79 broadcast is still reported with its device number but carries no user.
		assertNull(heard.get(2).u);
	}

	@Test
	public void configuringAndClosingTheChannel()
	{
		// Exactly one state, from opening the channel in setUp.
		assertEquals(java.util.Arrays.asList(true), configured);
		AntRadio.reportBackgroundScanState(false, false);
		assertEquals(java.util.Arrays.asList(true, false), configured);

		// channel events, known codes or not, are taken without a change
		AntRadio.receive(MessageFromAntType.CHANNEL_EVENT, new byte[] { 0, 1, 0x07 });
		// Event codes 0x07 and 0x03 are fed the same way; neither may produce a broadcast.
		AntRadio.receive(MessageFromAntType.CHANNEL_EVENT, new byte[] { 0, 1, 0x03 });
		assertTrue(heard.isEmpty());

		// After close, broadcasts are no longer delivered and the channel cannot be reopened on
		// this controller.
		controller.close();
		beat(1234, 0x78, 80);
		assertTrue(heard.isEmpty());
		assertFalse(controller.openContinuousScanningChannel());
	}
}
