/*
 * UI tests for managing users. Users are reached through grid cells during a scan and through the
 * registered-users list. Tapping a row opens the manage dialog, whose first entry leads to
 * EditUserActivity and whose second deletes the device's rows. Results are checked both on screen
 * and in the users table through Screens.rows.
 */
package com.pelrorex.wellness.groupmonitoringDB;

import static com.pelrorex.wellness.groupmonitoringDB.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UsersTest
{
	/**
	 * Rows of the users table only, formatted by Screens.rows as NAME,AGE_VALUE,MAX_HR,HR_VALUE.
	 */
	private static String rows(int device)
	{
		return Screens.rows(UsersDB.CONTENT_URI, device);
	}

	/** Taps a row, then an entry of the manage dialog: 0 edits, 1 deletes. */
	private static void manage(AdapterView<?> list, View row, int position, int entry)
	{
		// The item click must come first: it opens the manage dialog, and dialog() looks it up by
		// its title.
		list.performItemClick(row, position, position);
		idle();
		shadowOf(dialog(R.string.manage_user)).clickOnItem(entry);
		idle();
	}

	private static void type(Activity a, int id, String text)
	{
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String field(Activity a, int id)
	{
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	/**
	 * Starts the app, turns the scan on and sends one broadcast at 150 bpm for each device, so
	 * each device gets a grid cell.
	 */
	private static MainActivity scanning(int... devices)
	{
		MainActivity a = startMain("anna@example.com");
		a.findViewById(R.id.toggleButton1).performClick();
		for (int device : devices)
			beat(device, 0x78, 150);
		return a;
	}

	@Test
	public void mainMenuAndButtons()
	{
		MainActivity a = startMain("anna@example.com");
		RoboMenu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		a.onOptionsItemSelected(menu.findItem(R.id.buyaccessories));
		// Each store link is compared with the URL constant the activity holds; the trial button's
		// target is spelled out.
		assertEquals(MainActivity.StoreURL, shadowOf(a).getNextStartedActivity().getDataString());
		a.onOptionsItemSelected(menu.findItem(R.id.menu_listusr_main));
		follow(a, RegisteredUsers.class);
		a.onOptionsItemSelected(menu.findItem(R.id.menu_help_main));
		assertNotNull(dialog(R.string.help_menu));
		a.onOptionsItemSelected(menu.findItem(R.id.menu_about_main));
		assertNotNull(dialog(R.string.about_menu));

		a.findViewById(R.id.gotostore).performClick();
		assertEquals(MainActivity.StoreminiURL, shadowOf(a).getNextStartedActivity().getDataString());
		a.findViewById(R.id.trialversion).performClick();
		assertEquals("https://play.google.com/store/apps/details?id=com.pelrorex.wellness.groupmonitoringPlus",
				shadowOf(a).getNextStartedActivity().getDataString());
	}

	@Test
	public void gridCellEditsItsUser()
	{
		addUser("Anna", 1234, 40, 190);
		MainActivity a = scanning(1234);
		GridView grid = (GridView) a.findViewById(R.id.gridview);
		manage(grid, cell(a, 1234), 0, 0);
		EditUserActivity edit = follow(a, EditUserActivity.class);
		assertEquals("Anna", field(edit, R.id.namevalue_edit));
		assertEquals("1234", field(edit, R.id.dev_number_value_edit));
		assertEquals("40", field(edit, R.id.age_edit));
		assertEquals("190", field(edit, R.id.maxhr_edit));

		// The typed maximum of 231 is stored as 0, so the percentage falls back to the age
		// estimate: 217 - 0.85 × 40 = 183, and 150/183 = 81.9, shown as 81%.
		type(edit, R.id.namevalue_edit, "Anna B");
		type(edit, R.id.maxhr_edit, "231");
		edit.findViewById(R.id.save_edit).performClick();
		assertTrue(edit.isFinishing());
		assertEquals("Anna B,40,0,0;", rows(1234));
		// the running session follows: maximum now estimated from the age, 217 - 0.85 * 40
		assertEquals("Anna B", text(cell(a, 1234), R.id.name_main));
		assertEquals("81%", text(cell(a, 1234), R.id.fcmax_value1));

		manage(grid, cell(a, 1234), 0, 0);
		edit = follow(a, EditUserActivity.class);
		type(edit, R.id.namevalue_edit, "Nobody");
		// Cancel finishes the screen without writing, so the table keeps the saved row.
		edit.findViewById(R.id.cancel_edit).performClick();
		assertTrue(edit.isFinishing());
		assertEquals("Anna B,40,0,0;", rows(1234));
	}

	@Test
	public void editingAUserKeepsItsOwnRow()
	{
		addUser("Anna", 1234, 40, 190);
		AddUserActivity add = org.robolectric.Robolectric.buildActivity(AddUserActivity.class).setup().get();
		type(add, R.id.dev_number_value, "55");
		// The age is left empty, and the saved row below shows it as 0.
		type(add, R.id.namevalue, "Cy"); // age left empty
		add.findViewById(R.id.save).performClick();
		MainActivity a = scanning(1234, 55);
		GridView grid = (GridView) a.findViewById(R.id.gridview);
		manage(grid, cell(a, 1234), 0, 0);
		EditUserActivity edit = follow(a, EditUserActivity.class);
		// Changing the device number moves the row: nothing remains under 1234. A maximum beyond
		// the int range is stored as 0.
		type(edit, R.id.dev_number_value_edit, "4321");
		type(edit, R.id.maxhr_edit, "99999999999");
		edit.findViewById(R.id.save_edit).performClick();
		assertEquals("", rows(1234));
		assertEquals("Anna,40,0,0;", rows(4321));

		// The cell of a user added without an age still opens for editing, and the new name
		// reaches both the table and the running grid.
		manage(grid, cell(a, 55), 0, 0);
		edit = follow(a, EditUserActivity.class);
		type(edit, R.id.namevalue_edit, "Cyd");
		edit.findViewById(R.id.save_edit).performClick();
		assertEquals("Cyd,0,0,0;", rows(55));
		assertEquals("Cyd", text(cell(a, 55), R.id.name_main));
	}

	@Test
	public void gridCellOfAnUnknownStrapRegistersItOrDeletesItsRows()
	{
		MainActivity a = scanning(777);
		GridView grid = (GridView) a.findViewById(R.id.gridview);
		// An unregistered strap opens the edit screen with the default name, and saving creates
		// its row.
		manage(grid, cell(a, 777), 0, 0);
		EditUserActivity edit = follow(a, EditUserActivity.class);
		assertEquals(str(R.string.aname), field(edit, R.id.namevalue_edit));
		type(edit, R.id.namevalue_edit, "Bob");
		type(edit, R.id.age_edit, "30");
		type(edit, R.id.maxhr_edit, "180");
		edit.findViewById(R.id.save_edit).performClick();
		assertEquals("Bob,30,180,0;", rows(777));

		// The second dialog entry deletes every row of that device.
		manage(grid, cell(a, 777), 0, 1);
		assertEquals("", rows(777));
	}

	@Test
	public void registeredUsersAreListedAddedEditedAndDeleted()
	{
		// Inserted in reverse name order so the list's sorting can be checked.
		addUser("Zoe", 2, 30, 0);
		addUser("Anna", 1, 40, 0);
		MainActivity a = startMain("anna@example.com");
		RoboMenu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		a.onOptionsItemSelected(menu.findItem(R.id.menu_listusr_main));
		RegisteredUsers users = follow(a, RegisteredUsers.class);
		ListView list = users.getListView();

		users.findViewById(R.id.adduser_usr).performClick();
		AddUserActivity add = follow(users, AddUserActivity.class);
		type(add, R.id.dev_number_value, "3");
		type(add, R.id.namevalue, "Bob");
		type(add, R.id.age_add, "25");
		add.findViewById(R.id.save).performClick();
		assertTrue(add.isFinishing());
		idle();
		// The list is sorted by name, not by insertion or device number.
		String[] sorted = { "Anna", "Bob", "Zoe" };
		assertEquals(3, list.getAdapter().getCount());
		for (int i = 0; i < 3; i++)
			assertEquals(sorted[i], text(list.getAdapter().getView(i, null, list), R.id.name_main_usr));

		manage(list, list.getAdapter().getView(1, null, list), 1, 0);
		EditUserActivity edit = follow(users, EditUserActivity.class);
		assertEquals("Bob", field(edit, R.id.namevalue_edit));
		assertEquals("25", field(edit, R.id.age_edit));

		// Deleting the first row removes device 1 from the table and shortens the list to two
		// entries.
		manage(list, list.getAdapter().getView(0, null, list), 0, 1);
		assertEquals("", rows(1));
		assertEquals(2, list.getAdapter().getCount());

		menu = new RoboMenu(users);
		users.onCreateOptionsMenu(menu);
		users.onOptionsItemSelected(menu.findItem(R.id.delete_all_usr));
		// The negative button keeps every row; only the positive one empties the list.
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals(2, list.getAdapter().getCount());
		users.onOptionsItemSelected(menu.findItem(R.id.delete_all_usr));
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void addingAKnownDeviceOrCancellingSavesNothing()
	{
		addUser("Anna", 1234, 40, 190);
		AddUserActivity add = org.robolectric.Robolectric.buildActivity(AddUserActivity.class).setup().get();
		type(add, R.id.dev_number_value, "1234");
		type(add, R.id.namevalue, "Bob");
		add.findViewById(R.id.save).performClick();
		// A device number already in the table shows device_exists, keeps the screen open and
		// leaves the existing row unchanged.
		AlertDialog exists = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(str(R.string.device_exists), shadowOf(exists).getMessage().toString());
		assertFalse(add.isFinishing());
		assertEquals("Anna,40,190,0;", rows(1234));

		// An empty device number is not saved and the screen stays open.
		type(add, R.id.dev_number_value, "");
		add.findViewById(R.id.save).performClick();
		assertFalse(add.isFinishing());

		type(add, R.id.dev_number_value, "99");
		add.findViewById(R.id.cancel).performClick();
		assertTrue(add.isFinishing());
		assertEquals("", rows(99));
	}
}
