/*
 * Lists every row of the users content provider, sorted by name, through UsersAdapter, which draws
 * the name, device number, age and _ID into each row. The cursor opened in onCreate is kept for
 * the activity's life and closed in onDestroy. Tapping a row opens SelectedItemDialog with the
 * values read back from that row's views, offering edit (launches EditUserActivity with id, name
 * and device number extras) or delete by _ID. The add button launches AddUserActivity, and the
 * options menu deletes every user after confirmation.
 */
package com.pelrorex.wellness.groupmonitoringDB;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

/**
 * registeredusers.java: activity that list all registered users
 */
public class RegisteredUsers extends ListActivity 
{   
	//activity for list view
	UsersAdapter adapter;
    Button adduser;
    Cursor c;
    ContentResolver cr;
    Intent adduser_activity, editItem_activity;
    TextView nousers;
    String TAG="RegisteredUsers";
    /**
     * Request codes passed to startActivityForResult and compared in onActivityResult, where only
     * EDIT is checked and then only logged.
     */
    final int EDIT=0;
    final int ADDUSER=1; 
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.registered_users);
		//set Activity
		adduser_activity=new Intent().setClass(this, AddUserActivity.class);
		editItem_activity=new Intent().setClass(this,EditUserActivity.class);
		//format listview
		adduser=(Button) findViewById(R.id.adduser_usr);
    	adduser.setOnClickListener(new View.OnClickListener() 
    	{
    		public void onClick(View v) 
    		{
    			startActivityForResult(adduser_activity, ADDUSER);
    		}
    	});
    	     
    	cr=getContentResolver();
		//Array of columns to fetch
    	String[] from = { "NAME", 
    	         "HR_DEVICENMB","AGE_VALUE",BaseColumns._ID};
    	String[] selectionArgs=null;
    	String selection=null;
    	String sortorder="NAME" + " ASC" ;//sort ascending
    	// The same from array is the adapter's column list, so column i feeds view i of the id
    	// array: NAME to name_main_usr, HR_DEVICENMB to devnumber_main_usr, AGE_VALUE to age_usr,
    	// _ID to id_main_usr.
    	c=cr.query(UsersDB.CONTENT_URI, from, selection, selectionArgs,sortorder);

		adapter= new UsersAdapter(this,
    			R.layout.list_registeredusers_row,
    			c,	
    	         from,
    			new int[] { R.id.name_main_usr, 
    						R.id.devnumber_main_usr, 
    						R.id.age_usr,
    						R.id.id_main_usr
    						});
		
    	ListView lv=getListView();
		setListAdapter(adapter);
		//add filterer for strings
		lv.setTextFilterEnabled(true);
		
		//action for item pressed
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
    		public void onItemClick(AdapterView<?> parent, View view,int position, long id)
    		{
				SelectedItemDialog dia=new SelectedItemDialog(RegisteredUsers.this); 
				// Values come from the tapped row's TextViews as written by UsersAdapter.getView,
				// not from the cursor; id_main_usr carries the _ID used later to edit or delete.
				TextView id_t=(TextView) view.findViewById(R.id.id_main_usr);
				TextView name_t=(TextView) view.findViewById(R.id.name_main_usr);
				TextView hrdevnumber_t=(TextView) view.findViewById(R.id.devnumber_main_usr);
				dia.createdialog(id_t.getText().toString(),
							name_t.getText().toString(),
							hrdevnumber_t.getText().toString());
    		}
		});
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_listusers, menu);
        return true;
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) 
    {
    	// Returns true only for the delete-all item; any other item returns false so the system
    	// goes on handling it.
    	boolean retval = false;
		switch (item.getItemId()) 
		{
    		case R.id.delete_all_usr:
    		    DeleteAllDialog d=new DeleteAllDialog(this);
    		    d.show();
    		    retval = true;
    		    break;
			default:
		}
		return retval;
	}  

    @Override
    protected void onStart() 
    {
    	super.onStart();
    }

    @Override
    protected void onResume() 
    {
        super.onResume();
    }

    @Override
    protected void onStop() 
    {
        super.onStop();
    }

    @Override
    protected void onDestroy() 
    {
        // The list cursor belongs to this activity and is closed only here; the adapter, which
        // holds it in cz, reads from it until then.
        if (c!=null) c.close();
        super.onDestroy();
    }



    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
		//check success with EDIT
		if (requestCode==EDIT)
		{		
	        if (resultCode==Activity.RESULT_OK)
	        {
	    		if (MainActivity.LOGGING==1)Log.v(TAG,"onActivityResult OK");
	        }
	        else
	        {
	        	if (MainActivity.LOGGING==1)Log.v(TAG,"onActivityResult NOT OK");
	        }
		}
    }
 
    /**
     * Confirmation dialog for deleting every user: OK calls delete on the users URI with no
     * selection, so all rows are removed, while Cancel only closes the dialog. The dialog is built
     * once in the constructor and displayed by show().
     */
    class DeleteAllDialog
    {
    	AlertDialog al; 
    	Context c;
    	DeleteAllDialog(Context cont)
    	{
    		c=cont;
    	 	// 1. Instantiate an AlertDialog.Builder with its constructor
    		AlertDialog.Builder builder = new AlertDialog.Builder(c);
    		// 2. Chain together various setter methods to set the dialog characteristics
    		builder.setMessage(R.string.sure_delete_all)
    		.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() 
    		{
    			public void onClick(DialogInterface dialog, int id) 
    	 		{
    				// User clicked OK button
    				cr.delete(UsersDB.CONTENT_URI,null, null);
    			}
    		})
    		.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() 
    		{
        		public void onClick(DialogInterface dialog, int id) 
        		{
        			// User cancelled the dialog
        			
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

   private class SelectedItemDialog
   {
      //build dialog for editing/deleting a registered user (Simple list)
      Context cont;

	  SelectedItemDialog(Context c)
	  {
		  cont=c;
	  }

	 /**
	  * Builds and shows a list dialog whose entries come from R.array.item_menu; the click index
	  * picks the action, so entry 0 must be edit and entry 1 delete. The final parameters are
	  * captured by the listener.
	  */
	 public void createdialog(final String id,final String name,final String hrdevnumber)
	 {
		final CharSequence[] items = getResources().getStringArray(R.array.item_menu); 
		AlertDialog.Builder builder = new AlertDialog.Builder(cont);
		builder.setTitle(R.string.manage_user);
		builder.setItems(items, new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int item) 
			{
            	switch (item)
            	{
            	case 0://edit item
                    if (MainActivity.LOGGING==1)Log.v(TAG,"edit Item id:"+id);
					// editItem_activity is a single Intent reused for every edit; putExtra
					// overwrites the same three keys each time, so the extras describe the row
					// chosen last.
					editItem_activity.putExtra(MainActivity.ID_PARAMETER, id);
					editItem_activity.putExtra(MainActivity.NAME_PARAMETER, name);
					editItem_activity.putExtra(MainActivity.HRDEVNUMB_PARAMETER, hrdevnumber);
            		startActivityForResult(editItem_activity, EDIT);
            		break;
            	case 1: //delete item
                    if (MainActivity.LOGGING==1)Log.v(TAG,"delete item id:"+id);
                	// Removes only the row whose _ID equals the id string taken from the tapped
                	// row.
                	String where="_ID= ?";
                    String[] selectionArgs={id};
                    cr.delete(UsersDB.CONTENT_URI, where, selectionArgs);
            		break;	
            	default:
            		break;
            	}
        	}
		});
		AlertDialog alert = builder.create();
		alert.show();
            
      }
    }
   
   /**
    * Replaces SimpleCursorAdapter's row binding with its own getView, which reads from cz, the
    * cursor passed to the constructor.
    */
   class UsersAdapter extends SimpleCursorAdapter
   {
       Cursor cz;
       Activity cont;   
 	  
	   public UsersAdapter(Context context, int layout, Cursor c,String[] from, int[] to) 
       {
		   super(context, layout, c, from, to);
		    cz=c;
		    cont=(Activity) context;
       }
       
       class ViewHolder 
       {	
			TextView name_t;
			TextView age_t;
			TextView devnumber_t;
			TextView id_t;
       }

       @Override
       public View getView(int position, View convertView, ViewGroup parent) 
       {
    	   	   // A row layout is inflated only when no view is offered for reuse; its four
    	   	   // TextViews are cached in a ViewHolder stored as the view's tag, so reused views
    	   	   // skip findViewById.
    	   	   ViewHolder holder;
   			   if (convertView == null)
   			   {
   	    		   LayoutInflater inflater = getLayoutInflater();
   	   			   holder = new ViewHolder();
   	    		   convertView = inflater.inflate(R.layout.list_registeredusers_row, null);
			       holder.age_t=(TextView) convertView.findViewById(R.id.age_usr);
			       holder.name_t=(TextView) convertView.findViewById(R.id.name_main_usr);
			       holder.devnumber_t=(TextView) convertView.findViewById(R.id.devnumber_main_usr);
			       holder.id_t=(TextView) convertView.findViewById(R.id.id_main_usr);
			       convertView.setTag(holder);
   			   }
   			   else
   			   {
   			       holder= (ViewHolder) convertView.getTag();
   			   }

   			   if (cz!=null)               	   
   			   {                  
   				   // Moves the cursor to the row's position and reads each column by name; if the
   				   // move fails or NAME is null, the views are left unchanged with whatever text
   				   // they held.
   				   if((cz.moveToPosition(position)))
   				   {
	   					int name_col= cz.getColumnIndex("NAME");
	   					String name=cz.getString(name_col);
	   					int devnumber_col= cz.getColumnIndex("HR_DEVICENMB");
	   					String devnumber=cz.getString(devnumber_col);	
	   					int age_col= cz.getColumnIndex("AGE_VALUE");
	   					String agevalue=cz.getString(age_col);	
	   					int id_col= cz.getColumnIndex(BaseColumns._ID);
	   					String idvalue=cz.getString(id_col);	
	   					if (name!=null)
	   					{
		   					holder.name_t.setText(name);
		   					holder.devnumber_t.setText(devnumber);
		   					holder.age_t.setText(agevalue);
		   					holder.id_t.setText(idvalue);
	   					}
   				   }
   			   }
   			   return convertView;
       }
   }   
}
