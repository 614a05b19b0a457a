/*
 * Runs the main screen of a group heart-rate monitor: it binds to ChannelService, starts and stops
 * sensor scanning from a toggle, and shows each reported user as a coloured grid cell. Service
 * callbacks arrive through a listener and are posted to the UI thread, where onChannelChanged
 * stores the user under its device number in the static SessionMap and HashMapAdapter re-snapshots
 * the keys and redraws. While a scan runs, the static checked flag goes with keeping the screen
 * on, holding a partial wake lock, keeping the system UI in low profile, blocking Back and
 * scheduling the activity to finish after ten minutes. The toggle can only start a scan once the
 * service is connected and onAllowStartScan has allowed it. Dialogs cover usage help, license
 * acceptance stored in preferences, editing or deleting a user through the content provider, and
 * service errors.
 */
package com.pelrorex.wellness.groupmonitoringDB;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.pelrorex.wellness.groupmonitoringDB.ChannelService.ChannelChangedListener;

import java.util.HashMap;

public class MainActivity extends Activity {
	
	Button gotostore,trial;
    TextView antstatus;
	Intent list_user_activity;
	ToggleButton t;  
	Button antEnable;
	PowerManager pm;
	WakeLock wl;
	Resources res;
	/**
	 * Holds the "doitlater" extra from the launching intent; onCreate compares it with
	 * StartupPageLogin.NOTPRESSEDLATER to decide whether to redirect to the login screen.
	 */
	int startlater;
	

	/**
	 * Written only by onAllowStartScan on the UI thread and read by the toggle listener. Being
	 * static, it keeps its last value if the activity is recreated in the same process.
	 */
	static boolean allowStartScan = false;
    static String TAG = "MainActivity";
    /**
     * Every Log call in this class except the one in the delete branch of SelectedItemDialog runs
     * only when this equals 1; with 0 they are silent.
     */
    public static int LOGGING = 0;
	
    // Access to the users database
    ContentResolver cr;  
    Cursor c;
   
    /**
     * Keyed by the sensor's device number as a decimal string, with User values taken from
     * ChannelInfo.u. The adapter reads this same map object, so a put here shows up after the next
     * notifyDataSetChanged. It is cleared when a scan starts and in onDestroy.
     */
    public static HashMap<String, Object> SessionMap = new HashMap<String, Object>();

   
	public static SharedPreferences settings_menu; // Initialization for the Menu Options

	Intent adduser_activity,editItem_activity;
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	final int EDIT=0;
	final int ADDUSER=1;
	
	static View decorView;
	final static String StoreURL="http://store.vendor.example/";
	final static String StoreminiURL="http://store.vendor.example/android-ant-combo-mini-ant-usb-mini-plus-cable/";
	
	
	final int TEN_MINUTES=1000*60*10; // number of milliseconds in 10 minutes
	final int ONE_MINUTES=1000*60; // number of milliseconds in 1 minute
	/**
	 * 1000*60*10 = 600,000 ms, the delay after which a running scan ends by finishing the
	 * activity.
	 */
	final int TIMER=TEN_MINUTES; // time
	/**
	 * True while a scan is on. Back, the system UI listener and the adapter's spinner logic all
	 * read it, and every stop path resets it.
	 */
	static boolean checked=false;
	String username = "";	
	
	Handler mHandler = new Handler();
	/**
	 * Posted when a scan starts and removed on every stop path. If it fires, finish() leads to
	 * onDestroy, which also stops ChannelService because the activity is then finishing.
	 */
	private Runnable TerminateApp = new Runnable() {
		    @Override
		    public void run() {
		    	MainActivity.this.finish();

		    }
	};

    TextView nousers;  
    /**
     * Static, and also used as the lock object in onChannelChanged around updates to SessionMap.
     */
    static public HashMapAdapter adapter; // HashMap Adapter for the listing the ANT+ sensors

	boolean mBound;
	/**
	* Service interface for talking to ChannelService
	*/
	private ChannelService.ChannelServiceComm mChannelService;
	/**
	 * Mirrors the result of bindService. doUnbindChannelService only unbinds when it is true, so
	 * repeated unbind calls do nothing.
	 */
	private boolean mChannelServiceBound = false;
	
	
	

	

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mChannelServiceBound = false;
        // First of all we bound the Service
		if (!mChannelServiceBound)
			{
			// Binding starts first so that onServiceConnected can set mChannelService. Until that
			// happens the field is null and the toggle flips itself back off.
			doBindChannelService();	
			}
        
        // Checks if username is set, otherwise show login screen
        settings_menu = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Intent loginstartup=new Intent().setClass(this, StartupPageLogin.class);
        startlater=getIntent().getIntExtra("doitlater",StartupPageLogin.NOTPRESSEDLATER);      	
        // finish() does not end onCreate, so the views below are still set up when the login
        // screen is launched. The login screen opens only when no username is stored and
        // "doitlater" is absent or NOTPRESSEDLATER.
        if("".equals(settings_menu.getString("username","")) && startlater==StartupPageLogin.NOTPRESSEDLATER){startActivity(loginstartup);finish();}    
        
    	// requestWindowFeature has to come before setContentView. The indeterminate title-bar
    	// progress is used as the "scanning, waiting for sensors" indicator.
    	this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.activity_main);
        setProgressBarIndeterminateVisibility(false); 

        // Used to get the wakelock
        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running with the screen off. It is only created here
        // and is acquired when a scan starts.
        wl=pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"My Tag");//Creation of new wakelock       
        
        res=getResources();    
		// When the click on buy online put an intent to store
        gotostore = (Button)findViewById(R.id.gotostore);
        gotostore.setOnClickListener(new OnClickListener() {
    			public void onClick(View v) { 
    				
    				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(StoreminiURL));
    				startActivity(browserIntent);  				
    			}
    		});
        
        antstatus=(TextView)findViewById(R.id.antstatus);
       
    
    	// SharePreferences
    	settings_menu = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

    	
    	adduser_activity=new Intent().setClass(this, AddUserActivity.class);
    	editItem_activity=new Intent().setClass(this, EditUserActivity.class);
    	list_user_activity=new Intent().setClass(this, RegisteredUsers.class);
    	
    	t = (ToggleButton) findViewById(R.id.toggleButton1);
    	
    	// The green style marks the idle state and the red style marks a running scan; every path
    	// below sets the style to match the new state.
    	t.setChecked(false);
    	t.setBackgroundResource(R.drawable.greenbutton_style);

    	
   
    	t.setOnCheckedChangeListener(new OnCheckedChangeListener() { 
		    @Override
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		        if (isChecked) {	
		        	if(mChannelService!= null)
					{
							// A scan starts only when both the service is connected and the
							// service has allowed scanning. Any other case puts the toggle back to
							// unchecked.
							if(allowStartScan==true)
							{
								antstatus.setText(res.getString(R.string.Text_enabled));
								gotostore.setVisibility(View.GONE);
								setProgressBarIndeterminateVisibility(true);  

								SessionMap.clear();
								if(LOGGING==1){Log.v(TAG, "mAntManager != null");}
				
								t.setBackgroundResource(R.drawable.redbutton_style);
					            checked = true;
					            setKeepScreenOn(MainActivity.this, true);
					            hideNavigationBar();
					            // Held without a timeout, it lasts until the scan stops through
					            // the toggle, through onAllowStartScan or with the activity.
					            wl.acquire();
			        			// After TIMER (ten minutes) the activity finishes even if the scan
			        			// is still running.
			        			mHandler.postDelayed(TerminateApp, TIMER);
			        			
			        			startBackgroundScan();

			        			
						    }
							else
							{
								antstatus.setText(res.getString(R.string.Text_Disabled));
								setProgressBarIndeterminateVisibility(false);  
								gotostore.setVisibility(View.VISIBLE);
								t.setBackgroundResource(R.drawable.greenbutton_style);
								
						        // setChecked(false) calls this listener again at once with
						        // isChecked false, so the unchecked block below also runs and
						        // calls stopBackgroundScan.
						        buttonView.setChecked(false);
						        checked = false;
						        setKeepScreenOn(MainActivity.this, false);	  
						        releaseWakeLock(wl);					        
			        			mHandler.removeCallbacks(TerminateApp);

								
							}
					}
					else // The channel service is not connected
					{
						
						t.setBackgroundResource(R.drawable.greenbutton_style);
				        buttonView.setChecked(false);
				        checked = false;
				        setKeepScreenOn(MainActivity.this, false);					        
				        releaseWakeLock(wl);
	        			mHandler.removeCallbacks(TerminateApp);
					}
					};
		        
		    // Runs both when the user switches the toggle off and for the flip-backs above,
		    // undoing everything the start branch set up.
		    if (isChecked == false) {
		    		setProgressBarIndeterminateVisibility(false); 
		            checked = false;
			        setKeepScreenOn(MainActivity.this, false);	 			                
			        releaseWakeLock(wl);				        
        			mHandler.removeCallbacks(TerminateApp);
		        	t.setBackgroundResource(R.drawable.greenbutton_style);

        			stopBackgroundScan();
		        	
		        }
		        
		        }
		});	

		cr = this.getContentResolver();
		
    	// Here we instantiate the adapter and put SessionMap as Session which contain all the sensor data
		adapter=new HashMapAdapter(SessionMap);
    	 
    	nousers= (TextView) findViewById(R.id.nousers);

    	// Here we listened for clicks on the items on the grid
    	GridView gridview = (GridView) findViewById(R.id.gridview);
    	gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		    	
            	
            	// The id, name and device number come from the TextViews of the tapped cell, so
            	// the dialog acts on the values shown there.
            	SelectedItemDialog dia=new SelectedItemDialog(MainActivity.this);
            	TextView id_t =(TextView) v.findViewById(R.id.id_main);
            	
            	TextView name_t=(TextView) v.findViewById(R.id.name_main);
            	TextView hrdevnumber_t=(TextView) v.findViewById(R.id.devnumber_main);
            	dia.createdialog(id_t.getText().toString(),name_t.getText().toString(),hrdevnumber_t.getText().toString());    

            }
        });
        
        // This part manage the navigation bar
        decorView = getWindow().getDecorView(); 
        decorView.setOnSystemUiVisibilityChangeListener
        (new View.OnSystemUiVisibilityChangeListener() {

	        @Override
	        public void onSystemUiVisibilityChange(int visibility) {
	            // When the low-profile flag gets cleared, for example by a touch, it is set again
	            // at once during a scan. When idle, the bars stay visible.
	            if ((visibility & View.SYSTEM_UI_FLAG_LOW_PROFILE)==0){

	                if(checked==true)
		            hideNavigationBar();
	            }
	        }
	    });

        // The how-to dialog appears on every onCreate, including when the activity is recreated.
        startHOWTO();
        
    }  

     
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Handle item selection
        switch (item.getItemId()) {
        case R.id.buyaccessories:
        	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(StoreURL));
			startActivity(browserIntent);
            return true;

        case R.id.menu_listusr_main:
        	startActivity(list_user_activity);
            return true;
        case R.id.menu_help_main:
        	AlertDialog.Builder hm=new AlertDialog.Builder(this);        	
	    	hm.setTitle(getResources().getString(R.string.help_menu));
	    	LayoutInflater	li = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);       
	    	View viewhm = li.inflate(R.layout.help, null);
	    	hm.setView(viewhm);
	    	hm.setCancelable(false);
	    	hm.setNeutralButton(getResources().getString(R.string.dismiss_button), new DialogInterface.OnClickListener() {
	    		@Override
	    		public void onClick(DialogInterface dialog, int id) {
	                dialog.dismiss();
	            }
	        });
	    	
	    	AlertDialog help_alert = hm.create();
	    	help_alert.show();
            return true;
        case R.id.menu_about_main:
        	AlertDialog.Builder bd=new AlertDialog.Builder(this);
        	
	    	bd.setTitle(getResources().getString(R.string.about_menu));
	    	LayoutInflater	lii = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);       
	    	View view = lii.inflate(R.layout.about, null);
	    	bd.setView(view);
	    	bd.setCancelable(false);
	    	bd.setNeutralButton(getResources().getString(R.string.dismiss_button), new DialogInterface.OnClickListener() {
	    		@Override
	    		public void onClick(DialogInterface dialog, int id) {
	                dialog.dismiss();
	            }
	        });
	    	
	    	AlertDialog about_alert = bd.create();
	    	about_alert.show();
            return true;
            
        default:
            // Returning false leaves unhandled items to the default menu handling.
            return false;
        	
        }


    }
    
    
    /*************************************************************************
     * We shows a dialogbox with information how to use the ANT+ sensor
     */
	void startHOWTO() {
      	AlertDialog.Builder hm=new AlertDialog.Builder(this);        	
	    	hm.setTitle(getResources().getString(R.string.howtotitle));
	    	LayoutInflater	li = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    	View viewhm = li.inflate(R.layout.howto, null);
	    	hm.setView(viewhm);
	    	hm.setCancelable(false);
	    	hm.setNeutralButton(getResources().getString(R.string.dismiss_button), new DialogInterface.OnClickListener() {
	    		@Override
	    		public void onClick(DialogInterface dialog, int id) {
	                dialog.dismiss();
	            }
	        });
	    	AlertDialog help_alert = hm.create();
	    	help_alert.show();

	}
    
    

	@Override
	protected void onStart() {
		
		// The trial button is looked up and wired again on every onStart. It opens a store page in
		// the browser.
		trial = (Button)findViewById(R.id.trialversion);
		trial.setVisibility(View.VISIBLE);
		trial.setOnClickListener(new OnClickListener() {
			public void onClick(View v) { 
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.pelrorex.wellness.groupmonitoringPlus"));
				startActivity(browserIntent);

			}
		});
		
		if(LOGGING==1){Log.v(TAG, "onStart");}
		
		super.onStart();
		// The license dialog cannot be cancelled, so it returns on each start until Accept writes
		// license_accepted = true.
		final boolean accepted_license=settings_menu.getBoolean("license_accepted",false);
		
		if(!accepted_license)
		{
			license_privacy_dialog();
		}

		// GOOGLE Analytics TRACKERS
   	 	Tracker t = ((AnalyticsApp) this.getApplication()).getTracker(
              AnalyticsApp.TrackerName.APP_TRACKER);
   	 	t.setScreenName("Group Fitness Plus Trial");
   	 	final String trackname=settings_menu.getString("username","none");
   	    // Sends one screen-view hit per onStart, with the stored username as custom dimension 1,
   	    // or "none" when no username is set.
   	    t.send(new HitBuilders.AppViewBuilder().setCustomDimension(1, trackname).build());

	}

	@Override
	protected void onResume() {
		super.onResume();
		if(LOGGING==1){Log.v(TAG, "onResume");}
		
	}

	@Override
	protected void onStop() {
		if(LOGGING==1){Log.v(TAG, "onStop");}
		super.onStop();

	}
	

   @Override
	public void onBackPressed() {
   		
	   // While a scan is on, Back only shows a toast. The user has to switch the toggle off first.
	   if(checked==true)
	   	{
		   Toast.makeText(this, getResources().getString(R.string.noback), Toast.LENGTH_LONG).show();
	   	}
	   else
	   	{
		   super.onBackPressed();
	   	}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SessionMap.clear();
		if(cr!=null)cr.delete(UsersDB.CONTENT_URI, null, null); // Delete all rows of UsersDB
		// A scan ends with its activity: the next instance starts with the toggle off.
		checked = false;
		releaseWakeLock(wl);
		
		if(LOGGING==1){Log.v(TAG, "onDestroy");}
		// The binding is dropped on every destroy, but the service is stopped only when the
		// activity is finishing. A recreation such as a rotation therefore keeps it running for
		// the new instance to bind.
		doUnbindChannelService();
		if (this.isFinishing())
            {
                stopService(new Intent(this, ChannelService.class));
            }
		mChannelServiceConnection=null;         

	}
	
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    	// Handles the results of the edit and add-user activities
          if ( requestCode == EDIT)	{
        	if (resultCode == RESULT_OK)
    		{
        		if(LOGGING==1){Log.v(TAG, "onActivityResult OK");}
    		}
        	else{if(LOGGING==1){Log.v(TAG, "onActivityResult NOT OK");}}
          }
          else
	        	  if  (requestCode == ADDUSER){
                  	if (resultCode == RESULT_OK)
              		{
                  		nousers.setVisibility(View.GONE);
              		}
                  }
        
    }

	
    void license_privacy_dialog()
    {
    	AlertDialog.Builder bd=new AlertDialog.Builder(this);        	
	    	bd.setTitle(getResources().getString(R.string.license));
	    	LayoutInflater	li = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    	View view = li.inflate(R.layout.license_privacy, null);
	    	bd.setView(view);
	    	bd.setCancelable(false);
	    	bd.setPositiveButton(getResources().getString(R.string.accept_license), new DialogInterface.OnClickListener() {
	    		@Override
	    		public void onClick(DialogInterface dialog, int id) {
	                dialog.dismiss();
	    			SharedPreferences.Editor e = settings_menu.edit();
	    			e.putBoolean("license_accepted",true);
	    			// commit() writes synchronously, so the next onStart already reads
	    			// license_accepted as true.
	    			e.commit();
	            }
	        });
	    	bd.setNegativeButton(getResources().getString(R.string.noaccept_license), new DialogInterface.OnClickListener() {
	    		@Override
	    		public void onClick(DialogInterface dialog, int id) {
	                dialog.dismiss();
	                // Declining closes the activity without storing anything, so the dialog
	                // returns on the next start.
	                finish();
	            }
	        });
	    	AlertDialog about_alert = bd.create();
	    	about_alert.show();
    	
    }
    
    
    /**
     * Static so it works on any activity. The window flag keeps the screen on only while that
     * window is visible.
     */
    public static void setKeepScreenOn(Activity activity, boolean keepScreenOn) {
        if (keepScreenOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
    
    

    void releaseWakeLock(WakeLock wakelock)
    {
    	if(wakelock != null){
    		try{      		
    			// The isHeld check avoids releasing a lock that is not held, which would throw.
    			// Any other Throwable is swallowed so that the stop paths always get through their
    			// remaining steps. Because of this, calling it from several stop paths in a row is
    			// harmless.
    			if(wakelock.isHeld()){wakelock.release();}

    		}
    		catch(Throwable th)
    		{
    			if(LOGGING==1){Log.e(TAG, "Wakelock exception");}
    		}
    	}
    	else
    	{
    		if(LOGGING==1){Log.e(TAG, "Wakelock reference is null");}
    	}
    	
    }

    // Puts the system UI into low profile mode
    void hideNavigationBar() {
    	decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }


    private ServiceConnection mChannelServiceConnection = new ServiceConnection()
    {
		/**
		* Called when we've connected to ChannelService
		*/
		public void onServiceConnected(ComponentName name, IBinder serviceBinder)
		{
			if(LOGGING==1){Log.v(TAG, "mChannelServiceConnection.onServiceConnected...");}
			//Whenever the service makes changes, we listen for them and perform the appropriate
			//update functions for our own gui
			mChannelService = (ChannelService.ChannelServiceComm) serviceBinder;
			mChannelService.setOnChannelChangedListener(new ChannelChangedListener()
			{
				@Override
				public void onChannelChanged(final ChannelInfo newInfo)
				{
					if(LOGGING==1){Log.v(TAG, "onChannelChanged");}
					
					// Listener callbacks may arrive off the main thread, so every UI and
					// SessionMap change is posted with runOnUiThread.
					runOnUiThread(new Runnable()
					{
						public void run()
						{

							synchronized(MainActivity.adapter){

								// Each report from the same device replaces its entry, so each
								// device has one cell. For example, device 12345 is always stored
								// under "12345".
								SessionMap.put(String.valueOf(newInfo.deviceNumber),newInfo.u);
								MainActivity.adapter.notifyDataSetChanged();


							}
						}
					});
				}
				
				@Override
				public void errorMsg(final String errmsg)
				{
					runOnUiThread(new Runnable()
					{
						public void run()
						{
					    	AlertDialog.Builder hm=new AlertDialog.Builder(MainActivity.this);
					        hm.setTitle(getResources().getString(R.string.err_title));
					        hm.setMessage(errmsg);	
					        hm.setCancelable(false);
					        hm.setNeutralButton(getResources().getString(R.string.dismiss_button), new DialogInterface.OnClickListener() {
					        	@Override
					        	public void onClick(DialogInterface dialog, int id) {
					                dialog.dismiss();

					                try{                    
					                	// Dismissing the error opens a store page for the ANT
					                	// socket service and finishes. If no activity can handle
					                	// the intent, a toast is shown and the activity stays
					                	// open.
					                	Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dsi.ant.service.socket"));                        
					            		startActivity(viewIntent);
					           		 	MainActivity.this.finish();
					                }
					                catch(Exception e){Toast.makeText(getApplicationContext(),
					                        getResources().getString(R.string.unabletoconnect),
					                        Toast.LENGTH_LONG).show();}

					            }
					        });
					        
					        AlertDialog err_alert = hm.create();
					        err_alert.show();
					       
					        
						}
					});

				}

				@Override
				public void onAllowStartScan(final boolean allow)
				{
					runOnUiThread(new Runnable()
					{
						public void run()
						{
							// The status label and store button follow each permission report,
							// whether or not a scan is running.
							allowStartScan = allow;
							
							if(allowStartScan) {
								if(LOGGING==1){Log.v(TAG, "Enable Channel");}
								antstatus.setText(res.getString(R.string.Text_enabled));
								gotostore.setVisibility(View.GONE);							
							}
							else
							{
								if(LOGGING==1){Log.v(TAG, "Do not enable Chanel");}
								antstatus.setText(res.getString(R.string.Text_Disabled));
								gotostore.setVisibility(View.VISIBLE);

								// If permission is withdrawn during a scan, the toggle is forced
								// off. t.setChecked(false) also runs the toggle listener's
								// unchecked branch.
								if(checked==true) {
									
									setProgressBarIndeterminateVisibility(false);
									checked = false;
									t.setChecked(false);
							        setKeepScreenOn(MainActivity.this, false);	  
							        releaseWakeLock(wl);
				        			mHandler.removeCallbacks(TerminateApp);
							        t.setBackgroundResource(R.drawable.greenbutton_style);
									stopBackgroundScan();
								}
							}
						}
					});
				}
			});
			// Called once the listener is in place, so the service can deliver callbacks as soon
			// as it learns the activity is running.
			mChannelService.setActivityIsRunning(true);
			if(LOGGING==1){Log.v(TAG, "...mChannelServiceConnection.onServiceConnected");}
		}

		/** Called when the service has unexpectedly disconnected.
		 */
		public void onServiceDisconnected(ComponentName arg0)
		{
			if(LOGGING==1){Log.v(TAG, "mChannelServiceConnection.onServiceDisconnected...");}
			// With the reference cleared, a later attempt to switch the toggle on is turned back
			// and startBackgroundScan does nothing.
			mChannelService = null;
		}
    };
	

	private void doBindChannelService()
	{
		if(LOGGING==1){Log.v(TAG, "doBindChannelService...");}
		Intent bindIntent = new Intent(this, ChannelService.class);
		// Start the service before binding to it
		// This will keep the service around until all bindings have released
		// This is how the startService() call relates to the bindService() call
		startService(bindIntent);
		mChannelServiceBound = bindService(bindIntent,mChannelServiceConnection, Context.BIND_AUTO_CREATE);
		if (!mChannelServiceBound)
		{
            doUnbindChannelService();
		}
        if(LOGGING==1){Log.i(TAG,"  Channel Service binding = "+ mChannelServiceBound);}
	}

	private void doUnbindChannelService()
	{
		if(LOGGING==1){Log.v(TAG, "doUnbindChannelService...");}
		if (mChannelServiceBound)
		{
			// Detach our existing connection.
			this.unbindService(mChannelServiceConnection);
			mChannelServiceBound = false;
		}
		if(LOGGING==1){Log.v(TAG, "...doUnbindChannelService");}
	}


	private void startBackgroundScan()
	{
		if(LOGGING==1){Log.v(TAG, "startBackgroundScan...");}
		// If the service is not connected, the scan request is dropped and only logged.
		if(mChannelService != null){
			mChannelService.openContinuousScanChannel();
		}
		else
		{
			if(LOGGING==1){Log.v(TAG, "mChannelService == NULL");}
		}
	}
	private void refreshList()
	{
		if(LOGGING==1){Log.v(TAG, "refreshList...");}


		if(mChannelService != null){
		}
	}
	private void stopBackgroundScan()
	{
		if(LOGGING==1){Log.v(TAG, "clearAllChannels...");}
		// Does nothing when the service is disconnected, so stop paths can call it at any time.
		if (mChannelService != null)
		{
			mChannelService.stopBackgroundScan();
		}
		if(LOGGING==1){Log.v(TAG, "...clearAllChannels");}

	}
	


    /**
     * Shows a list dialog built from R.array.item_menu. Index 0 opens the edit screen and index 1
     * deletes the user from the content provider.
     */
    private class SelectedItemDialog{ 
    	
    	Context cont;
    	SelectedItemDialog(Context c){    		
    		cont =c;    		
    	}
    	
	    public void createdialog(final String id,final String name ,final String hrdevnumber){
	
			CharSequence[] items = getResources().getStringArray(R.array.item_menu);		
				 
			AlertDialog.Builder builder = new AlertDialog.Builder(cont);
			builder.setTitle(R.string.manage_user);
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					switch (item) {
					case 0:								
						// The same editItem_activity intent is reused each time, and its extras
						// are overwritten with the tapped cell's values.
						editItem_activity.putExtra(ID_PARAMETER,id);
						editItem_activity.putExtra(NAME_PARAMETER,name);
						editItem_activity.putExtra(HRDEVNUMB_PARAMETER,hrdevnumber);
						startActivityForResult(editItem_activity,EDIT);
						break;
					case 1:

						// The device number is bound through the ? placeholder. Every row with
						// that HR_DEVICENMB is deleted, and the count is logged. SessionMap is not
						// changed here.
						String where = "HR_DEVICENMB= ?";
						String[] selectionArgs = { hrdevnumber};   							
					    int row = MainActivity.this.cr.delete(UsersDB.CONTENT_URI, where, selectionArgs);
					    
					    Log.v(TAG, "Row deleted:"+String.valueOf(row));
		    			break;
					}
				}
			});
			
			 AlertDialog alert = builder.create();
		        alert.show();
			
	    }
	
    }
    
    /**
     * Keys for intent extras; the activity that reads them must use the same strings.
     */
    public static final String AGE_PARAMETER ="com.pelrorex.wellness.groupmonitoringDB.age";
    public static final String NAME_PARAMETER ="com.pelrorex.wellness.groupmonitoringDB.name";
    public static final String ID_PARAMETER ="com.pelrorex.wellness.groupmonitoringDB.id";
    public static final String HRDEVNUMB_PARAMETER ="com.pelrorex.wellness.groupmonitoringDB.hrdevnumber";

    
/**
 * Positions are mapped to SessionMap entries through the mKeys snapshot, so the order follows
 * HashMap iteration order and can change after new puts.
 */
public class HashMapAdapter extends BaseAdapter {
		

		private HashMap<String, Object> mData = new HashMap<String, Object>();
		private String[] mKeys;

		public HashMapAdapter(HashMap<String,Object> data) {
			// mData is the static SessionMap itself, whatever map is passed in.
			mData=SessionMap;
			mKeys=mData.keySet().toArray(new String[SessionMap.size()]);

		}


		
		public int getCount() {
			return mData.size();
		}

		   @Override
		    public void notifyDataSetChanged() {		        
			
			   // The key snapshot is rebuilt before super.notifyDataSetChanged, so getView indexes
			   // the current keys. An empty map shows the "no users" text and keeps the spinner on
			   // only while a scan is waiting for its first sensor.
			   mKeys=mData.keySet().toArray(new String[SessionMap.size()]);		        
		        if(mData.isEmpty()){
		        	nousers.setVisibility(View.VISIBLE);
		        	if(checked==true)
		        	{
		        		setProgressBarIndeterminateVisibility(true);
		        	}
		        	else
		        	{
		        		setProgressBarIndeterminateVisibility(false);
		        	}

		        }
		        else{
		        	nousers.setVisibility(View.GONE);
		        	setProgressBarIndeterminateVisibility(false);
		        }


		        super.notifyDataSetChanged();

		    }

		public Object getItem(int position) {
			return mData.get(mKeys[position]);
		}



		public long getItemId(int arg0) {
			return arg0;
		}
	
		class ViewHolder
		{
			TextView devnumber_t, hrvalue_t,name_t,id_t,fcmax;

			LinearLayout lv;
		}



		public View getView(int pos, View convertView, ViewGroup parent) {

			ViewHolder holder;

			// SessionMap values must be User objects, or this cast fails.
			User userValue = (User) getItem(pos);
		

			if (convertView == null) {

				LayoutInflater inflater = (LayoutInflater) getApplicationContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				holder = new ViewHolder();


				convertView = inflater.inflate(R.layout.logs_list_row, null);
				holder.lv= (LinearLayout) convertView.findViewById(R.id.loglistrow);

				holder.name_t = (TextView) convertView.findViewById(R.id.name_main);

				holder.devnumber_t = (TextView) convertView.findViewById(R.id.devnumber_main);
				holder.hrvalue_t= (TextView) convertView.findViewById(R.id.hr_main);
				holder.id_t= (TextView) convertView.findViewById(R.id.id_main);                
				holder.fcmax= (TextView) convertView.findViewById(R.id.fcmax_value1);

                convertView.setTag(holder);

			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}

			if(mData!=null){

				String name,devnumber,hrvalue;
				int	agevalue,maxhr;
				name=userValue.name;
				devnumber=String.valueOf(userValue.devnumber);
				hrvalue=String.valueOf(userValue.hrvalue);
				agevalue=userValue.age;
				maxhr=userValue.maxhr;

				int perc=0;

				// Percentage of the maximum heart rate, estimated from the age when not set
				if (maxhr!=0){
					// Percentage of the stored maximum heart rate, e.g. hrvalue 150 and maxhr 200
					// give 150/200*100 = 75.
					perc=(int)(((float)Integer.valueOf(hrvalue).intValue()/(maxhr))*100);
				 }
				else
				 {
					// With no maximum stored, it is estimated as 217 - 0.85*age. For example, age
					// 40 gives 183, and hrvalue 150 gives 150/183*100 ≈ 81.97, truncated to 81.
					perc=(int)((Integer.valueOf(hrvalue).intValue()/(217-(0.85*agevalue)))*100);
				 }


				// Integer bands with inclusive upper bounds: up to 50 smeraldo, 51–65 green, 66–75
				// yellow, 76–85 orange, above 85 red. The examples above give yellow (75) and
				// orange (81).
				if(perc<=50)
				{
					holder.lv.setBackgroundColor(MainActivity.this.getApplicationContext().getResources().getColor(R.color.smeraldo));		
				}
				else if (perc>50 && perc<=65)	
				{holder.lv.setBackgroundColor(MainActivity.this.getApplicationContext().getResources().getColor(R.color.green));}

				else if (perc>65 && perc<=75)	
				{holder.lv.setBackgroundColor(MainActivity.this.getApplicationContext().getResources().getColor(R.color.yellow));}
				else	if (perc>75 && perc<=85)	
				{holder.lv.setBackgroundColor(MainActivity.this.getApplicationContext().getResources().getColor(R.color.orange));}
				else 	if (perc>85) 		
				{holder.lv.setBackgroundColor(MainActivity.this.getApplicationContext().getResources().getColor(R.color.red));}


				// Name, device number, heart rate and percentage are written only when the user
				// has a name; the background colour is set in either case.
				if(name!=null)
				{
					
					holder.name_t.setText(name);
					holder.devnumber_t.setText(devnumber);
					holder.hrvalue_t.setText(hrvalue);
					holder.fcmax.setText(String.valueOf(perc)+"%");
				}
			}
			else
			{
				nousers.setVisibility(View.VISIBLE);
			}
			
			return convertView;
			
	}// end of get view
		
	}    



    
	
	
}
