package com.pelrorex.wellness.groupmonitoringDB;

import static org.junit.Assert.*;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UsersDBTest
{
	private final ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
	private static final String[] DEVICE = { "1234" };

	private String names(Uri uri)
	{
		Cursor c = cr.query(uri, new String[] { "NAME", "AGE_VALUE", "MAX_HR", "HR_VALUE" }, "HR_DEVICENMB= ?", DEVICE, null);
		StringBuilder s = new StringBuilder();
		while (c.moveToNext())
			s.append(c.getString(0)).append(c.getInt(1)).append(c.getInt(2)).append(c.getInt(3)).append(';');
		c.close();
		return s.toString();
	}

	@Test
	public void usersAndSessionTablesKeepTheirRows()
	{
		ContentValues v = new ContentValues();
		v.put("HR_DEVICENMB", 1234);
		for (Uri uri : new Uri[] { UsersDB.CONTENT_URI, UsersDB.CONTENT_URI_SESSION })
		{
			assertEquals(UsersDB.CONTENT_TYPE, cr.getType(uri));
			Uri row = cr.insert(uri, v);
			assertTrue(row.toString().startsWith(uri + "/"));
			assertEquals("a Name000;", names(uri)); // defaults for what was not given
			ContentValues name = new ContentValues();
			name.put("NAME", "Anna");
			assertEquals(1, cr.update(uri, name, "HR_DEVICENMB= ?", DEVICE));
			assertEquals("Anna000;", names(uri));
		}
		assertEquals(1, cr.delete(UsersDB.CONTENT_URI, "HR_DEVICENMB= ?", DEVICE));
		assertEquals("", names(UsersDB.CONTENT_URI));
		assertEquals("Anna000;", names(UsersDB.CONTENT_URI_SESSION));
		assertEquals(1, cr.delete(UsersDB.CONTENT_URI_SESSION, null, null));
	}

	@Test
	public void anyOtherUriIsRefused()
	{
		Uri other = Uri.parse("content://" + UsersDB.AUTHORITY + "/users/1");
		ContentValues v = new ContentValues();
		v.put("HR_DEVICENMB", 1234);
		cr.insert(other, v);
		assertEquals("", names(UsersDB.CONTENT_URI));
		for (Runnable call : new Runnable[] {
				() -> cr.query(other, null, null, null, null),
				() -> cr.update(other, v, null, null),
				() -> cr.delete(other, null, null),
				() -> cr.getType(other) })
		{
			try
			{
				call.run();
				fail("accepted " + other);
			}
			catch (IllegalArgumentException expected)
			{
			}
		}
	}
}
