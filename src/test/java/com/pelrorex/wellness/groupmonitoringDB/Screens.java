package com.pelrorex.wellness.groupmonitoringDB;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dsi.ant.channel.AntRadio;
import com.dsi.ant.message.fromant.MessageFromAntType;

import host.AndroidHost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app as a user does: starts it, answers its dialogs, follows the screens it opens. */
final class Screens
{
	static String str(int id)
	{
		return RuntimeEnvironment.getApplication().getString(id);
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The last MainActivity that startMain created, to end it as Android does. */
	static ActivityController<MainActivity> main;

	/** A fresh start of the app, with the ANT Radio Service installed; the licence accepted through its dialog. */
	static MainActivity startMain(String username)
	{
		return startMain(username, true);
	}

	static MainActivity startMain(String username, boolean antRadioServiceInstalled)
	{
		if (username != null)
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("username", username).commit();
		AndroidHost.prepare(antRadioServiceInstalled);
		MainActivity.SessionMap.clear(); // static state of a new process
		MainActivity.checked = false;
		main = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = main.get();
		idle();
		click(dialog(R.string.license), AlertDialog.BUTTON_POSITIVE);
		return a;
	}

	static void click(AlertDialog dialog, int button)
	{
		dialog.getButton(button).performClick();
		idle();
	}

	/** The last shown dialog with this title, or null. */
	static AlertDialog dialog(int title)
	{
		AlertDialog found = null;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && d.isShowing() && str(title).equals(shadowOf((AlertDialog) d).getTitle().toString()))
				found = (AlertDialog) d;
		return found;
	}

	/** The screen that the activity started, created as Android creates it. */
	static <T extends Activity> T follow(Activity from, Class<T> screen)
	{
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** A strap's broadcast with extended data, as the radio hands it on: payload byte 7 is the heart rate. */
	static void beat(int device, int deviceType, int bpm)
	{
		byte[] c = { 0, 0, 0, 0, 0, 0, 0, 0, (byte) bpm, (byte) 0x80, (byte) device, (byte) (device >> 8), (byte) deviceType, 1 };
		AntRadio.receive(MessageFromAntType.BROADCAST_DATA, c);
		idle();
	}

	/** The grid cell of a device, or null. */
	static View cell(MainActivity a, int device)
	{
		GridView grid = (GridView) a.findViewById(R.id.gridview);
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
		{
			View v = grid.getAdapter().getView(i, null, grid);
			if (text(v, R.id.devnumber_main).equals(String.valueOf(device)))
				return v;
		}
		return null;
	}

	static String text(View v, int id)
	{
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** NAME,AGE_VALUE,MAX_HR,HR_VALUE of each row of a device. */
	static String rows(Uri uri, int device)
	{
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri,
				new String[] { "NAME", "AGE_VALUE", "MAX_HR", "HR_VALUE" }, "HR_DEVICENMB= ?", new String[] { "" + device }, null);
		StringBuilder s = new StringBuilder();
		while (c.moveToNext())
			s.append(c.getString(0)).append(',').append(c.getInt(1)).append(',').append(c.getInt(2)).append(',').append(c.getInt(3)).append(';');
		c.close();
		return s.toString();
	}

	static void addUser(String name, int device, int age, int maxHr)
	{
		ContentValues v = new ContentValues();
		v.put("NAME", name);
		v.put("HR_DEVICENMB", device);
		v.put("AGE_VALUE", age);
		v.put("MAX_HR", maxHr);
		RuntimeEnvironment.getApplication().getContentResolver().insert(UsersDB.CONTENT_URI, v);
	}
}
