/*
 * Drives the services map, ActivityMap1, opened as after a login by user 9876543210 in Pune. The
 * screen first shows a Select City dialog; pickCity clicks an item in it, and the area spinner,
 * the service rows trm1 to trm3 and the markers then follow the chosen city, area and service.
 * Other test classes reuse startAfterLogin and openAfterLogin, and one test replaces the platform
 * Geocoder with HostGeocoder to set the address of My Location.
 */
package com.my.puncture_wala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ServicesMapTest extends AppTestCase {

	/** Picks a city in the "Select City" list that is showing. */
	static void pickCity(String city) {
		// Reads the latest alert dialog, so the city list must be the one shown last; the title
		// check fails fast if another dialog came later.
		ShadowAlertDialog cities = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Select City", cities.getTitle().toString());
		// Picking by name keeps the test free of the list's order.
		cities.clickOnItem(Arrays.asList(cities.getItems()).indexOf(city));
		idle();
	}

	static ActivityController<ActivityMap1> startAfterLogin() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMap1.class);
		intent.putExtra("USERNAME", "9876543210");
		intent.putExtra("CITY", "Pune");
		// After setup() and idle() the city list has loaded, so the Select City dialog is up when
		// this returns.
		ActivityController<ActivityMap1> controller = Robolectric.buildActivity(ActivityMap1.class, intent).setup();
		idle();
		return controller;
	}

	static ActivityMap1 openAfterLogin() {
		// Returns only the activity, for callers that never destroy it.
		return startAfterLogin().get();
	}

	@Test
	public void cityAreaAndServiceChoicesShowTheirServicesOnTheMap() {
		ActivityMap1 activity = openAfterLogin();
		assertEquals("[Pune, Mumbai]", Arrays.toString(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));
		pickCity("Pune");

		assertEquals("Pune", ((TextView) activity.findViewById(R.id.tvCity)).getText().toString());
		Spinner areas = (Spinner) activity.findViewById(R.id.spin1);
		assertEquals(Arrays.asList("Kothrud", "Aundh", "Hadapsar"), items(areas));
		// the frozen puncture shop of Kothrud is left out
		assertEquals(Arrays.asList("My Location", "011: Sagar Shinde"), titles(map(activity)));

		// Tapping trm2 picks the second service: its row turns disabled as the chosen one, the
		// other two stay enabled, and the areas and markers reload.
		activity.findViewById(R.id.trm2).performClick();
		idle();
		assertFalse(activity.findViewById(R.id.trm2).isEnabled());
		assertTrue(activity.findViewById(R.id.trm1).isEnabled());
		assertTrue(activity.findViewById(R.id.trm3).isEnabled());
		assertEquals(Arrays.asList("Kothrud", "Aundh"), items(areas));
		assertEquals(Arrays.asList("My Location", "012: Anil Pawar"), titles(map(activity)));

		// Index 1 is Aundh in the second service's area list.
		areas.setSelection(1);
		idle();
		assertEquals(Arrays.asList("My Location", "014: Rohit Kale"), titles(map(activity)));

		// tr_city reopens the Select City dialog; picking Mumbai replaces the city text, the areas
		// and the markers.
		activity.findViewById(R.id.tr_city).performClick();
		pickCity("Mumbai");
		assertEquals("Mumbai", ((TextView) activity.findViewById(R.id.tvCity)).getText().toString());
		assertEquals(Arrays.asList("Bandra"), items(areas));
		assertEquals(Arrays.asList("My Location", "022: Joseph DSouza"), titles(map(activity)));
	}

	@Test
	public void anAreaOfMoreThanTenShopsOpensTheTappedOneAndABrokenRecordStopsNothing() {
		ActivityMap1 activity = openAfterLogin();
		// The area first shown for Mumbai is Andheri, as the tapped shop's address shows, and its
		// twelve markers include My Location.
		pickCity("Mumbai");
		assertEquals(12, titles(map(activity)).size());
		tapAndCall(activity, "1060: Owner 60", "Andheri Tyre Stop 10", "60 Military Road, Andheri", "tel:02225550560");

		// Dadar's only shop has no latitude
		((Spinner) activity.findViewById(R.id.spin1)).setSelection(1);
		idle();
		assertEquals(Arrays.asList("My Location"), titles(map(activity)));
		// Whatever dialog was opened last must not be showing, so the record without latitude
		// opens none.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void onAWifiOnlyDeviceTheMapWorksAndClosingItStopsItsLocationUpdates() {
		wifiOnly();
		// The controller is kept so the test can destroy the screen.
		ActivityController<ActivityMap1> controller = startAfterLogin();
		pickCity("Pune");
		assertEquals(Arrays.asList("My Location", "011: Sagar Shinde"), titles(map(controller.get())));
		controller.destroy();
		// controller.get() still returns the destroyed activity, which must be gone from the
		// location listeners.
		assertReleased(controller.get());
	}

	/** The host's geocoder, answering every Geocoder the app makes with the address set here. */
	@Implements(Geocoder.class)
	public static class HostGeocoder {
		/**
		 * Set by the test before the screen opens; it is static because Robolectric makes its own
		 * shadow for each Geocoder, and all of them must give the same answer.
		 */
		static List<Address> answer;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			return answer;
		}
	}

	@Test
	@Config(shadows = HostGeocoder.class)
	public void markersOpenTheServiceAndTheAddressOfMyLocation() {
		Address address = new Address(Locale.getDefault());
		// Two address lines, which the My Location dialog joins into one message.
		address.setAddressLine(0, "12 Paud Road");
		address.setAddressLine(1, "Kothrud, Pune");
		HostGeocoder.answer = Arrays.asList(address);
		Context context = RuntimeEnvironment.getApplication();
		ActivityMap1 activity = openAfterLogin();
		pickCity("Pune");

		LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// The location carries the provider name getBestProvider picks for empty criteria;
		// simulateLocation then hands it to the registered listeners.
		Location here = new Location(locations.getBestProvider(new Criteria(), false));
		here.setLatitude(18.5074);
		here.setLongitude(73.8077);
		shadowOf(locations).simulateLocation(here);
		// idle() lets the screen handle the fix and place My Location before the marker is tapped.
		idle();
		GoogleMap map = map(activity);
		map.tapMarker(marker(map, "My Location"));
		AlertDialog mine = ShadowAlertDialog.getLatestAlertDialog();
		// Each address line is followed by a space: "12 Paud Road" + " " + "Kothrud, Pune" + " ".
		assertEquals("12 Paud Road Kothrud, Pune ", shadowOf(mine).getMessage().toString());

		// Besides name and address, the shop's dialog shows its landmark, hours, time and holiday,
		// checked below.
		Dialog shop = tapAndCall(activity, "011: Sagar Shinde", "Kothrud Tyre Point", "12 Paud Road, Kothrud",
				"tel:02025550101");
		assertEquals("Near Karishma Chowk", ((TextView) shop.findViewById(R.id.tv_l2)).getText().toString());
		assertEquals("9 AM to 9 PM", ((TextView) shop.findViewById(R.id.tv_ar2)).getText().toString());
		assertEquals("12 hours", ((TextView) shop.findViewById(R.id.tv_t2)).getText().toString());
		assertEquals("Sunday", ((TextView) shop.findViewById(R.id.tv_h2)).getText().toString());
	}
}
