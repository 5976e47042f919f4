/*
 * Drives the two dealers' map screens, ActivityMap2 for accessories and ActivityMap3 for used
 * cars, with the backend data the base class starts. Each test builds a screen with open(), which
 * fills the intent as the services menu would and keeps the latest controller in a static field.
 * It then reads marker titles from the map, switches areas through the spin1 spinner followed by
 * idle(), and taps markers to check the detail dialog and the call it starts.
 */
package com.my.puncture_wala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DealersMapTest extends AppTestCase {

	/**
	 * Holds the controller of the screen open() built last, so a test can destroy that screen;
	 * each open() replaces it, which is why the Wi-Fi test destroys one screen before opening the
	 * next.
	 */
	private static ActivityController<? extends FragmentActivity> controller;

	/** Opens a dealers' map with the extras the services menu gives, on the chosen one of the city's areas. */
	private static <T extends FragmentActivity> T open(Class<T> type, String city, String area, String... areas) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		intent.putExtra("USERNAME", "9876543210");
		intent.putExtra("CITY", city);
		intent.putExtra("AREA", area);
		// The area list travels as SIZE plus one extra per area, A0, A1 and so on;
		// open(ActivityMap2.class, "Pune", "Kothrud", "Kothrud", "Aundh") gives SIZE 2, A0 Kothrud
		// and A1 Aundh.
		intent.putExtra("SIZE", areas.length);
		for (int i = 0; i < areas.length; i++)
			intent.putExtra("A" + i, areas[i]);
		// SELECT is the chosen area's index in that list, 0 for Kothrud in the example above.
		intent.putExtra("SELECT", Arrays.asList(areas).indexOf(area));
		ActivityController<T> started = Robolectric.buildActivity(type, intent).setup();
		controller = started;
		// idle() runs the posted results and the loads they start, so the markers are on the map
		// before the test reads them.
		idle();
		return started.get();
	}

	@Test
	public void accessoryDealersOfEachAreaShowWithTheirOffer() {
		ActivityMap2 activity = open(ActivityMap2.class, "Pune", "Kothrud", "Kothrud", "Aundh");
		// the frozen dealer of Kothrud is left out
		assertEquals(Arrays.asList("My Location", "031: Prakash Jain"), titles(map(activity)));
		Dialog dealer = tapAndCall(activity, "031: Prakash Jain", "Kothrud Car Decor", "21 Karve Road, Kothrud",
				"tel:02025550301");
		assertEquals("10% off seat covers", ((TextView) dealer.findViewById(R.id.tv_o2)).getText().toString());

		((Spinner) activity.findViewById(R.id.spin1)).setSelection(1);
		// setSelection only queues the selection; idle() lets the screen reload, here for Aundh at
		// index 1.
		idle();
		assertEquals(Arrays.asList("My Location", "033: Farhan Ali"), titles(map(activity)));
	}

	@Test
	public void usedCarDealersOfEachAreaShow() {
		ActivityMap3 activity = open(ActivityMap3.class, "Pune", "Baner", "Kothrud", "Baner");
		assertEquals(Arrays.asList("My Location", "042: Ajay Thakur"), titles(map(activity)));
		tapAndCall(activity, "042: Ajay Thakur", "Baner Used Cars", "8 Baner Road, Baner", "tel:02025550402");

		((Spinner) activity.findViewById(R.id.spin1)).setSelection(0);
		idle();
		assertEquals(Arrays.asList("My Location", "041: Mahesh Kulkarni"), titles(map(activity)));
	}

	@Test
	public void anAreaOfMoreThanTenDealersOpensTheTappedOneAndBrokenRecordsLeaveNoDialog() {
		ActivityMap2 activity = open(ActivityMap2.class, "Mumbai", "Andheri", "Andheri", "Dadar", "Worli");
		// The count covers every marker, My Location included; tapAndCall then checks that tapping
		// one of many opens that dealer's own details.
		assertEquals(12, titles(map(activity)).size());
		tapAndCall(activity, "1080: Seller 80", "Andheri Car Decor 10", "80 Military Road, Andheri", "tel:02225550780");

		// Dadar's dealer has no offer, and Worli's no latitude
		for (int area = 1; area <= 2; area++) {
			((Spinner) activity.findViewById(R.id.spin1)).setSelection(area);
			idle();
			// Whatever dialog was opened last must not be showing after the reload, so a broken
			// record opens none.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
	}

	@Test
	public void onAWifiOnlyDeviceBothDealersMapsWorkAndClosingThemStopsTheirLocationUpdates() {
		// wifiOnly() leaves no mobile network info at all, so the screens meet a null mobile entry
		// while Wi-Fi is connected.
		wifiOnly();
		ActivityMap2 accessories = open(ActivityMap2.class, "Pune", "Aundh", "Aundh");
		assertEquals(Arrays.asList("My Location", "033: Farhan Ali"), titles(map(accessories)));
		// destroy() runs the screen down to onDestroy, after which assertReleased looks for it
		// among the location listeners.
		controller.destroy();
		assertReleased(accessories);

		ActivityMap3 used = open(ActivityMap3.class, "Pune", "Kothrud", "Kothrud");
		assertEquals(Arrays.asList("My Location", "041: Mahesh Kulkarni"), titles(map(used)));
		controller.destroy();
		assertReleased(used);
	}

	@Test
	public void areaWithoutDealersSaysSo() {
		ActivityMap2 activity = open(ActivityMap2.class, "Pune", "Hadapsar", "Hadapsar");
		// With no dealers, the toast is the only sign, and the map keeps just My Location.
		assertEquals("No Services found in the selected area.", toast());
		assertEquals(Arrays.asList("My Location"), titles(map(activity)));
	}
}
