/*
 * Startup tests of MainActivity: the redirect to the login screen when no username is stored, the
 * how-to and licence dialogs, and the analytics screen hit. The last hit is read from the log
 * entries written under Tracker.TAG.
 */
package com.pelrorex.wellness.groupmonitoringDB;

import static com.pelrorex.wellness.groupmonitoringDB.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.PreferenceManager;

import com.google.android.gms.analytics.Tracker;

import host.AndroidHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	private static String lastHit()
	{
		// Takes the newest entry logged under the tracker tag; it throws if no hit was logged.
		java.util.List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag(Tracker.TAG);
		return hits.get(hits.size() - 1).msg;
	}

	@Test
	public void withoutUsernameTheLoginScreenOpensFirst()
	{
		AndroidHost.prepare(true);
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(StartupPageLogin.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
		// Without a stored username the hit carries cd1=none, and the login screen opens in place
		// of the main screen.
		assertTrue(lastHit(), lastHit().contains("&cd1=none"));
	}

	@Test
	public void startShowsHowtoAndLicenceAndSendsTheScreenHit()
	{
		MainActivity a = startMain("anna@example.com");
		assertNotNull(dialog(R.string.howtotitle));
		// startMain already accepted the licence dialog, so it must be gone while the how-to
		// dialog stays shown.
		assertNull(dialog(R.string.license));
		assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("license_accepted", false));
		assertTrue(lastHit().contains("&cd=Group Fitness Plus Trial"));
		assertTrue(lastHit().contains("&cd1=anna@example.com"));
		assertNull(shadowOf(a).getNextStartedActivity());

		// accepted once, the licence is not asked again
		Robolectric.buildActivity(MainActivity.class).setup();
		// Runs the looper so any dialog the second start posts would be shown before the check
		// below.
		idle();
		assertNull(dialog(R.string.license));
	}

	@Test
	public void decliningTheLicenceClosesTheApp()
	{
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("username", "anna@example.com").commit();
		AndroidHost.prepare(true);
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The negative button finishes the activity and leaves license_accepted unset.
		click(dialog(R.string.license), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(a.isFinishing());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("license_accepted", false));
	}
}
