/*
 * Drives the registration screen, Activity2, whose city spinner is filled from the backend's list
 * of cities that are not frozen. register() picks the second city, types the area and the other
 * fields, and submits. The tests then check the toast and whether the screen returns to login,
 * where the new account can log in.
 */
package com.my.puncture_wala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest extends AppTestCase {

	private Activity2 register(String username, String password, String confirm) {
		Activity2 activity = Robolectric.buildActivity(Activity2.class).setup().get();
		// idle() lets the city list arrive and fill the spinner before index 1, Mumbai, is
		// selected.
		idle();
		((Spinner) activity.findViewById(R.id.spin1)).setSelection(1);
		((EditText) activity.findViewById(R.id.et_area)).setText("Andheri");
		((EditText) activity.findViewById(R.id.et_uname)).setText(username);
		((EditText) activity.findViewById(R.id.et_pd)).setText(password);
		((EditText) activity.findViewById(R.id.et_cpd)).setText(confirm);
		((EditText) activity.findViewById(R.id.et_name)).setText("Neha Sharma");
		((EditText) activity.findViewById(R.id.et_email)).setText("neha@example.in");
		activity.findViewById(R.id.tr_submit).performClick();
		idle();
		return activity;
	}

	@Test
	public void citySpinnerListsTheCitiesThatAreNotFrozen() {
		Activity2 activity = Robolectric.buildActivity(Activity2.class).setup().get();
		idle();
		Spinner spinner = (Spinner) activity.findViewById(R.id.spin1);
		CustomAdapter adapter = (CustomAdapter) spinner.getAdapter();
		// Two cities are listed, Pune at 0 and Mumbai at 1.
		assertEquals(2, adapter.getCount());
		// With a null convertView the adapter must build a row whose text view has the spinnerText
		// id and shows the item at that position.
		TextView row = (TextView) adapter.getDropDownView(1, null, new FrameLayout(activity));
		assertEquals(R.id.spinnerText, row.getId());
		assertEquals("Mumbai", row.getText().toString());
		assertEquals("Pune", adapter.getItem(0));
	}

	@Test
	public void registeredUserReturnsToLoginAndCanLogIn() {
		Activity2 activity = register("9555512345", "neha1", "neha1");
		assertTrue(toast().startsWith("Registration Successful!"));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(Activity1.class.getName(), next.getComponent().getClassName());

		// Building Activity1 from the started intent stands for the return to login.
		Activity1 login = Robolectric.buildActivity(Activity1.class, next).setup().get();
		((EditText) login.findViewById(R.id.et_un)).setText("9555512345");
		((EditText) login.findViewById(R.id.et_pd)).setText("neha1");
		login.findViewById(R.id.tr_submit).performClick();
		idle();
		Intent map = shadowOf(login).getNextStartedActivity();
		assertEquals(ActivityMap1.class.getName(), map.getComponent().getClassName());
		// The city chosen at registration, Mumbai, comes back in the login's extras.
		assertEquals("Mumbai", map.getStringExtra("CITY"));
	}

	@Test
	public void aWifiOnlyDeviceListsTheCitiesAndWithoutTheListNoCityIsTaken() {
		wifiOnly();
		Activity2 activity = Robolectric.buildActivity(Activity2.class).setup().get();
		idle();
		assertEquals(Arrays.asList("Pune", "Mumbai"), items((Spinner) activity.findViewById(R.id.spin1)));

		// After offline(), the screen that register() builds gets no city list, so no city is
		// selected and the submission stops at the city check.
		offline();
		activity = register("9555512345", "neha1", "neha1");
		assertEquals("Select Your City!", toast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void takenUserNameOrUnequalPasswordsRegisterNobody() {
		// 9876543210 is already registered, so registration is refused; in the second try "one"
		// and "two" differ, so the password check fails.
		Activity2 activity = register("9876543210", "pass123", "pass123");
		assertTrue(toast().startsWith("Registration not successful!"));
		assertNull(shadowOf(activity).getNextStartedActivity());

		activity = register("9555500000", "one", "two");
		assertEquals("Invalid Password!", toast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
