/*
 * End-to-end tests of the main screen's scan. Each test starts the app through Screens, checks the
 * scan toggle and injects strap broadcasts. It then reads each grid cell's name, rate, percentage
 * and background colour. The radio's channel death and scan-state reports must uncheck the toggle
 * or refuse a new scan. A host without the ANT Radio Service must show an error dialog.
 */
package com.pelrorex.wellness.groupmonitoringDB;

import static com.pelrorex.wellness.groupmonitoringDB.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dsi.ant.channel.AntRadio;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScanTest
{
	/**
	 * Reads the cell found by device number and compares its texts and background colour. The
	 * colour resource is resolved through the activity so it matches the ColorDrawable set on the
	 * row.
	 */
	private static void assertCell(MainActivity a, int device, String name, String bpm, String perc, int colour)
	{
		View v = cell(a, device);
		assertEquals(name, text(v, R.id.name_main));
		assertEquals(bpm, text(v, R.id.hr_main));
		assertEquals(perc, text(v, R.id.fcmax_value1));
		assertEquals(a.getResources().getColor(colour), ((ColorDrawable) v.findViewById(R.id.loglistrow).getBackground()).getColor());
	}

	private static void toggle(ToggleButton t)
	{
		t.performClick();
		idle();
	}

	@Test
	public void scanShowsEachStrapInTheGrid()
	{
		addUser("Anna", 1234, 40, 190);
		MainActivity a = startMain("anna@example.com");
		ToggleButton t = (ToggleButton) a.findViewById(R.id.toggleButton1);
		assertEquals(str(R.string.Text_enabled), ((TextView) a.findViewById(R.id.antstatus)).getText().toString());
		toggle(t);
		assertTrue(t.isChecked());

		// Two of the three broadcasts are from straps of the shown type, so the grid holds two
		// cells. Percentages are truncated: 150 of a stored maximum of 190 is 78.9, shown as 78%,
		// and 200 of an estimated 217 is 92.1, shown as 92%.
		beat(1234, 0x78, 150);
		beat(777, 0x78, 200);
		beat(4321, 0x79, 90); // not a heart-rate strap
		assertEquals(2, ((GridView) a.findViewById(R.id.gridview)).getAdapter().getCount());
		assertCell(a, 1234, "Anna", "150", "78%", R.color.orange);
		assertCell(a, 777, str(R.string.aname), "200", "92%", R.color.red); // max estimated from age 0: 217
		// 140/190 is 73.7, shown as 73% in yellow; 100/190 is 52.6, shown as 52% in green.
		beat(1234, 0x78, 140);
		assertCell(a, 1234, "Anna", "140", "73%", R.color.yellow);
		beat(1234, 0x78, 100);
		assertCell(a, 1234, "Anna", "100", "52%", R.color.green);

		// Back is refused with a toast while a scan runs, so the screen stays open.
		a.onBackPressed();
		assertEquals(str(R.string.noback), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());

		// Once the toggle is off, new broadcasts add no cells.
		toggle(t);
		assertFalse(t.isChecked());
		beat(555, 0x78, 60);
		assertNull(cell(a, 555));

		toggle(t);
		beat(555, 0x78, 60);
		// With no registered row the maximum is the estimated 217, so 60/217 = 27.6 shows as 27%.
		assertCell(a, 555, str(R.string.aname), "60", "27%", R.color.smeraldo);
		assertNull(cell(a, 1234)); // a new scan starts with an empty grid

		// After ten minutes of looper time the screen finishes on its own.
		ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
		assertTrue(a.isFinishing());
		// Ending the activity as Android does must release the wake lock.
		main.pause().stop().destroy();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Back finishes the new screen at once, which shows that no scan carried over into it.
		next.onBackPressed(); // no scan runs in the new screen
		assertTrue(next.isFinishing());
	}

	@Test
	public void theRadioWithdrawsTheScan()
	{
		MainActivity a = startMain("anna@example.com");
		ToggleButton t = (ToggleButton) a.findViewById(R.id.toggleButton1);
		toggle(t);
		// A channel death unchecks the toggle.
		AntRadio.reportChannelDeath();
		idle();
		assertFalse(t.isChecked());

		// A not-configured scan state shows Text_Disabled, and pressing the toggle afterwards
		// leaves it unchecked.
		AntRadio.reportBackgroundScanState(false, false);
		idle();
		assertEquals(str(R.string.Text_Disabled), ((TextView) a.findViewById(R.id.antstatus)).getText().toString());
		toggle(t);
		assertFalse(t.isChecked());
	}

	@Test
	public void withoutAntRadioServiceTheErrorDialogOpensItsStorePage()
	{
		// Starts with the ANT Radio Service missing, so the service's error message reaches the
		// activity and is shown.
		MainActivity a = startMain("anna@example.com", false);
		AlertDialog error = dialog(R.string.err_title);
		assertEquals(str(R.string.ant_service_missing), shadowOf(error).getMessage().toString());
		// The neutral button opens the service's store page and closes the app.
		click(error, AlertDialog.BUTTON_NEUTRAL);
		assertEquals("https://play.google.com/store/apps/details?id=com.dsi.ant.service.socket",
				shadowOf(a).getNextStartedActivity().getDataString());
		assertTrue(a.isFinishing());
	}
}
