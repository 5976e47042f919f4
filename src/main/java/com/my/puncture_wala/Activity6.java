/*
 * Sends the text typed into the feedback field as an email, with the username from the launching
 * intent appended, when the submit row is tapped. An empty field only shows a toast. Otherwise a
 * GMailSender is filled in on the UI thread, its send runs in a background AsyncTask, and the
 * result picks the success or failure toast.
 */
package com.my.puncture_wala;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.Toast;

public class Activity6 extends Activity {

	private String username;

	private EditText et_feed;

	private TableRow tr_submit;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout6);
		// Null when the intent carries no USERNAME extra; string concatenation then puts "From
		// null" in the body.
		username = getIntent().getStringExtra("USERNAME");

		et_feed = (EditText) findViewById(R.id.et_feed);
		tr_submit = (TableRow) findViewById(R.id.tr_submit);

		tr_submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only a zero-length field is refused; a field holding just spaces still has
				// length above zero and is sent.
				if (et_feed.getText().toString().length() != 0) {

					final GMailSender m = new GMailSender(
							"app.sender@mail.example",
							"SENDER_PASSWORD");
					String toarr[] = { "feedback.inbox@mail.example" };

					m.setTo(toarr);
					m.setFrom("app.sender@mail.example");
					m.setSubject("PunctureWala - App Message");
					m.setBody(et_feed.getText().toString() + " \nFrom " + username);

					// The mail goes out over the network, so it is sent in the background. A false
					// result and a thrown exception both tell that it could not be sent.
					new AsyncTask<Void, Void, Boolean>() {
						protected Boolean doInBackground(Void... params) {
							try {
								return m.send();
							} catch (Exception e) {
								Log.e("MYAPP", "TASK EMAIL: Failed due to " + e);
								return false;
							}
						}

						// Runs on the UI thread after doInBackground, which is why the toasts are
						// shown here and not in the background task.
						protected void onPostExecute(Boolean sent) {
						if (sent) {
							Log.e("MYAPP", "FEED EMAIL: Success");
							Toast.makeText(getApplicationContext(),
									"Email was sent successfully.",
									Toast.LENGTH_LONG).show();
						} else {
							Log.e("MYAPP", "FEED EMAIL: Failed");
							Toast.makeText(getApplicationContext(),
									"Email could not be sent.",
									Toast.LENGTH_LONG).show();
						}
						}
					}.execute();

				} else
					Toast.makeText(getApplicationContext(),
							"Please Enter empty field.", Toast.LENGTH_LONG)
							.show();
			}
		});

	}// on create
}// class
