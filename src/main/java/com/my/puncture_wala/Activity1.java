/*
 * Login screen for the app. On start it fills the username and password fields from any saved
 * credential row and shows the stored news text, inserting a placeholder news row with key "1" if
 * none exists. It then starts NewsService and registers myReceiver, which reloads that news row.
 * Submit validates the fields, then AsyncHttpPost2 posts them to the login script; a matching,
 * unfrozen account optionally saves the credentials and chains AsyncHttpPost3 to fetch the user's
 * city, whose success opens ActivityMap1 with USERNAME and CITY. The cursor field c and dbAdapter
 * are shared by onCreate, the login callback, the receiver and onDestroy, so the old cursor is
 * closed before c is reassigned.
 */
package com.my.puncture_wala;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity1 extends Activity implements View.OnClickListener{

	private TextView tv1,tv_forgot;
	private EditText et1,et2;
	private CheckBox cb;
	private TableRow tr_submit,tr_register;
	/**
	 * Network checker consulted before each request is started.
	 */
	CheckNetwork cn;
	/**
	 * One non-cancelable progress dialog shared by both request tasks; each outcome either
	 * dismisses it or leaves it showing for the next chained request, since the user cannot close
	 * it.
	 */
	private ProgressDialog dialog;
	/**
	 * username and userpwd are filled by checkAll and read by the background tasks; city is set
	 * from the city reply.
	 */
	private String username,userpwd,city;
	private dbAdapter dbAdapter;
	/**
	 * Shared cursor that is reassigned in several places, each time after closing the previous
	 * one.
	 */
	private Cursor c;
	/**
	 * Carries the extras handed to ActivityMap1 after a successful city lookup.
	 */
	private Bundle bn;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout1);

		tv1=(TextView) findViewById(R.id.tv_news);
		et1=(EditText) findViewById(R.id.et_un);
		et2=(EditText) findViewById(R.id.et_pd);
		tr_submit=(TableRow) findViewById(R.id.tr_submit);
		tr_submit.setOnClickListener(this);
		tr_register=(TableRow) findViewById(R.id.tr_register);
		tr_register.setOnClickListener(this);
		tv_forgot=(TextView) findViewById(R.id.tv_fp);
		tv_forgot.setText(Html.fromHtml("<u>Forgot Password</u>"));
		tv_forgot.setOnClickListener(this);
		cb=(CheckBox) findViewById(R.id.cb_rm);

		cn=new CheckNetwork(this);
		dialog=new ProgressDialog(this);
		dialog.setMessage("Please wait while loading...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		
		bn=new Bundle();
		
		dbAdapter=new dbAdapter(this);
		dbAdapter.open();
		// Saved credential rows; if more than one exists the loop leaves the fields holding the
		// last row's values.
		c=dbAdapter.selectAll();
		if(c.getCount()>0)
		{
			c.moveToFirst();
			while(!c.isAfterLast())
			{
				username=c.getString(c.getColumnIndex("uname"));
				et1.setText(username);
				userpwd=c.getString(c.getColumnIndex("upwd"));
				et2.setText(userpwd);
				c.moveToNext();
			}
		}
		
		c.close();
		// News is keyed by id "1": exactly one row means it is already stored, otherwise a "Latest
		// News" placeholder is inserted and re-read so tv1 shows it.
		c=dbAdapter.select2("1");
		if(c.getCount()==1)
		{
			c.moveToFirst();
			while(!c.isAfterLast())
			{
				tv1.setText(c.getString(c.getColumnIndex("unews")));
				c.moveToNext();
			}
		}
		else
		{
			long l=dbAdapter.insert2("1","Latest News");
			// Logs the row id that insert2 returned.
			Log.v("MYAPP", ""+l);
			
			c.close();
			c=dbAdapter.select2("1");
			c.moveToFirst();
			while(!c.isAfterLast())
			{
				tv1.setText(c.getString(c.getColumnIndex("unews")));
				c.moveToNext();
			}
		}

		Intent s=new Intent(this,NewsService.class);
		startService(s);

		// myReceiver reacts to broadcasts with this action string by re-reading news row "1".
		IntentFilter filter=new IntentFilter("com.my.puncturewala.Activity1");
		registerReceiver(myReceiver, filter);


		
	}  //End of onCreate()

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate; the cursor and adapter are closed after it
		// because the receiver uses them.
		unregisterReceiver(myReceiver);
		c.close();
		dbAdapter.close();
		super.onDestroy();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.layout1, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.tr_submit:
				boolean b=checkAll();
				if(b==true)
				{
					if(cn.connectionAvailable())
					{
						// The dialog stays up across both the login and the city request; only the
						// chain's end or failure branches dismiss it.
						dialog.show();
						AsyncHttpPost2 asyncHttpPost=new AsyncHttpPost2();
						asyncHttpPost.execute("https://service.example/admin/php/login.php");
					}
					else
					{
						Toast.makeText(getApplicationContext(), "Sorry Network unavailable!", Toast.LENGTH_LONG).show();
					}
				}
				break;
				
			case R.id.tv_fp:
				Intent i3=new Intent(this,Activity4.class);
				startActivity(i3);
				break;
				
			case R.id.tr_register:
				Intent i2=new Intent(this,Activity2.class);
				startActivity(i2);
				break;
		}
	}
	
	/**
	 * Copies the fields into username and userpwd, which the tasks read. The username must be
	 * exactly 10 characters ("9876543210" passes, "98765" fails) and the password non-empty; only
	 * the first failed check shows a toast.
	 */
	private boolean checkAll()
	{
		boolean b=false;
		username=et1.getText().toString();
		userpwd=et2.getText().toString();
		if(username.length()!=10)
		{
			Toast.makeText(getApplicationContext(), "Invalid Username!", Toast.LENGTH_SHORT).show();
			et1.setFocusable(true);
		}
		else
		{
			if(userpwd.length()<=0)
			{
				Toast.makeText(getApplicationContext(), "Invalid Password!", Toast.LENGTH_SHORT).show();
				et2.setFocusable(true);
			}
			else
			{
				b=true;
			}
		}
		return b;
	}
	
	//-----------------------------------------------------------------------------------------------------------------------------------------
	public class AsyncHttpPost2 extends AsyncTask<String, String, String> { 
		/**
		 * Posts USERNAME and USERPWD as a form body to the URL in params[0] and returns the whole
		 * body; on any exception it dismisses the dialog and returns null.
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

				 UrlEncodedFormEntity entity=new UrlEncodedFormEntity(nameValuePairs); 
				 httppost.setEntity(entity);
				 // Execute HTTP Post Request 
				 HttpResponse response = httpclient.execute(httppost); 

				 //Reading the inputstream
				 BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent())); 
				 StringBuffer sb = new StringBuffer(""); 
				 String line = "";
				 // Every line gets this separator appended, so a one-character body "0" arrives as
				 // "0\n" with length 2, which the length checks below rely on.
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
		 * Replies of 4 characters or fewer count as a wrong login; longer ones must be a JSON
		 * object with username, userpwd and freeze.
		 */
		protected void onPostExecute(String result) {
			
			try
			{
				// A null result throws here and lands in the outer catch, which shows the
				// exception text and dismisses the dialog.
				Log.v("MYAPP", "RESULT: "+result.length());
				if(result.length()>4)
				{
					try
					{  
						JSONObject json = new JSONObject(result);
						
						String username1=json.getString("username");
						String userpwd1=json.getString("userpwd");
						String freeze=json.getString("freeze");
						
						// Only the exact value "No" lets the login continue; any other value gets
						// the not-authenticated or frozen message.
						if(freeze.equals("No"))
						{
							Log.v("MYAPP", "ACCESS: "+username1);
							// Login succeeds only when the returned username and password equal
							// what was typed.
							if((username.equals(username1))&&(userpwd.equals(userpwd1)))
							{
								// Remember-me keeps a single credential row with id "1": it is
								// updated if any row exists and inserted otherwise.
								if(cb.isChecked())
								{
									c.close();
									c=dbAdapter.selectAll();
									if(c.getCount()>0)
									{
										dbAdapter.update("1", username1, userpwd1);
									}
									else
									{
										dbAdapter.insert("1", username1, userpwd1);
									}
								}
								
								// The dialog is left showing and reused for the city request.
								if(cn.connectionAvailable())
								{
									dialog.show();
									AsyncHttpPost3 asyncHttpPost=new AsyncHttpPost3();
									asyncHttpPost.execute("https://service.example/admin/php/getcity.php");
								}
								else
								{
									Toast.makeText(getApplicationContext(), "Sorry Network Unavailable!", Toast.LENGTH_LONG).show();
									dialog.dismiss();
								}
							}
							else
							{
								Log.v("MYAPP", "Incorrect Username or Password");
								Toast.makeText(getApplicationContext(), "Incorrect Username or Password", Toast.LENGTH_LONG).show();
								dialog.dismiss();
							}
						}
						else
						{
							Toast.makeText(getApplicationContext(), "Sorry you have not been authenticated yet or you have been freezed.", Toast.LENGTH_LONG).show();
							dialog.dismiss();
						}
					} 
					catch (JSONException e)
					{
						Toast.makeText(getApplicationContext(), "Error: "+e, Toast.LENGTH_LONG).show();
						dialog.dismiss();
					}
				}
				else
				{
					Log.v("MYAPP", "Incorrect Username or Password");
					Toast.makeText(getApplicationContext(), "Incorrect Username or Password", Toast.LENGTH_LONG).show();
					dialog.dismiss();
				}
			}
			catch(Exception e)
			{
				Log.v("MYAPP", "ERROR: "+e);
				Toast.makeText(getApplicationContext(), ""+e, Toast.LENGTH_LONG).show();
				dialog.dismiss();
			}
		}
	}

	/**
	 * Second login step: posts only USERNAME to the URL in params[0] and returns the body in the
	 * same separator-joined form, or null after dismissing the dialog on an exception.
	 */
	public class AsyncHttpPost3 extends AsyncTask<String, String, String> { 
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
		 * A null or short reply asks the user to refresh. A reply containing '-' means the city is
		 * frozen, and its name is the text before the first '-': "Abc-x" shows "Abc". Otherwise a
		 * JSON object with a city field is expected.
		 */
		protected void onPostExecute(String result) {
			
			Log.v("MYAPP", "RESULT: "+result);
			if(result!=null&&result.length()>4)
			{
				try 
				{
					if(result.contains("-"))
					{
						int d=result.indexOf('-');
						// This local String c hides the cursor field c inside this block only.
						String c=result.substring(0, d);
						Toast.makeText(getApplicationContext(), "Sorry your city i.e, "+c+" has been freezed!", Toast.LENGTH_LONG).show();
						dialog.dismiss();
					}
					else
					{
						JSONObject json=new JSONObject(result);

						city=json.getString("city");
						Toast.makeText(getApplicationContext(), "City: "+city, Toast.LENGTH_LONG).show();

						// Passes the logged-in username and city on, and finish() drops the login
						// screen from the back stack.
						bn.putString("USERNAME", username);
						bn.putString("CITY", city);
						Intent i=new Intent(Activity1.this, ActivityMap1.class);
						i.putExtras(bn);
						startActivity(i);
						dialog.dismiss();
						finish();
					}
				}
				catch (JSONException e) {
					Toast.makeText(getApplicationContext(), "Unable to get city! Please Refresh...", Toast.LENGTH_LONG).show();
					dialog.dismiss();
				}
			}
			else
			{
				Log.v("MYAPP", "ERROR: Unable to get city."+result);
				Toast.makeText(getApplicationContext(), "Unable to get city! Please Refresh...", Toast.LENGTH_LONG).show();
				dialog.dismiss();
			}
		}
	}
	//-----------------------------------------------------------------------------------------------------------------------------------------

	private BroadcastReceiver myReceiver=new BroadcastReceiver() 
	{
		// Closes the old cursor and adapter, opens a new adapter on the receiver's context and
		// re-reads news row "1". Unlike onCreate it inserts no placeholder, so with no row the
		// loop body never runs and tv1 keeps its old text.
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			c.close();
			dbAdapter.close();
			dbAdapter=new dbAdapter(context);
			dbAdapter.open();
			c=dbAdapter.select2("1");
			c.moveToFirst();
			while(!c.isAfterLast())
			{
				tv1.setText(c.getString(c.getColumnIndex("unews")));
				c.moveToNext();
			}
		}
	};
}
