package com.pelrorex.wellness.groupmonitoringDB;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.dsi.ant.channel.AntRadio;

/**
 * Service that joins ChannelController to the ANT Radio Service and hands what it hears to the
 * activity bound to it.
 */
public class ChannelService extends Service
{
	private static final String TAG = "ChannelService";

	private ChannelController mChannelController;
	private ChannelChangedListener mListener;
	private boolean mActivityIsRunning = false;
	// Last scan state reported, kept until the activity can take it
	private boolean mAllowStartScan = false;
	private String mErrorMsg;

	private final ChannelServiceComm mBinder = new ChannelServiceComm();

	/** Interface the activity implements to hear the channel and the scan state. */
	public interface ChannelChangedListener
	{
		void onChannelChanged(ChannelInfo newInfo);

		void errorMsg(String errmsg);

		void onAllowStartScan(boolean allow);
	}

	/** Binder through which the activity talks to the service. */
	public class ChannelServiceComm extends Binder
	{
		public void setOnChannelChangedListener(ChannelChangedListener listener)
		{
			mListener = listener;
		}

		public void setActivityIsRunning(boolean isRunning)
		{
			mActivityIsRunning = isRunning;
			// The state reported before the activity was listening is handed over now
			notifyAllowStartScan(mAllowStartScan);
			if (mErrorMsg != null && isListening())
				mListener.errorMsg(mErrorMsg);
		}

		public void openContinuousScanChannel()
		{
			if (MainActivity.LOGGING==1) Log.v(TAG, "openContinuousScanChannel");
			if (mChannelController == null || !mChannelController.openContinuousScanningChannel())
				notifyAllowStartScan(false);
		}

		public void stopBackgroundScan()
		{
			if (MainActivity.LOGGING==1) Log.v(TAG, "stopBackgroundScan");
			closeChannelController();
			// close() released the scan controller: a fresh one lets the next scan start
			setupChannelController();
		}
	}

	private final ChannelController.ChannelBroadcastListener mBroadcastListener = new ChannelController.ChannelBroadcastListener()
	{
		@Override
		public void onBroadcastChanged(ChannelInfo data)
		{
			// A device that is not a heart-rate strap carries no user and is not shown
			if (data.u != null && isListening())
				mListener.onChannelChanged(data);
		}

		@Override
		public void onBackgroundScanStateChange(boolean inProgress, boolean isConfigured)
		{
			notifyAllowStartScan(isConfigured);
		}

		@Override
		public void onChannelDeath()
		{
			notifyAllowStartScan(false);
		}
	};

	private boolean isListening()
	{
		return mActivityIsRunning && mListener != null;
	}

	private void notifyAllowStartScan(boolean allow)
	{
		mAllowStartScan = allow;
		if (isListening())
			mListener.onAllowStartScan(allow);
	}

	private void setupChannelController()
	{
		try
		{
			mChannelController = new ChannelController(AntRadio.acquireContinuousScanController(this), mBroadcastListener, this);
		}
		catch (NameNotFoundException e)
		{
			if (MainActivity.LOGGING==1) Log.e(TAG, "ANT Radio Service not installed");
			mErrorMsg = getString(R.string.ant_service_missing);
			notifyAllowStartScan(false);
		}
	}

	private void closeChannelController()
	{
		if (mChannelController != null)
		{
			mChannelController.close();
			mChannelController = null;
		}
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		setupChannelController();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return mBinder;
	}

	@Override
	public void onDestroy()
	{
		closeChannelController();
		super.onDestroy();
	}
}
