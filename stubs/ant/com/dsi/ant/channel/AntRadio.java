/*
 * Stand-in for the ANT Radio Service and the ANT radio it drives (a host service and a device, not
 * rebuilt). acquireContinuousScanController is the app's way in; it fails, as the real service's
 * binding does, when the ANT Radio Service app is not installed. The other calls are the radio's
 * side, for runs and tests that play the heart-rate straps and the adapter.
 */
package com.dsi.ant.channel;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

import com.dsi.ant.message.fromant.MessageFromAntType;
import com.dsi.ant.message.ipc.AntMessageParcel;

import java.util.ArrayList;
import java.util.List;

public final class AntRadio
{
	/** The package of the ANT Radio Service app. */
	public static final String SERVICE_PACKAGE = "com.dsi.ant.service.socket";

	private static final List<AntContinuousScanController> sControllers = new ArrayList<AntContinuousScanController>();

	private AntRadio() {}

	public static synchronized AntContinuousScanController acquireContinuousScanController(Context context)
			throws NameNotFoundException
	{
		context.getPackageManager().getPackageInfo(SERVICE_PACKAGE, 0);
		AntContinuousScanController controller = new AntContinuousScanController();
		sControllers.add(controller);
		return controller;
	}

	static synchronized void remove(AntContinuousScanController controller)
	{
		sControllers.remove(controller);
	}

	private static synchronized List<AntContinuousScanController> controllers()
	{
		return new ArrayList<AntContinuousScanController>(sControllers);
	}

	/** A new device: no controller acquired yet. */
	public static synchronized void reset()
	{
		sControllers.clear();
	}

	/** The radio received a message: every open scan channel hears it. */
	public static void receive(MessageFromAntType type, byte[] content)
	{
		for (AntContinuousScanController c : controllers())
		{
			if (c.mOpen && c.mChannelEventHandler != null)
				c.mChannelEventHandler.onReceiveMessage(type, new AntMessageParcel(type.getMessageId(), content));
		}
	}

	public static void reportBackgroundScanState(boolean inProgress, boolean configured)
	{
		for (AntContinuousScanController c : controllers())
		{
			if (c.mAdapterEventHandler != null)
				c.mAdapterEventHandler.onBackgroundScanStateChange(new BackgroundScanState(inProgress, configured));
		}
	}

	public static void reportChannelDeath()
	{
		for (AntContinuousScanController c : controllers())
		{
			if (c.mChannelEventHandler != null)
				c.mChannelEventHandler.onChannelDeath();
		}
	}
}
