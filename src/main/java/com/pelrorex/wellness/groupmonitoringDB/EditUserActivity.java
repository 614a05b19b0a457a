/*
 * Edits one registered user, found by the heart-rate device number passed in the launching intent
 * along with the name. onCreate reads the age and max heart rate of the first matching row from
 * the users content provider, fills four edit fields, and wires Save and Cancel. Save merges the
 * non-empty fields over the loaded values and then inserts or updates the row depending on
 * hrmdevcount. It also copies the change into the matching User of MainActivity.SessionMap before
 * closing.
 */
package com.pelrorex.wellness.groupmonitoringDB;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class EditUserActivity extends Activity  
{
	/**
	 * Resolver set in onCreate and reused by the save handler and hrmdevcount, so it must be
	 * assigned before either runs.
	 */
	ContentResolver cr;
    EditText n,devnumber,hdev,nickname,age_t,maxhr_t;
    Button SaveButton,CancelButton;
    String TAG="EditUserActivity";
    ContentValues v;
    /**
     * Current values of the user: loaded in onCreate, overwritten on save by any non-empty field,
     * and written to the database as strings.
     */
    String name,hrdevnumber,id,age,maxhr;
    int device;
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.edituserlayout);		

        name = getIntent().getStringExtra(MainActivity.NAME_PARAMETER);
        hrdevnumber = getIntent().getStringExtra(MainActivity.HRDEVNUMB_PARAMETER);

        //find age
		cr=getContentResolver();
		String[] from = { "AGE_VALUE", BaseColumns._ID, "HR_DEVICENMB", "MAX_HR"};
		String Selection="HR_DEVICENMB"+ "= ?";
		String[] selectionArgs={hrdevnumber};
		String sortOrder=null;
		// Only the first matching row is read; if the cursor is null or has no row, age and max
		// heart rate fall back to "0".
		Cursor c=cr.query(UsersDB.CONTENT_URI, from, Selection, selectionArgs,sortOrder);
		if (c!=null)
		    {
			if(c.moveToFirst())
		    {
				int age_col = c.getColumnIndex("AGE_VALUE");
		        age = c.getString(age_col);
		        int maxhr_col = c.getColumnIndex("MAX_HR");
		        maxhr = c.getString(maxhr_col);
		    }
		else
			{
			age="0";
			maxhr="0";
			}
		    c.close();
	    }
		else
		{
			age="0";
			maxhr="0";
					
		}

		if (MainActivity.LOGGING==1)
		{
			Log.v(TAG,"name="+name);
			Log.v(TAG,"hrdevnumber="+hrdevnumber);
			Log.v(TAG,"AGE="+age);
		}

		n=(EditText) findViewById(R.id.namevalue_edit);
        hdev=(EditText) findViewById(R.id.dev_number_value_edit);
        n.setText(name);
        hdev.setText(hrdevnumber);
        maxhr_t=(EditText) findViewById(R.id.maxhr_edit);
        maxhr_t.setText(maxhr);
        age_t = (EditText) findViewById(R.id.age_edit);
        age_t.setText(age);
        
        
		//save button
        SaveButton=(Button)findViewById(R.id.save_edit);
        SaveButton.setOnClickListener(new View.OnClickListener() 
        {
            public void onClick(View view) 
            {
                if (MainActivity.LOGGING==1) Log.v(TAG,"save clicked");
        			// Each field replaces the stored value only when it is non-empty, so clearing
        			// a field keeps the value it was opened with.
        			String n_first=n.getText().toString();
        			if (n_first.length()!=0){name=n_first;}
        			
        			String hrdev_first=hdev.getText().toString();
        			if (hrdev_first.length()!=0){hrdevnumber=hrdev_first;} 
        			
        			String age_first=age_t.getText().toString();
        			if (age_first.length()!=0){age=age_first;} 
        			
        			String maxhr_first=maxhr_t.getText().toString();
        			if (maxhr_first.length()!=0)
        			{
        				//check if valid
        				int test;
        				// Example: "180" parses to 180 and is kept; "250" is above 230 and "abc"
        				// fails parsing to -1, so both give "0". An empty field leaves maxhr as
        				// loaded.
        				try{test=Integer.valueOf(maxhr_first);}catch(NumberFormatException e){test=-1;}//not a number
        				if (test>=0 && test<=230){maxhr=maxhr_first;}//valid
        				else{maxhr="0";}//not valid
        			} 
        			
        			v = new ContentValues();
        			v.put("NAME", name);
        			v.put("HR_DEVICENMB", hrdevnumber);
        			v.put("AGE_VALUE", age);
        			v.put("MAX_HR", maxhr);
 
        			String where="HR_DEVICENMB"+ "= ?";
			    	//the row is found by the device number it had when the screen opened
			    	String[] selectionArgs={getIntent().getStringExtra(MainActivity.HRDEVNUMB_PARAMETER)};
			    	//update or insert depending on if user already exists or a new one is created
					int count=hrmdevcount(EditUserActivity.this,selectionArgs[0]);
					// A count of 0 means no row has the original device number, so a new row is
					// inserted; a count of 1 updates that row. Any other count, including -1 from
					// a null cursor, writes nothing.
					if (count==0)
					{
						cr.insert(UsersDB.CONTENT_URI, v);
					}
					else if (count==1)
					{
						cr.update(UsersDB.CONTENT_URI, v, where, selectionArgs);
					}

					//update Map if running session
					User u=(User)MainActivity.SessionMap.get(String.valueOf(hrdevnumber));
					if (u!=null)
					{
						u.name=name;
						try{u.age=Integer.valueOf(age);}catch(NumberFormatException e){u.age=0;}//an age left empty counts as 0
						u.maxhr=Integer.valueOf(maxhr);

						// The entry is put back under the same key, and the shared adapter is
						// notified while its lock is held so the session list redraws.
						MainActivity.SessionMap.put(String.valueOf(hrdevnumber), u);
						//notify adapter dataset changed
						synchronized(MainActivity.adapter)
						{
							MainActivity.adapter.notifyDataSetChanged();
						}
					}
        			
            	// Save and Cancel both return RESULT_OK, so the caller cannot tell them apart by
            	// result code.
            	EditUserActivity.this.setResult(RESULT_OK);
            	EditUserActivity.this.finish();
            }
        });

        CancelButton=(Button)findViewById(R.id.cancel_edit);
        CancelButton.setOnClickListener(new View.OnClickListener() 
        {
            public void onClick(View v) 
            {
                if (MainActivity.LOGGING==1) Log.v(TAG,"cancel clicked");
            	EditUserActivity.this.setResult(RESULT_OK);
            	EditUserActivity.this.finish();
            }
        });        
        
    }
    
    //check if device already exists in the database
	int hrmdevcount(Context c, String device)
	{
		// Counts the rows whose HR_DEVICENMB equals device; the projection has no effect on the
		// count. Returns -1 when the query yields no cursor. Relies on the field cr, so onCreate
		// must have run first.
		String[] selectionArgs={String.valueOf(device)};
    	String where="HR_DEVICENMB"+ "= ?";
    	String[] from = { "NAME", "AGE_VALUE", 
    	         "HR_DEVICENMB","HR_VALUE"};
    	String sortOrder=null;
		Cursor cz=cr.query(UsersDB.CONTENT_URI, from, where, selectionArgs,sortOrder);
		if (cz!=null)
		{
			int count=cz.getCount();
			cz.close();
			return count;
		}
		else
		{return -1;}		
	}

	//error dialog alert
	class AddUserErrorDialog
	{
		/**
		 * Alert with the device_exists message and one OK button that dismisses it; it is built in
		 * the constructor, so al is set before show() or the button can use it.
		 */
		AlertDialog al; 
		Context c;
		AddUserErrorDialog(Context cont)
		{
			c=cont;
		 	// 1. Instantiate an AlertDialog.Builder with its constructor
    		AlertDialog.Builder builder = new AlertDialog.Builder(c);
    		// 2. Chain together various setter methods to set the dialog 
    		//characteristics
    		builder.setMessage(R.string.device_exists)
    		.setNeutralButton(R.string.OK, new DialogInterface.OnClickListener() 
    		{
    			public void onClick(DialogInterface dialog, int id) 
    	 		{
    				// User clicked OK button
    				al.dismiss();
    			}
    		});

    		// 3. Get the AlertDialog from create()
    		al = builder.create();
		}
    	public void show()
    	{
    		al.show();
    	}

	}
}
