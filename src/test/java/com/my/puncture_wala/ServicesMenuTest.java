/*
 * Robolectric checks of the services menu (Activity3). It fills three area spinners from the
 * backend, and each submit row starts a list screen whose Intent carries the user name, the city,
 * the chosen area and the spinner's items as extras.
 */
package com.my.puncture_wala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServicesMenuTest extends AppTestCase {

	private Activity3 menu;

	/**
	 * Clicks the given row and takes the Intent the menu started. It checks the target screen and
	 * that the user name from the opening Intent is passed on, then returns the Intent so the
	 * caller can check the other extras.
	 */
	private Intent submit(int row, Class<?> expected) {
		menu.findViewById(row).performClick();
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		assertEquals("9876543210", next.getStringExtra("USERNAME"));
		return next;
	}

	@Test
	public void aWifiOnlyDeviceLoadsTheAreasAndWithoutThemSubmitOpensAListOfNoArea() {
		// This opening Intent is reused below, so the second activity differs from the first only
		// in the network state set before it is built.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), Activity3.class).putExtra("USERNAME", "9876543210");
		wifiOnly();
		menu = Robolectric.buildActivity(Activity3.class, open).setup().get();
		idle();
		assertEquals(Arrays.asList("Kothrud", "Baner"), items((Spinner) menu.findViewById(R.id.spin3)));

		offline();
		menu = Robolectric.buildActivity(Activity3.class, open).setup().get();
		Intent used = submit(R.id.tr_submit3, ActivityMap3.class);
		// With no areas loaded, submit still starts the third list, with no AREA extra and SIZE 0.
		assertNull(used.getStringExtra("AREA"));
		assertEquals(0, used.getIntExtra("SIZE", -1));
	}

	@Test
	public void servicesMenuFromTheMapOpensEachListForTheChosenArea() {
		ActivityMap1 map = ServicesMapTest.openAfterLogin();
		shadowOf(map).clickMenuItem(R.id.services);
		Intent open = shadowOf(map).getNextStartedActivity();
		assertEquals(Activity3.class.getName(), open.getComponent().getClassName());
		menu = Robolectric.buildActivity(Activity3.class, open).setup().get();
		idle();

		assertEquals(Arrays.asList("Kothrud", "Aundh", "Hadapsar"), items((Spinner) menu.findViewById(R.id.spin1)));
		assertEquals(Arrays.asList("Kothrud", "Aundh"), items((Spinner) menu.findViewById(R.id.spin2)));
		assertEquals(Arrays.asList("Kothrud", "Baner"), items((Spinner) menu.findViewById(R.id.spin3)));

		assertEquals(View.GONE, menu.findViewById(R.id.l2).getVisibility());
		// Each click on tr_s2 toggles l2: hidden, then shown with tv_2 reading "v", then hidden
		// again.
		menu.findViewById(R.id.tr_s2).performClick();
		assertEquals(View.VISIBLE, menu.findViewById(R.id.l2).getVisibility());
		assertEquals("v", ((TextView) menu.findViewById(R.id.tv_2)).getText().toString());
		menu.findViewById(R.id.tr_s2).performClick();
		assertEquals(View.GONE, menu.findViewById(R.id.l2).getVisibility());

		((Spinner) menu.findViewById(R.id.spin2)).setSelection(1);
		// Picking index 1 of [Kothrud, Aundh] gives AREA Aundh, SIZE 2, the items as A0 and A1,
		// and SELECT 1.
		Intent dealers = submit(R.id.tr_submit2, ActivityMap2.class);
		assertEquals("Pune", dealers.getStringExtra("CITY"));
		assertEquals("Aundh", dealers.getStringExtra("AREA"));
		assertEquals(2, dealers.getIntExtra("SIZE", 0));
		assertEquals("Kothrud", dealers.getStringExtra("A0"));
		assertEquals("Aundh", dealers.getStringExtra("A1"));
		assertEquals(1, dealers.getIntExtra("SELECT", 0));

		// An untouched spinner keeps index 0, so spin1 sends Kothrud. For spin3, A1 is its second
		// item, Baner.
		assertEquals("Kothrud", submit(R.id.tr_submit1, ActivityMap1.class).getStringExtra("AREA"));
		assertEquals("Baner", submit(R.id.tr_submit3, ActivityMap3.class).getStringExtra("A1"));
		submit(R.id.btn_feed, Activity6.class);
	}
}
