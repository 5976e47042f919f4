/*
 * Registration screen. On start it fetches the city list and fills spin1 with the cities whose
 * freeze flag is "No". Submit runs checkAll, which copies every field into the shared string
 * fields; AsyncHttpPost then posts them with the current timestamp to the registration script. A
 * reply of at most two characters counts as success and returns to Activity1 for a fresh login,
 * while anything longer, or null, is shown as an error. Tapping the row or the icon beside the
 * spinner only opens its dropdown.
 */
package com.my.puncture_wala;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity2 extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener{

	private Spinner spin1;
	/**
	 * Filled by checkAll and read by AsyncHttpPost on its background thread; city is also updated
	 * by the spinner callbacks.
	 */
	private String city,area,username,userpwd,usercpwd,fullname,email;
	private TableRow tr_spin,tr_submit;
	private ImageView img_spin;
	private EditText et1,et2,et3,et4,et5,et6;
	private ProgressDialog dialog;
	/**
	 * Array copy of alcity, rebuilt on each city reply.
	 */
	private String[] slcity;
	/**
	 * Backing list of the spinner adapter; cleared and refilled on each city reply.
	 */
	private ArrayList<String> alcity=new ArrayList<String>();
	int selectedItem=0;


	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout2);

		tr_spin=(TableRow) findViewById(R.id.tr_spin);
		tr_spin.setOnClickListener(this);
		img_spin=(ImageView) findViewById(R.id.img_spin);
		img_spin.setOnClickListener(this);
		spin1=(Spinner) findViewById(R.id.spin1);
		spin1.setOnItemSelectedListener(this);
		tr_submit=(TableRow) findViewById(R.id.tr_submit);
		tr_submit.setOnClickListener(this);
		et1=(EditText) findViewById(R.id.et_area);
		et2=(EditText) findViewById(R.id.et_uname);
		et3=(EditText) findViewById(R.id.et_pd);
		et4=(EditText) findViewById(R.id.et_cpd);
		et5=(EditText) findViewById(R.id.et_name);
		et6=(EditText) findViewById(R.id.et_email);

		dialog=new ProgressDialog(this);
		dialog.setMessage("Please wait while loading...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);

		// The city list is requested at once; without a network only a toast appears and the
		// spinner stays empty.
		if(connectionAvailable())
		{
			dialog.show();
			AsyncHttpPost2 asyncHttpPost=new AsyncHttpPost2();
			asyncHttpPost.execute("https://service.example/admin/php/cities.php");
		}
		else
		{
			Toast.makeText(getApplicationContext(), "Network Unavailable!", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.tr_submit:
				boolean bn=checkAll();
				if(bn==true)
				{
					if(connectionAvailable())
					{
						dialog.show();
						AsyncHttpPost asyncHttpPost=new AsyncHttpPost();
						asyncHttpPost.execute("https://service.example/admin/php/register.php");
					}
					else
					{
						Toast.makeText(getApplicationContext(), "Network Unavailable!", Toast.LENGTH_LONG).show();
					}
				}
				break;

			case R.id.tr_spin:
				// Lets the surrounding row and the icon open the spinner dropdown as if it were
				// tapped.
				spin1.performClick();
				break;
				
			case R.id.img_spin:
				spin1.performClick();
				break;
		}
	}

	/**
	 * True only when the mobile or the wifi network reports CONNECTED. getNetworkInfo gives null
	 * for a type the device lacks, and that counts as not connected.
	 */
	private boolean connectionAvailable()
	{
		boolean b=false;
		ConnectivityManager check=(ConnectivityManager)this.getSystemService(this.CONNECTIVITY_SERVICE);
		NetworkInfo mobile=check.getNetworkInfo(ConnectivityManager.TYPE_MOBILE),wifi=check.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if(((mobile!=null)&&(mobile.getState()==NetworkInfo.State.CONNECTED))||((wifi!=null)&&(wifi.getState()==NetworkInfo.State.CONNECTED)))
		{
			b=true;
		}
		else
		{
			b=false;
		}
		return b;
	}	
	
	private boolean checkAll()
	{
		boolean b=false;
		area=et1.getText().toString();
		username=et2.getText().toString();
		userpwd=et3.getText().toString();
		usercpwd=et4.getText().toString();
		fullname=et5.getText().toString();
		email=et6.getText().toString();
		
		// With an empty spinner the selected position is invalid and this yields null; a null city
		// or any entry containing "Select" is rejected.
		city=(String)spin1.getItemAtPosition(spin1.getSelectedItemPosition());
		if((city==null)||(city.contains("Select")))
		{
			Toast.makeText(getApplicationContext(), "Select Your City!", Toast.LENGTH_SHORT).show();
		}
		else
		{
			if(area.length()<=0)
			{
				Toast.makeText(getApplicationContext(), "Enter Area!", Toast.LENGTH_SHORT).show();
				et1.setFocusable(true);
			}
			else
			{
				if(username.length()!=10)
				{
					Toast.makeText(getApplicationContext(), "Invalid Username!", Toast.LENGTH_SHORT).show();
					et2.setFocusable(true);
				}
				else
				{
					if((userpwd.length()>0)&&(usercpwd.length()>0)&&(userpwd.equals(usercpwd)))
					{
						if(fullname.length()<=0)
						{
							Toast.makeText(getApplicationContext(), "Enter Fullname!", Toast.LENGTH_SHORT).show();
							et5.setFocusable(true);
						}
						else
						{
							if((email.length()>0)&&(email.contains("@"))&&(email.contains(".")))
							{
								b=true;
							}
							else
							{
								Toast.makeText(getApplicationContext(), "Invalid Email!", Toast.LENGTH_SHORT).show();
								et6.setFocusable(true);
							}
						}
					}
					else
					{
						Toast.makeText(getApplicationContext(), "Invalid Password!", Toast.LENGTH_SHORT).show();
						et3.setFocusable(true);
					}
				}
			}
		}
		return b;
	}
	//-----------------------------------------------------------------------------------------------------------------------------------------
	public class AsyncHttpPost extends AsyncTask<String, String, String> { 
		/**
		 * Sends the seven registration fields as a form body to params[0]. TIMESTAMP is the
		 * Timestamp's text form, such as "2000-01-31 12:00:00.0". It returns the separator-joined
		 * body, or null after dismissing the dialog on an exception.
		 */
		@Override 
		protected String doInBackground(String... params)
		{ 
			 try
			 {
				 // Create Apache HttpClient
				 HttpClient httpclient=new DefaultHttpClient(); 
				 // HttpPost
				 HttpPost httppost=new HttpPost(params[0]); 
				 // Add parameters
				 ArrayList<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>(); 
				 nameValuePairs.add(new BasicNameValuePair("USERNAME",username));
				 nameValuePairs.add(new BasicNameValuePair("USERPWD",userpwd));
				 nameValuePairs.add(new BasicNameValuePair("FULLNAME",fullname));
				 nameValuePairs.add(new BasicNameValuePair("AREA",area));
				 nameValuePairs.add(new BasicNameValuePair("CITY",city));
				 nameValuePairs.add(new BasicNameValuePair("EMAIL",email));
				 nameValuePairs.add(new BasicNameValuePair("TIMESTAMP",""+getTimestamp()));

				 UrlEncodedFormEntity entity=new UrlEncodedFormEntity(nameValuePairs); 
				 httppost.setEntity(entity);
				 // Execute HTTP Post Request 
				 HttpResponse response = httpclient.execute(httppost); 

				 //Reading the inputstream
				 BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent())); 
				 StringBuffer sb = new StringBuffer(""); 
				 String line = "";
				 String NL = System.getProperty("line.separator");
				 while ((line = reader.readLine()) != null) 
				 { 
					 sb.append(line + NL); 
				 } 
				 reader.close();
				 return sb.toString(); 
			 }
			 catch (Exception e)
			 {
				 dialog.dismiss();
			 }
			 return null;
		}

		/**
		 * Success is judged by length only. With the appended line separator a one-character reply
		 * such as "1" has length 2 and succeeds, as does an empty body; anything longer is shown
		 * as the error text.
		 */
		protected void onPostExecute(String result) {
			
			Log.v("MYAPP", "RESULT: "+(result==null?0:result.length())+" "+result);
			if(result==null||result.length()>2)
			{
				Log.v("MYAPP", "ERROR: Registration insuccessful."+result);
				Toast.makeText(getApplicationContext(), "Registration not successful! "+result, Toast.LENGTH_LONG).show();
				dialog.dismiss();
			}
			else
			{
				Log.v("MYAPP", "SUCCESS: Registraton Successful.");
				Toast.makeText(getApplicationContext(), "Registration Successful! Please Login again...", Toast.LENGTH_LONG).show();
				// Opens a new Activity1 and finishes this one, so Back does not return to the
				// filled form.
				Intent i1=new Intent(Activity2.this,Activity1.class);
				startActivity(i1);
				finish();
				dialog.dismiss();
			}
		}
	}
	//-----------------------------------------------------------------------------------------------------------------------------------------
	public class AsyncHttpPost2 extends AsyncTask<String, String, String> { 
		/**
		 * Posts an empty form to the URL in params[0] to fetch the cities, with the same body
		 * handling as AsyncHttpPost.
		 */
		@Override 
		protected String doInBackground(String... params)
		{ 
			 try
			 {
				 // Create Apache HttpClient
				 HttpClient httpclient=new DefaultHttpClient(); 
				 // HttpPost
				 HttpPost httppost=new HttpPost(params[0]); 
				 // Add parameters
				 ArrayList<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>(); 
				 UrlEncodedFormEntity entity=new UrlEncodedFormEntity(nameValuePairs); 
				 httppost.setEntity(entity);
				 // Execute HTTP Post Request 
				 HttpResponse response = httpclient.execute(httppost); 

				 //Reading the inputstream
				 BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent())); 
				 StringBuffer sb = new StringBuffer(""); 
				 String line = "";
				 String NL = System.getProperty("line.separator");
				 while ((line = reader.readLine()) != null) 
				 { 
					 sb.append(line + NL); 
				 } 
				 reader.close();
				 return sb.toString(); 
			 }
			 catch (Exception e)
			 {
				 dialog.dismiss();
			 }
			 return null;
		}

		/**
		 * Expects a JSON array of objects with cname and freeze. alcity is cleared first so a
		 * repeat fetch does not duplicate entries, and the dialog is dismissed after every branch.
		 */
		protected void onPostExecute(String result) {
			
			Log.v("MYAPP", "RESULT: "+result);
			if(result!=null&&result.length()>2)
			{
				try {
					JSONArray jArray = new JSONArray(result);

					alcity.clear();
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject jObject = jArray.getJSONObject(i);
						String cname = jObject.getString("cname");
						String freeze = jObject.getString("freeze");
						Log.v("MYAPP", "RESULT: "+cname);
						// Only cities whose freeze is exactly "No" are offered for registration.
						if(freeze.equals("No"))
						{
							alcity.add(cname);
						}
					}
					slcity=new String[alcity.size()];
					for(int i=0;i<alcity.size();i++)
					{
						slcity[i]=alcity.get(i);
					}
					// The adapter wraps alcity itself, not the slcity array, using the platform's
					// simple spinner item layout.
					CustomAdapter adapter = new CustomAdapter(Activity2.this, android.R.layout.simple_spinner_item, alcity);
					spin1.setAdapter(adapter);

				} 
				catch (JSONException e) {
					Log.v("MYAPP", "Error: "+e);
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "Unable to get cities list! Please Refresh...", Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				Log.v("MYAPP", "ERROR: Unable to get cities list."+result);
				Toast.makeText(getApplicationContext(), "Unable to get cities list! Please Refresh...", Toast.LENGTH_LONG).show();
			}

			dialog.dismiss();
		}
	}
	//-----------------------------------------------------------------------------------------------------------------------------------------
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// Stores the chosen city name, though checkAll reads the current selection again before
		// validating.
		city=spin1.getItemAtPosition(arg2).toString();
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		// Falls back to the first entry when the spinner reports no selection.
		city=spin1.getItemAtPosition(0).toString();
	}
	/**
	 * Wraps the current wall-clock time in milliseconds in a Timestamp for the TIMESTAMP form
	 * field.
	 */
	private Timestamp getTimestamp()
	{
		Date today=new Date();
		Timestamp currentTimeStamp=new Timestamp(today.getTime());
		return currentTimeStamp;
	}	
}
