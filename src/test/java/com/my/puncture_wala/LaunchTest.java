/*
 * Checks that the package's launcher intent opens Activity1, and that the screen shows the news
 * row stored in the local database.
 */
package com.my.puncture_wala;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestCase {

	@Test
	public void launcherOpensActivity1WithTheStoredNews() {
		// The row is stored before setup(), so it is already there when the screen is created and
		// shown.
		database().insert2("1", "Road works on Karve Road");
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.my.puncture_wala");
		assertEquals(Activity1.class.getName(), launch.getComponent().getClassName());

		Activity1 activity = Robolectric.buildActivity(Activity1.class, launch).setup().get();

		assertEquals("Road works on Karve Road", ((TextView) activity.findViewById(R.id.tv_news)).getText().toString());
	}
}
