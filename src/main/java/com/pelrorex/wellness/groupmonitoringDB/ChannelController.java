package com.pelrorex.wellness.groupmonitoringDB;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.RemoteException;
import android.util.Log;

import com.dsi.ant.channel.AntChannel;
import com.dsi.ant.channel.AntCommandFailedException;
import com.dsi.ant.channel.AntContinuousScanController;
import com.dsi.ant.channel.BackgroundScanState;
import com.dsi.ant.channel.BurstState;
import com.dsi.ant.channel.EventBufferSettings;
import com.dsi.ant.channel.IAntAdapterEventHandler;
import com.dsi.ant.channel.IAntChannelEventHandler;
import com.dsi.ant.message.ChannelId;
import com.dsi.ant.message.EventCode;
import com.dsi.ant.message.LibConfig;
import com.dsi.ant.message.fromant.BroadcastDataMessage;
import com.dsi.ant.message.fromant.ChannelEventMessage;
import com.dsi.ant.message.fromant.DataMessage;
import com.dsi.ant.message.fromant.MessageFromAntType;
import com.dsi.ant.message.ipc.AntMessageParcel;

/**
 * Class that manages the ANT Channel that performs a wildcard search for Master HRM's.
 */

public class ChannelController
{
	/**
	 * Log output throughout this class is written only when MainActivity.LOGGING equals 1.
	 */
	private static final String TAG = ChannelController.class.getSimpleName();
	
	private boolean mIsOpen;
	private static final int CHANNEL_PROOF_TRANSMISSION_TYPE = 0x00; //$NON-NLS-1$
	private static final int CHANNEL_PROOF_FREQUENCY = 0x39; // 2457Mhz //$NON-NLS-1$
	
	//HRM specific defines.
	static final byte HRM_DEVICE_TYPE = 0x78;
	
	private static final int CHANNEL_PROOF_PERIOD = 32280;//0~65535 periods in counts of 32768/sec
	private static final int CHANNEL_PROOF_DEVICE_TYPE = 120;//0~255
	private static final int WILDCARD_SEARCH_DEVICE_NUMBER = 0;
	
	AntContinuousScanController ScanController;
	
	byte[] ANTRxMessage = new byte[16];

	private int mBPM = 0;
	
	//Database initialization
	String[] from = new String[] {"NAME","AGE_VALUE","HR_DEVICENMB","HR_VALUE","MAX_HR"}; 
	
	String name;
	int name_col;
	String where;
	ContentResolver cr;
	String[] selectionArgs = {"test"};
	Cursor cz = null;
	String aname="a name";
	
	String sortOrder;
	private ChannelEventCallback mChannelEventCallback = new ChannelEventCallback();
	
	private boolean mBackgroundScanInProgress = false; //Current background scan state of USB ANT Chip
	private boolean mBackgroundScanIsConfigured = false; //Current background scan state of USB ANT Chip
	private ChannelBroadcastListener mChannelBroadcastListener;
	
	/** Interface for listening to channel updates and recieving scan state. */
	public abstract static class ChannelBroadcastListener
	{
		/**
		 * Called whenever we receive a broadcast message from a master channel.
		 * @param data The data in the broadcast message, as well as the channel it came from.
		 */
		public abstract void onBroadcastChanged(ChannelInfo data);

		/**
		 * Called when there is a change to the background scan state of the USB ANT Chip
		 * @param inProgress True if a background scan is in progress.
		 * @param isConfigured True if the background scan is configured.
		 */
		public abstract void onBackgroundScanStateChange(boolean inProgress, boolean isConfigured);
		
		public abstract void onChannelDeath();
	}
	
	/**
	 * Creates a new channel controller.
	 * @param c The continuous scan controller used for communication with the ANT Radio Service.
	 * @param broadcastListener
	 * @param cont 
	 */
	public ChannelController(AntContinuousScanController c, ChannelBroadcastListener broadcastListener, Context cont)
	{
		if (1 == MainActivity.LOGGING)
			Log.v(TAG, "new Channel controller"); //$NON-NLS-1$
		
		// The scan runs on ScanController. This channel field is set to null here and never
		// assigned afterwards.
		mBackgroundScanChannel = null;
		ScanController = c;
		cr = cont.getContentResolver();
		aname= cont.getResources().getString(R.string.aname);
		mChannelBroadcastListener = broadcastListener;

		// Configuration runs inside the constructor, so the listener gets a scan-state callback
		// before the constructor returns and must already be ready to take it.
		configureContinuousScanningChannel();
	}
	
	public void configureContinuousScanningChannel()
	{
		boolean outcome = true;
		
		//Set all the channel management commands required
		ChannelId channelId = new ChannelId(WILDCARD_SEARCH_DEVICE_NUMBER, CHANNEL_PROOF_DEVICE_TYPE, 
				CHANNEL_PROOF_TRANSMISSION_TYPE);
		
		try
		{
			// With no controller, nothing is configured, and the listener is told so below.
			if(null != ScanController)
			{
				ScanController.setAdapterEventHandler(mAdapterEventHandler);
				ScanController.setScanChannelEventHandler(mChannelEventCallback);
				// Device number 0 and transmission type 0 match any sender, so any device of type
				// 120 is picked up.
				ScanController.setChannelId(channelId);
				ScanController.setRfFrequency(CHANNEL_PROOF_FREQUENCY);
			}
		} catch (RemoteException e)
		{
			if (1 == MainActivity.LOGGING)
				Log.e(TAG, "Remote Exception", e); //$NON-NLS-1$
			outcome = false;
			// On failure the listener hears (false, false). On success it hears (false, true)
			// below.
			mChannelBroadcastListener.onBackgroundScanStateChange(false, false);
		}
		catch (AntCommandFailedException e)
		{
			if (1 == MainActivity.LOGGING)
				Log.e(TAG, "AntCommandFailed", e); //$NON-NLS-1$
			outcome = false;
			mChannelBroadcastListener.onBackgroundScanStateChange(false, false);
		}

		//If no exceptions were thrown, notify of current background scan state
		if (outcome)
			mChannelBroadcastListener.onBackgroundScanStateChange(false, null != ScanController);
	}
	
	//Open background scan channel
	public boolean openContinuousScanningChannel()
	{
		boolean outcome = true;
		
		// Returns false when the controller is null, including after close() has released it.
		if(null != ScanController)
		{
			if (1 == MainActivity.LOGGING)
				Log.v(TAG, "null != ScanController"); 
			
			if (mIsOpen)
			{
				if (1 == MainActivity.LOGGING)
					Log.w(TAG, "Channel was already opened, here"); //$NON-NLS-1$
			}
			else
			{
				try
				{
					// Both exception types are caught and turned into a false return instead of
					// being thrown.
					ScanController.open();
					
					mIsOpen = true;
				} catch (RemoteException e)
				{
					if (1 == MainActivity.LOGGING)
						Log.e(TAG, "RemoteException", e); //$NON-NLS-1$
					outcome = false;
				}
				catch (AntCommandFailedException e)
				{
					if (1 == MainActivity.LOGGING)
						Log.v(TAG, "command failed"); 
					outcome = false;
				}
			}
		}
		else
		{
			outcome = false;
			
			if (1 == MainActivity.LOGGING)
				Log.w(TAG, "No channel available -ScanController null");
		}
		
		return outcome;
	}
	
	/** Closes the channel, if it is open. */
	public void close() 
	{
		if (null != ScanController)
		{
			mIsOpen = false;
			
			// After release the field is nulled, so a second close() does nothing and a later open
			// returns false.
			ScanController.release();
			ScanController = null;
			
		}
	}
	
	public class ChannelEventCallback implements IAntChannelEventHandler 
	{
		/**
		 * Sends the device number of the received data message in a callback.
		 * @param dataMessage
		 */
		private void updateData(DataMessage dataMessage) 
		{
			int deviceNumber = dataMessage.getExtendedData().getChannelId().getDeviceNumber();
			ChannelInfo receivedChannelInfo = new ChannelInfo(deviceNumber, false);
			mChannelBroadcastListener.onBroadcastChanged(receivedChannelInfo);
		}
		
		private void updateData(User u,int deviceNumber)
		{			
			ChannelInfo receivedChannelInfo = new ChannelInfo(deviceNumber, u);
			mChannelBroadcastListener.onBroadcastChanged(receivedChannelInfo);
		}

		@Override
		public void onChannelDeath()
		{
			mChannelBroadcastListener.onChannelDeath();
		}

		@Override
		public void onReceiveMessage(MessageFromAntType messageType, AntMessageParcel antParcel) 
		{
			if (1 == MainActivity.LOGGING)
				Log.d(TAG, "Rx: " + antParcel);
			
			switch(messageType)
			{
				case BROADCAST_DATA:
					User u = null;
					DataMessage dataMessage = new BroadcastDataMessage(antParcel);
					// The sender's device number is read from the extended channel ID, because
					// with a wildcard ID the channel itself cannot tell senders apart.
					int deviceNumber = dataMessage.getExtendedData().getChannelId().getDeviceNumber();
					ChannelInfo receivedChannelInfo = new ChannelInfo(deviceNumber, false);
					
					// The field is replaced by the message content. Indexes 8 and 12 below need at
					// least 13 bytes; shorter content throws ArrayIndexOutOfBoundsException.
					ANTRxMessage = dataMessage.getMessageContent();
					if (1 == MainActivity.LOGGING)
						Log.d(TAG, "Rx mio:" + getHexString(ANTRxMessage)); 
					
					// The byte widens with its sign, but 0x78 (120) is positive, so the case match
					// below still works.
					int devicetype=ANTRxMessage[12];
					
					if (1 == MainActivity.LOGGING)
						Log.v(TAG, "device number:" + String.valueOf(deviceNumber)); 
					if (1 == MainActivity.LOGGING)
						Log.v(TAG, "devicetype:" + String.valueOf(devicetype));
					
					switch (devicetype)
					{
					case ChannelController.HRM_DEVICE_TYPE:

						u = antDecodeHRM(ANTRxMessage, deviceNumber);
									
						break;

					default:
						break;
					}
					// Runs for every broadcast. For non-HRM types u is null, so listeners must
					// accept a ChannelInfo whose u is null.
					updateData(u,deviceNumber);
					break;
					
				case CHANNEL_EVENT:
					ChannelEventMessage eventMessage = new ChannelEventMessage(antParcel);
					EventCode code = eventMessage.getEventCode();
					
					switch(code)
					{
					case CHANNEL_COLLISION:
						break;
					case CHANNEL_IN_WRONG_STATE:
						break;
					case CHANNEL_CLOSED:
						break;
					}
				break;
			}
		}
	}
	
	private User antDecodeHRM(byte[] ANTRxMessage,int deviceNumber)
	{
		if (1 == MainActivity.LOGGING)
			Log.d(TAG, "antDecodeHRM start");

		// Masking reads the byte as unsigned, so 0xB4 gives 180, not -76.
		int bpm_m = ANTRxMessage[8]&0xff;
		mBPM = bpm_m;
        if (1 == MainActivity.LOGGING)
        	Log.v(TAG, "HR: " + mBPM);  
        
        // The shared selection fields are overwritten on every call. The query looks up rows whose
        // HR_DEVICENMB equals this device number.
        selectionArgs[0] = String.valueOf(deviceNumber); //device number to find in db.
		where="HR_DEVICENMB= ?"; //Selection (string) of the rows to retrieve 
        User u;
        // A device already in the session reuses its User and only updates the heart rate, with no
        // database query.
        if(MainActivity.SessionMap.containsKey(String.valueOf(deviceNumber)))
        {
        	u= (User) MainActivity.SessionMap.get(String.valueOf(deviceNumber)); //retrieve User
        	u.hrvalue=mBPM; //add HR value
        	MainActivity.SessionMap.put(String.valueOf(deviceNumber),u); //add user to the HashMap
        	if (1 == MainActivity.LOGGING)
        		Log.v(TAG, "in Session");
			
		}
		else
		{
			sortOrder = null; //Descriptor of how to sort the rows
			// Only the first matching row is used. The new User is not added to SessionMap here,
			// so each broadcast from a device outside the session queries again.
			cz= cr.query(UsersDB.CONTENT_URI, from, where, selectionArgs, sortOrder);
			if(cz!=null)
			   {
				if (1 == MainActivity.LOGGING)
					Log.v(TAG, "cz!=null");
				
				if(cz.moveToFirst())
					{
					if (1 == MainActivity.LOGGING)
						Log.v(TAG, "qua");

					name_col = cz.getColumnIndex("NAME");
					name = cz.getString(name_col);
					
					u = new User(); //User instance assignment
					int age_col= cz.getColumnIndex("AGE_VALUE");
					int agevalue = cz.getInt(age_col);
					int maxhr_col= cz.getColumnIndex("MAX_HR");
					int maxhrvalue = cz.getInt(maxhr_col);

					u.name = name;
					u.devnumber =  deviceNumber;
					u.age = agevalue;
					u.hrvalue = mBPM;
					u.maxhr = maxhrvalue;					
					cz.close();					
					}
				else
					{
					// When no row matches, a placeholder User is built with the resource name, age
					// 0 and max HR 0.
					if (1 == MainActivity.LOGGING)
						Log.v(TAG, "quo");
					u= new User(); //User instance assignment
					u.name = aname;
					u.devnumber =  deviceNumber;
					u.age=0;
					u.maxhr=0;
					u.hrvalue = mBPM;
					}
				cz.close();
			   }
			   else
			   {
				// A null cursor produces the same placeholder as an empty result.
				if (1 == MainActivity.LOGGING)
					Log.v(TAG, "qui");
				u= new User(); //User instance assignment
				u.name = aname;
				u.devnumber =  deviceNumber;
				u.age=0;
				u.maxhr=0;
				u.hrvalue = mBPM;
					
			   }
		}
	   //insert the userdevicebroadcast in the istance u and return it to updateData
	   if (1 == MainActivity.LOGGING)
		   Log.d(TAG, "antDecodeHRM end");
	   return u;
	}
		
	//Used to debug ANT messages received
	public static String getHexString(byte[] data) 
	{
		if (null == data) 
			return ""; //$NON-NLS-1$
		StringBuffer formatted = new StringBuffer();
		for (int i=0; i < data.length; i++) 
		{
			// Each byte is masked before formatting, so -1 prints as [FF]. An empty array gives
			// "".
			formatted.append("[").append(String.format("%02X", data[i]&0xFF)).append("]"); //$NON-NLS-1$
		}
		return formatted.toString();
	} 

	private AntChannel mBackgroundScanChannel;
	
	private IAntAdapterEventHandler mAdapterEventHandler = new IAntAdapterEventHandler()
	{
		@Override
		public void onEventBufferSettingsChange(EventBufferSettings newEventBufferSettings) {}

		@Override
		public void onBackgroundScanStateChange(BackgroundScanState newBackgroundScanState)
		{
			if (1 == MainActivity.LOGGING)
				Log.i(TAG, "Received Background scan state change: " + newBackgroundScanState.toString()); //$NON-NLS-1$

			// Both flags are stored before the listener is notified, so they hold the latest state
			// reported by the adapter.
			mBackgroundScanInProgress = newBackgroundScanState.isInProgress();
			mBackgroundScanIsConfigured = newBackgroundScanState.isConfigured();
			mChannelBroadcastListener.onBackgroundScanStateChange(mBackgroundScanInProgress, mBackgroundScanIsConfigured);
		}
		
		@Override
		public void onBurstStateChange(BurstState newBurstSate) {}

		@Override
		public void onLibConfigChange(LibConfig newLibConfig)
		{
			if (1 == MainActivity.LOGGING)
				Log.i(TAG, "Received Lib Config change: " + newLibConfig.toString()); //$NON-NLS-1$
		}
	};	
}
