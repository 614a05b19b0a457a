/*
 * Start screen that either forwards a previously logged-in user straight to MainActivity, or lets
 * the user log in, open a signup page in the browser, or skip ahead. The radio button shows or
 * hides the login fields, and the go button calls login_rest when it is checked. login_rest
 * validates the input, then a worker thread POSTs the credentials to an authentication service,
 * parses the JSON reply and posts a result code to mHandler. mHandler runs on the main thread,
 * shows a toast for each outcome and, on success, saves the username and opens MainActivity.
 */
package com.pelrorex.wellness.groupmonitoringDB;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class StartupPageLogin extends Activity 
{
	Intent main_intent;
	TextView log,pass;
	EditText logt,passt;
	RadioButton c;
	SharedPreferences prefs;
	/**
	 * Codes for Message fields: LOGIN_CASE and SIGNUP_CASE go in what, outcome codes go in arg1.
	 * Some values repeat (LOGIN_FAIL and SIGNUP_CASE are both 2, LOGIN_OK and LOGIN_CASE both 1),
	 * which works only because they are read from different fields.
	 */
	public static final int TEST_DIALOG=0;
	public final static int LOGIN_CASE=1;
	public final static int SIGNUP_CASE=2;
	public final static int LOGIN_FAIL=2;
	public final static int LOGIN_OK=1;
	public final static int SIGNUP_OK=3;
	public final static int SIGNUP_FAIL=4;
	public final static int WITHINGS_MEASURE=7;
	public final static int LOGIN_SERVER_FAIL=8;
	public final static int SIGNUP_SERVER_FAIL=9;
	public final static int WITHINGS_LOGIN_FAILED=10;
	public final static int WITHINGS_SERVER_FAILED=11;
	public final static int INVALID_LOGIN_DATA=12;
	public final static int INVALID_SIGNUP_DATA=13;
	public final static int PRESSEDLATER=0;
	public final static int NOTPRESSEDLATER=1;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startpage_login);
		
		main_intent=new Intent().setClass(this, MainActivity.class);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		//if logged in previously go to mainpage
		if (prefs.getString("username", "")!="")
		{
			startActivity(main_intent);
			finish();
		}
		
		log=(TextView) findViewById(R.id.login_sp);
		logt=(EditText) findViewById(R.id.loginame_sp);
		pass=(TextView) findViewById(R.id.password_sp);
		passt=(EditText) findViewById(R.id.password_real);
		
		
		c=(RadioButton) findViewById(R.id.radio_login_sp);
		c.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{ 
			public void onCheckedChanged(CompoundButton buttonView, 
                    boolean isChecked) 
			{ 
				// Checked shows the login name and password rows; unchecked sets them to GONE so
				// they take no space in the layout.
				if(isChecked)
				{ 
					log.setVisibility(View.VISIBLE);
					logt.setVisibility(View.VISIBLE);
					pass.setVisibility(View.VISIBLE);
					passt.setVisibility(View.VISIBLE);
				}
				else
				{
					log.setVisibility(View.GONE);
					logt.setVisibility(View.GONE);
					pass.setVisibility(View.GONE);
					passt.setVisibility(View.GONE);
				}
  
			}
		});
		
		
		//login or signup
    	Button button_go = (Button) findViewById(R.id.button2);
		button_go.setOnClickListener(new View.OnClickListener() 
    	{
      		public void onClick(View v) 
      		{
      			//if radio selected login
      			if (c.isChecked())
     			{
      				login_rest();
      			}
      			else //else sign up
      			{
      				//go to signup page
      				Intent browserIntent = 
      						new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.monitoring-service.example/signup"));
      				startActivity(browserIntent);
          	    }

    	      }
		});
		
		
    	//do this later button
    	Button button_later = (Button) findViewById(R.id.button3);
    	button_later.setOnClickListener(new View.OnClickListener() 
    	{

      		public void onClick(View v) 
      		{
   
   				//signal that I pressed do later button 
   				main_intent.putExtra("doitlater", PRESSEDLATER);
			    // CLEAR_TOP removes any activities above an existing MainActivity in the task; the
			    // doitlater extra carries PRESSEDLATER, which is 0.
			    main_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    startActivity(main_intent);
			    finish();
    	     }
		});
		
	}
	
	boolean checkValidEmail(String email) 
	{
		//check if right email
		Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(  
		        "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +  
		        "\\@" +  
		        "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +  
		        "(" +  
		        "\\." +  
		        "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +  
		        ")+" );
		return EMAIL_ADDRESS_PATTERN.matcher(email).matches();

	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may show
	 * toasts and start activities; only what equal to LOGIN_CASE is handled, and other messages
	 * are ignored.
	 */
	final Handler mHandler = new Handler() 
	{
		@Override
			public void handleMessage(Message msg) 
			{
				switch (msg.what)
				{
				case LOGIN_CASE:
					switch (msg.arg1)
					{
					case LOGIN_OK:
						//toast OK
						Toast.makeText(getApplicationContext(),
								getResources().getString(R.string.login_ok), 
								Toast.LENGTH_SHORT).show();
						
						//save settings 
						String username = msg.getData().getString("username"); 
						// Only the username is stored here, since the worker thread already stored
						// the nickname before posting; the password key is also removed, and each
						// change is committed.
						SharedPreferences.Editor e = prefs.edit();
						e.putString("username", username);
						e.commit();
						e.remove("password");
						e.commit();
						startActivity(main_intent);
						finish();
						break;
						
					case LOGIN_FAIL:
						//toast FAIL
						Toast.makeText(getApplicationContext(),
								getResources().getString(R.string.login_fail), 
								Toast.LENGTH_SHORT).show();
						break;
						
					case INVALID_LOGIN_DATA:
						//toast invalid login data
						Toast.makeText(getApplicationContext(),
								getResources().getString(R.string.login_data_incorrect), 
								Toast.LENGTH_SHORT).show();
						break;
						
					case LOGIN_SERVER_FAIL:
						//toast server FAIL
						Toast.makeText(getApplicationContext(),
								getResources().getString(R.string.server_fail), 
								Toast.LENGTH_SHORT).show();
						break;
					}
					break;
					
				}
			}
	} ;
			


	
	private void login_rest()
	{	
	    String username= logt.getText().toString(); 
        String password= passt.getText().toString(); 
	    // Invalid input is reported through the handler just like a server result, so it reaches
	    // the user by the same toast path.
	    if (!checkValidEmail(username) || username.length()==0 || password.length()==0)
	    {
			Message msg = mHandler.obtainMessage(LOGIN_CASE);
		    msg.arg1 = INVALID_LOGIN_DATA;
			mHandler.sendMessage(msg);
	    }
	    else
	    {
	    	// Indeterminate progress dialog that stays up until the worker thread dismisses it
	    	// after the request returns.
	    	final ProgressDialog dialog = ProgressDialog.show(this, "", 
	    			getResources().getString(R.string.loggin_in), true);
	    	Thread t = new Thread ()
	    	{
	    		String nick;
	    		String groupfit;
	    		// status stays 0 unless the JSON reply sets it, so a missing body, unparsable JSON
	    		// or a missing status field all end as LOGIN_FAIL.
	    		int status=0;
	    		public void run ()
	    		{
    	    		//establish rest connection
    	    		RestClient client=new RestClient(
    	    				"https://www.monitoring-service.example/user/authenticate.json");
    	    		// The email, the password and a fixed code go out as POST parameters.
    	    		client.AddParam("email", username);
    	    		client.AddParam("pw", password);
    	    		client.AddParam("code", "APP_CODE_PLACEHOLDER");
    	    		if (MainActivity.LOGGING==1)
    	    		{
    	    			Log.v("log in with username:", username);
    	    		}
    	    		try 
    	    		{
    					// An exception from the request is only printed; the response and code are
    					// still read, and any code other than 200 yields LOGIN_SERVER_FAIL.
    					client.Execute(RestClient.RequestMethod.POST);
    				} 
    	    		catch (Exception e) 
    	    		{
    					e.printStackTrace();
    				}
    	    		
    	    		String response=client.getResponse();
    	    		int responsecode=client.getResponseCode();
    	    		//dismiss progress dialog
    				dialog.dismiss();
                    if (MainActivity.LOGGING==1)Log.v("response code login",String.valueOf(responsecode));
    	    		if (responsecode==200)
    	    		{
    	    			//read response json
    	    			if(response!=null)
    	    			{
    	    	    		JSONObject responsejson;
    	    				try 
    	    				{
    	    					responsejson = new JSONObject(response);
    	    					// status is read before name, so a reply with status 1 but no name
    	    					// still counts as success, with nick left null.
    	    					status=responsejson.getInt("status");
    	    					nick=responsejson.getString("name");
    	    				}
    	    				catch (JSONException e) 
    	    				{
    							e.printStackTrace();
    	    				}
    	    				
    	    				if (status==1)
    	    				{

    	    					//status ok -> set settings
    	    					SharedPreferences.Editor e = prefs.edit();
    	    					e.putString("nickname",nick);
    	    					e.commit(); 

    	    					//go to mainactivity
    							Message msg = mHandler.obtainMessage(LOGIN_CASE);
    					        Bundle bundle = new Bundle(); 
    					        msg.arg1 = LOGIN_OK;
    					        bundle.putString("username", username); 
    					        bundle.putString("password", password); 
    					        msg.setData(bundle); 
    							mHandler.sendMessage(msg);
    	    				}
    	    				else //login failed
    	    				{
    							Message msg = mHandler.obtainMessage(LOGIN_CASE);
    							msg.arg1 = LOGIN_FAIL;
    							mHandler.sendMessage(msg);
    	    				}
    	    			}
    	    			else //response==null
    	    			{
    						Message msg = mHandler.obtainMessage(LOGIN_CASE);
    						msg.arg1 = LOGIN_FAIL;
    						mHandler.sendMessage(msg);
    	    			}
    	    		}
    	    		else //response not 200
    	    		{
    					Message msg = mHandler.obtainMessage(LOGIN_CASE);
    					msg.arg1 = LOGIN_SERVER_FAIL;
    					mHandler.sendMessage(msg);
    	    		}
	    		}
	    	};
	    	t.start(); 
	    }
	}
	
	
	protected void onDestroy() 
	{
		super.onDestroy();
	}
	
}
