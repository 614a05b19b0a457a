/*
 * Tests for the login screen, run against a local SignInServer or against none at all. Each test
 * starts the app without a stored username, follows it to StartupPageLogin, fills in the fields
 * and presses GO. It then checks the toast shown, the stored preferences and which screen opens
 * next. Whether GO logs in or opens the sign-up page depends on the login radio button.
 */
package com.pelrorex.wellness.groupmonitoringDB;

import static com.pelrorex.wellness.groupmonitoringDB.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import signin.SignInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest
{
	private SignInServer server;

	/**
	 * Stops the sign-in server after each test so the next test can start its own; tests without a
	 * server leave the field null.
	 */
	@After
	public void stopServer()
	{
		if (server != null)
			server.stop();
	}

	private static SharedPreferences prefs()
	{
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Checks the login radio, types the e-mail and password, presses GO and waits for the answer. */
	private static void login(StartupPageLogin s, String email, String password) throws InterruptedException
	{
		// Clears the previous toast so the polling loop below waits for the answer to this login,
		// not an earlier one.
		ShadowToast.reset();
		s.findViewById(R.id.radio_login_sp).performClick();
		assertEquals(View.VISIBLE, s.findViewById(R.id.loginame_sp).getVisibility());
		((EditText) s.findViewById(R.id.loginame_sp)).setText(email);
		((EditText) s.findViewById(R.id.password_real)).setText(password);
		s.findViewById(R.id.button2).performClick();
		// Polls for up to 500 rounds of 20 ms, about 10 seconds, running the main looper each
		// round so the answer posted from the request can show its toast.
		for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++)
		{
			Thread.sleep(20);
			idle();
		}
	}

	@Test
	public void aGoodAccountLogsInAndOpensTheMainScreen() throws Exception
	{
		server = new SignInServer().addAccount("anna@example.com", "s3cret&", "Anna");
		StartupPageLogin s = follow(startMain(null), StartupPageLogin.class);
		login(s, "anna@example.com", "s3cret&");
		assertEquals(str(R.string.login_ok), ShadowToast.getTextOfLatestToast());
		assertEquals("anna@example.com", prefs().getString("username", null));
		// Only the e-mail address and the nickname from the server are stored; the password must
		// stay absent.
		assertNull(prefs().getString("password", null)); // the password is not kept on the device
		assertEquals("Anna", prefs().getString("nickname", null));
		// The main screen opened after login must not send the user back to the login screen.
		assertNull(shadowOf(follow(s, MainActivity.class)).getNextStartedActivity()); // no login loop
	}

	@Test
	public void refusedLoginsAreToldApart() throws Exception
	{
		server = new SignInServer().addAccount("anna@example.com", "s3cret&", "Anna");
		StartupPageLogin s = follow(startMain(null), StartupPageLogin.class);
		login(s, "anna@example.com", "wrong");
		assertEquals(str(R.string.login_fail), ShadowToast.getTextOfLatestToast());
		// An address without a domain ending and an empty password are rejected on the device with
		// login_data_incorrect, unlike the wrong password, which the server refuses with
		// login_fail.
		login(s, "anna@example", "s3cret&");
		assertEquals(str(R.string.login_data_incorrect), ShadowToast.getTextOfLatestToast());
		login(s, "anna@example.com", "");
		assertEquals(str(R.string.login_data_incorrect), ShadowToast.getTextOfLatestToast());
		// Counts requests at the server: only the first of the three attempts was sent.
		assertEquals(1, server.requests()); // only the well-formed one reached the service
		assertNull(prefs().getString("username", null));
		assertNull(shadowOf(s).getNextStartedActivity());
	}

	@Test
	public void anUnreachableServiceIsAServerFail() throws Exception
	{
		// No server is started here, so the request cannot connect and the screen must report
		// server_fail.
		StartupPageLogin s = follow(startMain(null), StartupPageLogin.class);
		login(s, "anna@example.com", "s3cret&");
		assertEquals(str(R.string.server_fail), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signUpLaterOrAlreadyLoggedIn()
	{
		StartupPageLogin s = follow(startMain(null), StartupPageLogin.class);
		// Without the login radio checked, the same GO button opens the sign-up page.
		s.findViewById(R.id.button2).performClick();
		assertEquals("https://www.monitoring-service.example/signup", shadowOf(s).getNextStartedActivity().getDataString());

		s.findViewById(R.id.button3).performClick();
		Intent later = shadowOf(s).peekNextStartedActivity();
		// The "later" button passes doitlater=0; the default of 1 makes a missing extra fail the
		// check.
		assertEquals(0, later.getIntExtra("doitlater", 1));
		MainActivity main = follow(s, MainActivity.class);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(main.isFinishing());

		// With a username already stored, the login screen forwards straight to the main screen
		// and finishes itself.
		prefs().edit().putString("username", "anna@example.com").commit();
		StartupPageLogin again = Robolectric.buildActivity(StartupPageLogin.class).setup().get();
		assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertTrue(again.isFinishing());
	}
}
