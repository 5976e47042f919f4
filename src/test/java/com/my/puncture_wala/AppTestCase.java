package com.my.puncture_wala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * Starts the backend stand-in once per JVM (each Robolectric test class has its own class loader,
 * so the flag is a system property) and runs the app's AsyncTasks in turn on the main looper.
 */
public abstract class AppTestCase {

	@Before
	public void startBackend() throws Exception {
		synchronized (System.class) {
			if (System.getProperty("backend.started") == null) {
				BackendServer.start(443, "stubs/backend/data.txt");
				System.setProperty("backend.started", "yes");
			}
		}
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Runs what the main looper holds: posted results, the tasks they start, and theirs. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Keeps the AsyncTasks' background work from running until the test runs it with {@link #runInBackground}. */
	static List<Runnable> holdBackgroundWork() {
		List<Runnable> held = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		return held;
	}

	static void runInBackground(List<Runnable> held) {
		while (!held.isEmpty())
			held.remove(0).run();
		idle();
	}

	/** A device with Wi-Fi and no mobile radio, which has no network info of the mobile type. */
	static void wifiOnly() {
		setNetwork(ConnectivityManager.TYPE_MOBILE, null);
		setNetwork(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
	}

	static void offline() {
		setNetwork(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED);
		setNetwork(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
	}

	/** Checks that a closed map screen takes no more location updates. */
	static void assertReleased(Activity activity) {
		LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		assertFalse(shadowOf(locations).getLocationUpdateListeners().contains(activity));
	}

	private static void setNetwork(int type, NetworkInfo.State state) {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(type, state == null ? null : ShadowNetworkInfo.newInstance(
				state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				type, 0, true, state));
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static GoogleMap map(FragmentActivity activity) {
		return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	static List<String> titles(GoogleMap map) {
		List<String> titles = new ArrayList<String>();
		for (Marker marker : map.getMarkers())
			titles.add(marker.getTitle());
		return titles;
	}

	static List<String> items(Spinner spinner) {
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < spinner.getCount(); i++)
			items.add(spinner.getItemAtPosition(i).toString());
		return items;
	}

	static Marker marker(GoogleMap map, String title) {
		for (Marker marker : map.getMarkers())
			if (marker.getTitle().equals(title))
				return marker;
		throw new AssertionError("no marker " + title + " in " + titles(map));
	}

	/** Taps a service's marker, checks the dialog's name and address, and calls from it. */
	static Dialog tapAndCall(FragmentActivity activity, String title, String name, String address, String tel) {
		GoogleMap map = map(activity);
		map.tapMarker(marker(map, title));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(name, ((TextView) dialog.findViewById(R.id.tv_sn2)).getText().toString());
		assertEquals(address, ((TextView) dialog.findViewById(R.id.tv_a2)).getText().toString());
		dialog.findViewById(R.id.tr_call).performClick();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(tel, call.getData().toString());
		return dialog;
	}

	/** A GreenMail SMTP server on this machine, and GMailSender's settings pointed at it. */
	static GreenMail startMailServer() {
		GreenMail mail = new GreenMail(new ServerSetup(3025, "127.0.0.1", ServerSetup.PROTOCOL_SMTP))
				.withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
		mail.start();
		System.setProperty("mail.smtp.host", "127.0.0.1");
		System.setProperty("mail.smtp.port", "3025");
		System.setProperty("mail.smtp.ssl.enable", "false");
		return mail;
	}

	static dbAdapter database() {
		return new dbAdapter(RuntimeEnvironment.getApplication()).open();
	}
}
