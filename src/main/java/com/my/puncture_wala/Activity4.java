/*
 * Asks the backend for a forgotten password and mails it to the user. A tap on the submit row runs
 * checkAll, which validates the username and email fields and stores them; AsyncHttpPost then
 * posts both values to the backend. Its onPostExecute treats any longer reply as the password and
 * sends it by mail from a second background task, and every outcome is shown as a toast.
 */
package com.my.puncture_wala;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class Activity4 extends Activity implements View.OnClickListener {
	
	private TableRow tr_submit;
	
	private EditText et2;
	private EditText et6;
	
	/**
	 * Set by checkAll and read by the request task, so they must be filled before the task is
	 * started.
	 */
	private String username;
	private String email;
	
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout4);
		
		tr_submit=(TableRow)findViewById(R.id.tr_submit);
		tr_submit.setOnClickListener(this);
		
		et2=(EditText)findViewById(R.id.et_uname);
		
		et6=(EditText)findViewById(R.id.et_email);
		
		dialog = new ProgressDialog(this);
		
		dialog.setMessage("Please wait while loading...");
		dialog.setIndeterminate(true);
		// Cancelable, so the user can dismiss the wait dialog with back while the request runs.
		dialog.setCancelable(true);
	}

	@Override
	public void onClick(View arg0)
	{
		switch(arg0.getId())
		{
		case R.id.tr_submit:
							// Nothing is sent unless both fields pass; checkAll has already shown
							// the toast for the first field that failed.
							boolean bn=checkAll();
							
							if(bn==true)
							{
								if(connectionAvailable())
								{
									dialog.show();
					        		AsyncHttpPost asyncHttpPost = new AsyncHttpPost();
					        		asyncHttpPost.execute("https://backend.example/admin/php/forgot.php");
					        	}
					        	else
								 {	
									 Toast.makeText(getApplicationContext(), 
											     "Network Unavailable!", Toast.LENGTH_LONG).show();	
								 }
							}
							
		
						break;
		}
		
	}
	
	/**
	 * True when either the mobile or the Wi-Fi network reports CONNECTED; a missing network type
	 * comes back null and is skipped.
	 */
	private boolean connectionAvailable() {
		boolean res = false;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED
				 ||
				wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED) 
			{					
				res = true;
			}
		return res;
	}
	
	/**
	 * Checks run in order and only the first failure is reported: the username must be exactly 10
	 * characters, and the email must be non-empty and contain both '@' and '.'. The text is not
	 * trimmed. Example: "a@b" fails for lacking a dot, while "a.b@c" passes even though the dot
	 * comes before the '@'.
	 */
	private boolean checkAll()
	{
		boolean res=false;
		
		username=et2.getText().toString();
		email=et6.getText().toString();
		
		if(username.length()!=10)
		{
			Toast.makeText(getApplicationContext(), "Invalid Username!", Toast.LENGTH_SHORT).show();
			et2.setFocusable(true);
		}	
		else if(email.length()<=0 || email.contains("@")==false || email.contains(".")==false)
		{
			Toast.makeText(getApplicationContext(), "Invalid Email!", Toast.LENGTH_SHORT).show();
			et6.setFocusable(true);
		}
		else
		{
			res=true;
		}
		
		return res;
	}
	
	 /**
	  * Posts USERNAME and EMAIL to the backend; on a successful lookup the reply body is the
	  * password.
	  */
	 public class AsyncHttpPost extends AsyncTask<String, String, String> {

		    @Override
		    protected String doInBackground(String... params) {
		    	 try {

		             HttpClient httpClient = new DefaultHttpClient();
		             HttpPost httpPost = new HttpPost(params[0]);

		             List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		             nameValuePairs.add(new BasicNameValuePair("USERNAME", username));
		             nameValuePairs.add(new BasicNameValuePair("EMAIL", email));
		             
		             
		             UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs);

		             // 5. set httpPost Entity
		             httpPost.setEntity(formEntity);

		             // 7. Execute POST request to the given URL
		             HttpResponse httpResponse = httpClient.execute(httpPost);

		             // 8. receive response as inputStream
		             
		             
		             BufferedReader in = new BufferedReader(
		            		 new InputStreamReader(httpResponse.getEntity().getContent()));
		            		 StringBuffer sb = new StringBuffer("");
		            		 String line = "";
		            		 String NL = System.getProperty("line.separator");
		            		 while ((line = in.readLine()) != null) {
		            		 sb.append(line + NL);
		            		 }
		            		 in.close();
		            		 String page = sb.toString();
		            		 return page;

		         } catch (Exception e) {
		        	 // A failure closes the dialog and returns null, which onPostExecute shows as
		        	 // the network message.
		        	 dialog.dismiss();
		        
		         }
		    	 return null;
		      }
		    @Override
		    protected void onPostExecute(String result) {
		    	// the result is the user's password, so only its length is logged
		    	Log.v("MYAPP", "RESULT: "+(result==null ? 0 : result.length()));
		    	// Replies of 2 characters or fewer count as a failed lookup. The password text
		    	// still ends with the separator added while reading, and it is placed into the
		    	// mail body as it is.
		    	if(result!=null && result.length()>2)
		    	{
		    		final GMailSender m = new GMailSender("app.sender@mail.example", "YOUR_MAIL_PASSWORD");

		    		   // The mail goes both to the sender's own address and to the user's email.
		    		   String[] toArr = { "app.sender@mail.example", email }; 

		    		            m.setTo(toArr);

		    		            m.setFrom("app.sender@mail.example");

		    		            m.setSubject("RoadFix - App Message");

		    		            m.setBody("Your forgotten password is "+result+". "
		    		            		+ "Please try again with the given password and incase if you are unable to access then please contact at support@mail.example \n"
		    		            		+ "From RoadFix");

		    		            // the mail goes out over the network, so it is sent in the background
		    		            new AsyncTask<Void, Void, Boolean>() {
		    		            	// Any exception from send is logged and turned into false, so
		    		            	// the failure toast is shown.
		    		            	protected Boolean doInBackground(Void... params) {
		    		            		try {
		    		            			return m.send();
		    		            		} catch(Exception e) {
		    		            			Log.e("MYAPP", "TASK EMAIL: Failed due to "+e);
		    		            			return false;
		    		            		}
		    		            	}

		    		            	// Runs on the main thread, so it can show the toast; the
		    		            	// boolean from the background step decides which message
		    		            	// appears.
		    		            	protected void onPostExecute(Boolean sent) {
		    		             if(sent) {
		    		              
		    		              Log.e("MYAPP", "FEED EMAIL: Success");
		    		              Toast.makeText(getApplicationContext(), "An Email with password was sent successfully to your email id.", Toast.LENGTH_LONG).show();

		    		             } else {
			    		              
		    		              Log.e("MYAPP", "FEED EMAIL: Failed");
		    		              Toast.makeText(getApplicationContext(), "The Email with password could not be sent to your email id.", Toast.LENGTH_LONG).show();
		    		             }
		    		            	}
		    		            }.execute();
		    	}
		    	else
		    	{
		    		// null means the request itself failed; any short reply means the username and
		    		// email did not match a user.
		    		Toast.makeText(getApplicationContext(), result==null ? "Network Unavailable!" : "Incorrect email id or username!", Toast.LENGTH_LONG).show();
		    	}
		    	
			     // Closes the dialog as soon as the mail task has been started, not when the mail
			     // is sent.
			     dialog.dismiss();
		    }
	 }
	 
	
}
