/*
 * Robolectric tests that drive LoginActivity through its own views and check what it stores and
 * shows. Long-pressing the date text opens a URL dialog: a host plus an https checkbox become the
 * handler URL. That URL is saved in the "ServerUrl" preferences and copied into
 * MyAppLog.SOAP_ADDRESS. Login tests first call StandIn.configure, so the calls go to the local
 * HandlerServer process, whose answers come back asynchronously and are polled with
 * StandIn.waitFor. The helpers keep no state; preferences and MyAppLog's static fields are what
 * carry results between activity instances.
 */
package com.ZenraNo.DailyServiceReport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/**
	 * setup() runs the full lifecycle up to a visible activity, and each call gives a fresh
	 * instance that reads the same application preferences.
	 */
	private LoginActivity start() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/**
	 * Only fills and clicks; any server answer arrives later, so callers wait for it themselves.
	 */
	private void login(LoginActivity activity, String user, String password) {
		((EditText) activity.findViewById(R.id.editTextUserId)).setText(user);
		((EditText) activity.findViewById(R.id.editTextPassword)).setText(password);
		activity.findViewById(R.id.buttonLogin).performClick();
	}

	/**
	 * Gives null before any alert has been shown; a null title becomes the string "null", so
	 * comparing it with a real title fails instead of throwing.
	 */
	private static String alertTitle() {
		return ShadowAlertDialog.getLatestAlertDialog() == null ? null
				: String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void longPressOnTitleConfiguresServerUrl() {
		LoginActivity activity = start();
		activity.findViewById(R.id.TextDate).performLongClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		CheckBox https = (CheckBox) dialog.findViewById(R.id.checkBox1);
		// Ticking https while the host field is still empty is refused with a toast.
		https.setChecked(true);
		assertEquals("Please fill server name first", ShadowToast.getTextOfLatestToast());

		((EditText) dialog.findViewById(R.id.editText1)).setText("localhost:8085");
		https.setChecked(false);
		dialog.findViewById(R.id.dialogButtonOK).performClick();

		String url = "http://localhost:8085/failsafe/Handler.ashx";
		SharedPreferences prefs = activity.getSharedPreferences("ServerUrl", 0);
		assertEquals(url, prefs.getString("url", null));
		// OK updates the in-memory address as well as the preference.
		assertEquals(url, MyAppLog.SOAP_ADDRESS);
		assertTrue(!dialog.isShowing());

		activity.findViewById(R.id.TextDate).performLongClick();
		dialog = ShadowDialog.getLatestDialog();
		((CheckBox) dialog.findViewById(R.id.checkBox1)).setChecked(true);
		// The reopened dialog holds the saved host, so ticking https rewrites the preview at once,
		// before OK is pressed.
		assertEquals("https://localhost:8085/failsafe/Handler.ashx",
				((TextView) dialog.findViewById(R.id.textUrl)).getText().toString());
		dialog.findViewById(R.id.dialogButtonOK).performClick();

		// A new activity must restore the https tick from the "isChecked" preference rather than
		// from the previous dialog.
		start().findViewById(R.id.TextDate).performLongClick();
		dialog = ShadowDialog.getLatestDialog();
		assertTrue(((CheckBox) dialog.findViewById(R.id.checkBox1)).isChecked());
		((EditText) dialog.findViewById(R.id.editText1)).setText("localhost:9090");
		dialog.findViewById(R.id.dialogButtonOK).performClick();
		assertEquals("https://localhost:9090/failsafe/Handler.ashx", prefs.getString("url", null));
		assertTrue(prefs.getBoolean("isChecked", false));
	}

	@Test
	public void goodPairOpensTabScreenAndKeepsPasswordOffDisk() throws Exception {
		StandIn.configure(RuntimeEnvironment.getApplication());
		final LoginActivity activity = start();
		login(activity, StandIn.USER, StandIn.PASSWORD);
		// Success is signalled by the activity finishing once ScrollTabActivity has been started.
		StandIn.waitFor(() -> activity.isFinishing());

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ScrollTabActivity.class.getName(), next.getComponent().getClassName());
		SharedPreferences prefs = activity.getSharedPreferences("Login Credentials", 0);
		assertEquals(StandIn.USER, prefs.getString("Username", null));
		// The password is kept only in the static MyAppLog.sessionPassword, never in the
		// credentials preferences.
		assertNull(prefs.getString("Password", null));
		assertEquals(StandIn.PASSWORD, MyAppLog.sessionPassword);
	}

	@Test
	public void wrongPasswordAndUnreachableServerShowAlerts() throws Exception {
		StandIn.configure(RuntimeEnvironment.getApplication());
		final LoginActivity activity = start();
		login(activity, StandIn.USER, "wrong");
		// HandlerServer answers "-1" to a wrong password; the activity turns that into the
		// Auth_fail alert and starts nothing.
		StandIn.waitFor(() -> activity.getString(R.string.Auth_fail).equals(alertTitle()));
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Only the static address is changed and the stored preference still holds the good URL,
		// so the test expects login to use MyAppLog.SOAP_ADDRESS; nothing answers on port 1.
		MyAppLog.SOAP_ADDRESS = "http://localhost:1/failsafe/Handler.ashx";
		login(activity, StandIn.USER, StandIn.PASSWORD);
		StandIn.waitFor(() -> activity.getString(R.string.Server_not_accessible).equals(alertTitle()));
	}

	@Test
	public void missingFieldsAndMissingUrlAreRefused() throws Exception {
		StandIn.configure(RuntimeEnvironment.getApplication());
		LoginActivity activity = start();
		login(activity, "", "x");
		// An empty user id is refused on the spot, with a field error and no wait.
		assertNotNull(((EditText) activity.findViewById(R.id.editTextUserId)).getError());

		// commit() writes synchronously, so the empty URL is already in place when the button is
		// clicked.
		activity.getSharedPreferences("ServerUrl", 0).edit().putString("url", "").commit();
		login(activity, StandIn.USER, StandIn.PASSWORD);
		ShadowLooper.idleMainLooper();
		assertEquals("Url Configuration", alertTitle());
	}

	@Test
	public void rememberMeLogsInWithStoredPair() {
		// The stored URL points at port 1 and no wait follows the click, so the remembered pair is
		// expected to open ScrollTabActivity without a server answer.
		RuntimeEnvironment.getApplication().getSharedPreferences("ServerUrl", 0).edit()
				.putString("url", "http://localhost:1/failsafe/Handler.ashx").commit();
		StandIn.storeCredentials(RuntimeEnvironment.getApplication(), StandIn.USER, StandIn.PASSWORD);
		RuntimeEnvironment.getApplication().getSharedPreferences("Login Credentials", 0).edit()
				.putBoolean("isRemaimberMe", true).commit();
		LoginActivity activity = start();
		// With "isRemaimberMe" set, the user field is filled from the stored credentials at start.
		assertEquals(StandIn.USER, ((EditText) activity.findViewById(R.id.editTextUserId)).getText().toString());
		activity.findViewById(R.id.buttonLogin).performClick();

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ScrollTabActivity.class.getName(), next.getComponent().getClassName());
	}
}
