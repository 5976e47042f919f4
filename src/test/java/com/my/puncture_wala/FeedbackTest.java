/*
 * Checks the feedback screen, Activity6, reached from the services map menu, mailing its text
 * through a GreenMail server on this machine. startMailServer() runs before each test and the
 * server stops after it.
 */
package com.my.puncture_wala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends AppTestCase {

	private GreenMail mail;
	private Activity6 feedback;

	@Before
	public void openFeedbackFromTheMapMenu() {
		// The mail server starts first, so its system properties are set before the screen sends
		// anything.
		mail = startMailServer();
		ActivityMap1 map = ServicesMapTest.openAfterLogin();
		shadowOf(map).clickMenuItem(R.id.feedback);
		// The menu click only records the started intent; building Activity6 from it hands the
		// screen the map's extras, such as the user name that ends the mail body.
		feedback = Robolectric.buildActivity(Activity6.class, shadowOf(map).getNextStartedActivity()).setup().get();
	}

	@After
	public void stopMailServer() {
		mail.stop();
	}

	private void send(String text) {
		((EditText) feedback.findViewById(R.id.et_feed)).setText(text);
		feedback.findViewById(R.id.tr_submit).performClick();
		// idle() runs the tap's posted results and toasts before the test reads them.
		idle();
	}

	@Test
	public void feedbackIsMailedFromTheUser() throws Exception {
		List<Runnable> background = holdBackgroundWork();
		send("Please add more shops in Baner.");
		// the tap leaves the sending to the background, as the main thread may not use the network
		assertEquals(0, mail.getReceivedMessages().length);
		// Running the held work sends the mail, and the idle() inside runInBackground posts the
		// toast.
		runInBackground(background);

		assertEquals("Email was sent successfully.", toast());
		MimeMessage[] received = mail.getReceivedMessages();
		assertEquals(1, received.length);
		assertEquals("feedback.inbox@mail.example", received[0].getAllRecipients()[0].toString());
		assertEquals("app.sender@mail.example", received[0].getFrom()[0].toString());
		assertEquals("PunctureWala - App Message", received[0].getSubject());
		// The body keeps SMTP line ends, so they are folded to \n before checking how it starts
		// and ends.
		String body = GreenMailUtil.getBody(received[0]).replace("\r\n", "\n");
		assertTrue(body, body.startsWith("Please add more shops in Baner."));
		assertTrue(body, body.endsWith("From 9876543210"));
	}

	@Test
	public void emptyFeedbackOrAnUnreachableServerSendsNothing() {
		send("");
		assertEquals("Please Enter empty field.", toast());

		// No server listens on port 3026, so the send fails; setting 3025 back shows that the
		// screen sends again after a failure.
		System.setProperty("mail.smtp.port", "3026");
		send("Nobody hears this.");
		assertEquals("Email could not be sent.", toast());
		assertEquals(0, mail.getReceivedMessages().length);

		System.setProperty("mail.smtp.port", "3025");
		send("Sent once the server is back.");
		assertEquals("Email was sent successfully.", toast());
		assertEquals(1, mail.getReceivedMessages().length);
	}
}
