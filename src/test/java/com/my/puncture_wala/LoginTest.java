/*
 * Drives the login screen, Activity1: it fills user name, password and the remember box, taps
 * submit, then checks where the screen goes, what it toasts and what it keeps in the local
 * database.
 */
package com.my.puncture_wala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestCase {

	/**
	 * Each call builds a fresh Activity1, so the fields start from whatever the screen loads
	 * itself, such as a remembered login.
	 */
	private Activity1 login(String username, String password, boolean remember) {
		Activity1 activity = Robolectric.buildActivity(Activity1.class).setup().get();
		((EditText) activity.findViewById(R.id.et_un)).setText(username);
		((EditText) activity.findViewById(R.id.et_pd)).setText(password);
		((CheckBox) activity.findViewById(R.id.cb_rm)).setChecked(remember);
		activity.findViewById(R.id.tr_submit).performClick();
		// idle() runs the login request's posted result before the test reads the started intent
		// or the toast.
		idle();
		return activity;
	}

	@Test
	public void rememberedLoginOpensTheServicesMapAndFillsTheNextStart() {
		Activity1 activity = login("9876543210", "pass123", true);

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityMap1.class.getName(), next.getComponent().getClassName());
		assertEquals("9876543210", next.getStringExtra("USERNAME"));
		assertEquals("Pune", next.getStringExtra("CITY"));
		// Row "1" holds the remembered login, and its upwd column must carry the typed password.
		Cursor stored = database().select("1");
		stored.moveToFirst();
		assertEquals("pass123", stored.getString(stored.getColumnIndex("upwd")));

		// A new screen fills both fields from that row, so the next start needs no typing.
		Activity1 again = Robolectric.buildActivity(Activity1.class).setup().get();
		assertEquals("9876543210", ((EditText) again.findViewById(R.id.et_un)).getText().toString());
		assertEquals("pass123", ((EditText) again.findViewById(R.id.et_pd)).getText().toString());
	}

	@Test
	public void aWifiOnlyDeviceLogsIn() {
		wifiOnly();
		Activity1 activity = login("9876543210", "pass123", false);
		assertEquals(ActivityMap1.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void refusedLoginsStayOnTheLoginScreen() {
		Activity1 activity = login("9876543210", "wrong", true);
		assertEquals("Incorrect Username or Password", toast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// A refused login stores nothing, even with remember checked.
		assertEquals(0, database().selectAll().getCount());

		// This account and the next are refused for their own state, and their toasts set them
		// apart from a wrong password.
		login("9000000001", "pass789", false);
		assertEquals("Sorry you have not been authenticated yet or you have been freezed.", toast());

		activity = login("9000000002", "pass000", false);
		assertEquals("Sorry your city i.e, Nagpur has been freezed!", toast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void userNameOfOtherLengthPostsNothing() {
		// Five digits is not a ten-digit user name, so the screen refuses it and opens no dialog.
		login("98765", "pass123", false);
		assertEquals("Invalid Username!", toast());
		assertNull(ShadowDialog.getLatestDialog());
	}
}
