/*
 * Checks the forgotten-password screen, Activity4, opened from the login screen's tv_fp link. The
 * screen asks the backend whether the user name and email match, and on a match it mails the
 * password through the GreenMail server set up before each test. One test holds background work to
 * see those two steps one at a time.
 */
package com.my.puncture_wala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;

import jakarta.mail.internet.MimeMessage;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest extends AppTestCase {

	private GreenMail mail;
	private Activity4 forgot;

	@Before
	public void openFromTheLoginScreen() {
		mail = startMailServer();
		Activity1 login = Robolectric.buildActivity(Activity1.class).setup().get();
		login.findViewById(R.id.tv_fp).performClick();
		Intent next = shadowOf(login).getNextStartedActivity();
		// Checks that the link starts Activity4, then builds the screen from that same intent.
		assertEquals(Activity4.class.getName(), next.getComponent().getClassName());
		forgot = Robolectric.buildActivity(Activity4.class, next).setup().get();
	}

	@After
	public void stopMailServer() {
		mail.stop();
	}

	private void submit(String username, String email) {
		((EditText) forgot.findViewById(R.id.et_uname)).setText(username);
		((EditText) forgot.findViewById(R.id.et_email)).setText(email);
		forgot.findViewById(R.id.tr_submit).performClick();
		idle();
	}

	@Test
	public void passwordIsMailedToTheUsersAddress() throws Exception {
		List<Runnable> background = holdBackgroundWork();
		submit("9876543210", "ravi@example.com");
		// The first run only sends the check to the backend.
		runInBackground(background);
		// the answer starts the mail, which goes out in the background
		assertEquals(0, mail.getReceivedMessages().length);
		runInBackground(background);

		assertEquals("An Email with password was sent successfully to your email id.", toast());
		MimeMessage[] received = mail.getReceivedMessages();
		// Two messages arrive because the mail has two recipients, app.sender and ravi, and
		// GreenMail keeps one copy for each.
		assertEquals(2, received.length);
		assertEquals("[app.sender@mail.example, ravi@example.com]", java.util.Arrays.toString(received[0].getAllRecipients()));
		assertTrue(GreenMailUtil.getBody(received[0]).startsWith("Your forgotten password is pass123"));
	}

	@Test
	public void onAWifiOnlyDeviceAMailThatCannotGoOutIsToldAsSuch() {
		wifiOnly();
		// Nothing listens on port 3026, so the mail fails; the Wi-Fi only device still reaches the
		// backend, as the toast is about the mail.
		System.setProperty("mail.smtp.port", "3026");
		submit("9876543210", "ravi@example.com");
		assertEquals("The Email with password could not be sent to your email id.", toast());
	}

	@Test
	public void unmatchedOrBadFieldsMailNothing() {
		submit("9876543210", "ravi@example.in");
		assertEquals("Incorrect email id or username!", toast());

		// After the reset, the two malformed submissions below must open no dialog at all.
		ShadowDialog.reset();
		// A nine-digit user name is refused as invalid, while the well-formed but mismatched pair
		// above gets the backend's refusal.
		submit("987654321", "ravi@example.com");
		assertEquals("Invalid Username!", toast());
		submit("9876543210", "ravi.example.com");
		assertEquals("Invalid Email!", toast());
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(0, mail.getReceivedMessages().length);
	}
}
