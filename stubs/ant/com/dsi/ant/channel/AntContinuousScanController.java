/*
 * Stand-in for the ANT Android library (stubs/): a continuous-scan channel of the ANT Radio
 * Service, a plain stand-in for the device. It keeps its handlers and whether it is open; AntRadio
 * plays the radio. Once released, every command fails as a dead service connection does.
 */
package com.dsi.ant.channel;

import android.os.RemoteException;

import com.dsi.ant.message.ChannelId;

public class AntContinuousScanController
{
	/** ANT's RF frequencies are 2400 MHz plus 0 to 124. */
	public static final int MAX_RF_FREQUENCY = 124;

	IAntAdapterEventHandler mAdapterEventHandler;
	IAntChannelEventHandler mChannelEventHandler;
	boolean mOpen = false;
	private boolean mReleased = false;

	AntContinuousScanController() {}

	private void checkNotReleased() throws RemoteException
	{
		if (mReleased)
			throw new RemoteException("The scan controller was released");
	}

	public void setAdapterEventHandler(IAntAdapterEventHandler handler) throws RemoteException
	{
		checkNotReleased();
		mAdapterEventHandler = handler;
	}

	public void setScanChannelEventHandler(IAntChannelEventHandler handler) throws RemoteException
	{
		checkNotReleased();
		mChannelEventHandler = handler;
	}

	public void setChannelId(ChannelId channelId) throws RemoteException, AntCommandFailedException
	{
		checkNotReleased();
		if (mOpen)
			throw new AntCommandFailedException("Channel id set on an open channel");
	}

	public void setRfFrequency(int rfFrequency) throws RemoteException, AntCommandFailedException
	{
		checkNotReleased();
		if (rfFrequency < 0 || rfFrequency > MAX_RF_FREQUENCY)
			throw new AntCommandFailedException("RF frequency out of range: " + rfFrequency);
	}

	public void open() throws RemoteException, AntCommandFailedException
	{
		checkNotReleased();
		if (mOpen)
			throw new AntCommandFailedException("Channel is open already");
		mOpen = true;
	}

	public void release()
	{
		mOpen = false;
		mReleased = true;
		AntRadio.remove(this);
	}
}
