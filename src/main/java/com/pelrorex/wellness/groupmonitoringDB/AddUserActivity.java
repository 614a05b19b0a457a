/*
 * Screen that adds a user, keyed by a heart-rate device number, to the UsersDB content provider.
 * Saving parses the device number and queries for a row with that number. If no row is found, or
 * the query returns no cursor, it inserts the name, device number and age and closes with
 * RESULT_OK. If a row is found, it shows an error dialog and leaves the form open. Cancel also
 * closes with RESULT_OK.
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
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class AddUserActivity extends Activity {
	String TAG = "AddUserActivity";
	EditText devnumber;
	EditText nickname;
	EditText age_t;
	Button SaveButton;
	int device;
	String name, age;
	Button CancelButton;
	ContentResolver cr;
	/**
	 * Rebuilt on every save click, so values from an earlier attempt never carry over.
	 */
	ContentValues v;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adduserlayout);

		devnumber = (EditText) findViewById(R.id.dev_number_value);
		nickname = (EditText) findViewById(R.id.namevalue);
		age_t = (EditText) findViewById(R.id.age_add);
		cr = getContentResolver();

		// Adding user into database
		SaveButton = (Button) findViewById(R.id.save);
		SaveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (MainActivity.LOGGING == 1)
					Log.v(TAG, "save clicked");

				// Empty or non-numeric text saves nothing and the screen stays open.
				try {
					device = Integer.valueOf(devnumber.getText().toString());
				} catch (NumberFormatException e) {
					return;
				}
				name = nickname.getText().toString();
				age = age_t.getText().toString();
				
				v = new ContentValues();
				v.put("NAME", name);
				v.put("HR_DEVICENMB", device);
				v.put("AGE_VALUE", age);

				// Check, if the device already exists
				String where = "HR_DEVICENMB= ?";
				// The device number is bound as a selection argument rather than joined into the
				// where text.
				String[] selectionArgs = { String.valueOf(device) };
				String[] from = { "NAME", "AGE_VALUE", "HR_DEVICENMB", "HR_VALUE" }; // The columns to return for each row
				String sortOrder = null;

				Cursor cz = cr.query(UsersDB.CONTENT_URI, from, where, selectionArgs, sortOrder);
				if (cz != null) {
					// Any first row means the number is already taken; the requested columns
					// themselves are never read.
					if (cz.moveToFirst()) {
						AddUserErrorDialog d = new AddUserErrorDialog(AddUserActivity.this); // Device exists!!
						d.show();
					} else {
						cr.insert(UsersDB.CONTENT_URI, v); // Device does not exist => INSERT
						setResult(RESULT_OK);
						finish();
					}
					// This still runs after the insert branch calls finish, because finish does
					// not return from onClick.
					cz.close();

				} else {
					// With no cursor the duplicate check is skipped and the row is inserted
					// anyway.
					cr.insert(UsersDB.CONTENT_URI, v); // INSERT
					setResult(RESULT_OK);
					finish();
				}
			}

		});

		// Cancel button
		CancelButton = (Button) findViewById(R.id.cancel);
		CancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MainActivity.LOGGING == 1)
					Log.v(TAG, "cancel clicked");
				// This is the same result code a save returns, so the caller cannot tell the two
				// apart by code alone.
				setResult(RESULT_OK);
				finish();
			}

		});

	}

	// DIALOG: device already exists, can not add the device...
	class AddUserErrorDialog {
		Context c;
		AlertDialog al;

		AddUserErrorDialog(Context cont) {
			c = cont;
			AlertDialog.Builder builder = new AlertDialog.Builder(c);
			builder.setMessage(R.string.device_exists).setNeutralButton(R.string.OK, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					// al is assigned by create below before the dialog can be shown, so it is set
					// whenever this button is pressed.
					al.dismiss();
				}
			});
			al = builder.create();
		}

		public void show() {
			al.show();
		}
	}

}
