/*
 * Tests of the UsersDB content provider through the app's ContentResolver. The users and session
 * URIs each take inserts, queries, updates and deletes on rows keyed by HR_DEVICENMB. Any other
 * URI under the same authority is refused.
 */
package com.pelrorex.wellness.groupmonitoringDB;

import static com.pelrorex.wellness.groupmonitoringDB.Screens.rows;
import static org.junit.Assert.*;

import android.content.ContentResolver;
import android.content.ContentValues;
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

	@Test
	public void usersAndSessionTablesKeepTheirRows()
	{
		ContentValues v = new ContentValues();
		v.put("HR_DEVICENMB", 1234);
		// Both tables report the same MIME type, and an inserted row's URI extends the table URI
		// with a '/'.
		for (Uri uri : new Uri[] { UsersDB.CONTENT_URI, UsersDB.CONTENT_URI_SESSION })
		{
			assertEquals(UsersDB.CONTENT_TYPE, cr.getType(uri));
			Uri row = cr.insert(uri, v);
			assertTrue(row.toString().startsWith(uri + "/"));
			// A row given only a device number reads back with the name "a Name" and zero age,
			// maximum and heart rate.
			assertEquals("a Name,0,0,0;", rows(uri, 1234)); // defaults for what was not given
			ContentValues name = new ContentValues();
			name.put("NAME", "Anna");
			assertEquals(1, cr.update(uri, name, "HR_DEVICENMB= ?", DEVICE));
			assertEquals("Anna,0,0,0;", rows(uri, 1234));
		}
		// Deleting from the users table leaves the session row with the same device number in
		// place.
		assertEquals(1, cr.delete(UsersDB.CONTENT_URI, "HR_DEVICENMB= ?", DEVICE));
		assertEquals("", rows(UsersDB.CONTENT_URI, 1234));
		assertEquals("Anna,0,0,0;", rows(UsersDB.CONTENT_URI_SESSION, 1234));
		// A null selection deletes every session row; one row remains at this point.
		assertEquals(1, cr.delete(UsersDB.CONTENT_URI_SESSION, null, null));
	}

	@Test
	public void anyOtherUriIsRefused()
	{
		Uri other = Uri.parse("content://" + UsersDB.AUTHORITY + "/users/1");
		ContentValues v = new ContentValues();
		v.put("HR_DEVICENMB", 1234);
		// An insert on an unknown URI throws nothing here but must add no row; query, update,
		// delete and getType below must throw IllegalArgumentException.
		cr.insert(other, v);
		assertEquals("", rows(UsersDB.CONTENT_URI, 1234));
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
