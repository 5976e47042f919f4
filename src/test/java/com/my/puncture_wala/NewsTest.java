/*
 * Checks that NewsService stores a news line under row 1 of the local database and that Activity1
 * shows that same line: the backend's news when online, and a fixed message when both networks are
 * down.
 */
package com.my.puncture_wala;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NewsTest extends AppTestCase {

	/** Opens Activity1, then starts NewsService as the host does; returns the news line shown. */
	private String newsShown() {
		Activity1 activity = Robolectric.buildActivity(Activity1.class).setup().get();
		// The service is started by hand once the screen exists, and idle() delivers its result,
		// so the shown text can be compared with the stored row.
		Robolectric.buildService(NewsService.class).create().startCommand(0, 1);
		idle();
		Cursor row = database().select2("1");
		row.moveToFirst();
		String shown = ((TextView) activity.findViewById(R.id.tv_news)).getText().toString();
		assertEquals(row.getString(row.getColumnIndex("unews")), shown);
		return shown;
	}

	@Test
	public void backendNewsIsStoredAndShown() {
		assertEquals("Towing now available across Mumbai, day and night.", newsShown());
	}

	@Test
	public void withoutNetworkTheFallbackIsStoredAndShown() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both types get disconnected info rather than none, so each network the app looks up
		// reports DISCONNECTED.
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI })
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, true, NetworkInfo.State.DISCONNECTED));

		assertEquals("Unable to get latest news (Network unavailable)", newsShown());
	}
}
