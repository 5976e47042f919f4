/*
 * Loads the city for the user named in the launching intent, then three area lists for that city
 * from the backend, and lets the user pick an area in one of three collapsible sections before
 * opening a map screen. onCreate starts the chain: AsyncHttpPost2 posts the username and stores
 * the returned city, then starts AsyncHttpPost. AsyncHttpPost fetches list 1, 2 and 3 in turn,
 * using the shared counter n to choose the list and starting the next request from its own
 * onPostExecute. onClick reads whichever spinner was submitted and passes city, area and that
 * whole list to the matching map activity through the shared bundle b, so a submit has data to
 * send only after its list has loaded.
 */
package com.my.puncture_wala;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles every click on this screen itself: each row, image and button registered in onCreate
 * reaches onClick, which tells them apart by view id.
 */
public class Activity3 extends Activity implements View.OnClickListener {
	
	/**
	 * Bodies of the three collapsible sections; opening one from onClick hides the other two.
	 */
	private LinearLayout l1;
	private LinearLayout l2;
	private LinearLayout l3;
	
	private TableRow trs1;
	private TableRow trs2;
	private TableRow trs3;
	private TableRow trb1;
	private TableRow trb2;
	private TableRow trb3;
	
	private TableRow tr1;
	private TableRow tr2;
	private TableRow tr3;
	
	/**
	 * Arrow labels for the section headers: "v" marks the open section and ">" a closed one.
	 */
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	
	private Spinner spin1;
	private Spinner spin2;
	private Spinner spin3;
	
	private String username;
	private String userpwd;
	private String city;
	private String area1;
	private String area2;
	private String area3;
	
	/**
	 * Area names for each spinner with duplicates removed, filled by AsyncHttpPost and copied into
	 * the bundle on submit as A0, A1, and so on.
	 */
	private ArrayList<String> alarea1=new ArrayList<String>();
	private ArrayList<String> alarea2=new ArrayList<String>();
	private ArrayList<String> alarea3=new ArrayList<String>();
	
	private ImageView img1;
	private ImageView img2;
	private ImageView img3;
	
	private Button b4;
	
	private ProgressDialog dialog;
	
	/**
	 * Holds the launching intent's extras and is reused as the extras of every intent this screen
	 * starts, so keys written by one click stay in it for later clicks unless they are
	 * overwritten.
	 */
	private Bundle b;
	
	// which areas list (1-3) the next AsyncHttpPost request loads
	private int n=1;
	  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout3);
		
		l1=(LinearLayout)findViewById(R.id.l1);
		l2=(LinearLayout)findViewById(R.id.l2);
		l3=(LinearLayout)findViewById(R.id.l3);
		
		tr1=(TableRow)findViewById(R.id.tr_s1);
		tr1.setOnClickListener(this);
		
		tr2=(TableRow)findViewById(R.id.tr_s2);
		tr2.setOnClickListener(this);
		
		tr3=(TableRow)findViewById(R.id.tr_s3);
		tr3.setOnClickListener(this);
		
		trs1=(TableRow)findViewById(R.id.tr_spin1);
		trs1.setOnClickListener(this);
		
		trs2=(TableRow)findViewById(R.id.tr_spin2);
		trs2.setOnClickListener(this);
		
		trs3=(TableRow)findViewById(R.id.tr_spin3);
		trs3.setOnClickListener(this);
		
		trb1=(TableRow)findViewById(R.id.tr_submit1);
		trb1.setOnClickListener(this);
		
		trb2=(TableRow)findViewById(R.id.tr_submit2);
		trb2.setOnClickListener(this);
		
		trb3=(TableRow)findViewById(R.id.tr_submit3);
		trb3.setOnClickListener(this);
		
		tv1=(TextView)findViewById(R.id.tv_1);
		tv2=(TextView)findViewById(R.id.tv_2);
		tv3=(TextView)findViewById(R.id.tv_3);
		
		spin1=(Spinner)findViewById(R.id.spin1);
		spin2=(Spinner)findViewById(R.id.spin2);
		spin3=(Spinner)findViewById(R.id.spin3);
		
		img1=(ImageView)findViewById(R.id.img_spin1);
		img1.setOnClickListener(this);
		
		img2=(ImageView)findViewById(R.id.img_spin2);
		img2.setOnClickListener(this);
		
		img3=(ImageView)findViewById(R.id.img_spin3);
		img3.setOnClickListener(this);
		
		b4=(Button)findViewById(R.id.btn_feed);
		b4.setOnClickListener(this);
		
		dialog = new ProgressDialog(this);
		
		dialog.setMessage("Please wait while loading...");
		dialog.setIndeterminate(true);
		// Not cancelable, so it stays up until one of the tasks dismisses it.
		dialog.setCancelable(false);
		
		b=new Bundle();
		// getExtras replaces the empty bundle just made; USERNAME is needed by the city request
		// below and by every submit.
		b=getIntent().getExtras();
		
		username=b.getString("USERNAME");
		userpwd=b.getString("USERPWD");
		
		// Starts the load chain, city first and then the three area lists in order; without a
		// network the dialog is not shown and no list is loaded.
		if(connectionAvailable())
    	{
			dialog.show();
    		AsyncHttpPost2 asyncHttpPost = new AsyncHttpPost2();
    		asyncHttpPost.execute("https://backend.example/admin/php/getcity.php");
    	}
    	else
		 {	
			 Toast.makeText(getApplicationContext(), 
					     "Network Unavailable!", Toast.LENGTH_LONG).show();	
		 }
	}	
	
	/**
	 * True when either the mobile or the Wi-Fi network reports CONNECTED; a network type the
	 * device lacks comes back null and is skipped, and other network types are not checked. It
	 * only reflects the state at call time, so a request can still fail later, which the tasks
	 * report by returning null.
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

	@Override
	public void onClick(View arg0) {
		
		Intent i;
		switch(arg0.getId())
		{
		case R.id.btn_feed:
					
					// Starts the feedback screen with the same bundle, so any CITY, AREA and list
					// keys from earlier submits travel with it as well.
					b.putString("USERNAME", username);
					i=new Intent(this, Activity6.class);
					i.putExtras(b);
					startActivity(i);
		
					break;
		case R.id.tr_s1:
					// Accordion toggle: opening this section closes the other two, and clicking it
					// while it is open collapses all three.
					if(l1.getVisibility()==View.GONE)
					{
						tv1.setText("v");
						tv2.setText(">");
						tv3.setText(">");
						
						l1.setVisibility(View.VISIBLE);
						l2.setVisibility(View.GONE);
						l3.setVisibility(View.GONE);
					}
					else
					{
						tv1.setText(">");
						tv2.setText(">");
						tv3.setText(">");
						
						l1.setVisibility(View.GONE);
						l2.setVisibility(View.GONE);
						l3.setVisibility(View.GONE);
					}
					 break;
		case R.id.img_spin1: 
					 // Tapping the arrow image opens the spinner's dropdown as if the spinner
					 // itself had been tapped.
					 spin1.performClick();
					 break;
		case R.id.tr_submit1: 
					 
					 // getItemAtPosition returns null when nothing is selected (position -1); then
					 // the first item is used if the list has one, otherwise area1 stays null and
					 // is passed on as null.
					 area1=(String)spin1.getItemAtPosition(spin1.getSelectedItemPosition());
					 
					 if(area1==null&&spin1.getCount()>0)
					 {
						 area1=(String)spin1.getItemAtPosition(0);
					 }
					 b.putString("CITY", city);
					 b.putString("AREA", area1);
					 b.putString("USERNAME", username);
					 
					 Log.v("MYAPP", "1 "+area1+" "+city+" "+username);
					 
					 // SIZE tells the receiver how many A-keys to read, because the reused bundle
					 // may still hold higher-numbered A-keys from a longer list submitted earlier.
					 // Example: submitting a list of 3 areas writes SIZE=3 and A0 to A2. SELECT is
					 // the raw selected position, which can be -1 even when AREA fell back to item
					 // 0.
					 b.putInt("SIZE", alarea1.size());
					 b.putInt("SELECT", spin1.getSelectedItemPosition());
					 for(int x=0;x<alarea1.size();x++)
						 b.putString("A"+x, alarea1.get(x));
					 
					 i=new Intent(this, ActivityMap1.class);
					 i.putExtras(b);
					 startActivity(i);
					 
					 break;
		case R.id.tr_s2:
					// Same accordion toggle as the first header, with the second section as the
					// one that opens.
					if(l2.getVisibility()==View.GONE)
					{
						tv2.setText("v");
						tv1.setText(">");
						tv3.setText(">");
						
						l2.setVisibility(View.VISIBLE);
						l1.setVisibility(View.GONE);
						l3.setVisibility(View.GONE);
					}
					else
					{
						tv1.setText(">");
						tv2.setText(">");
						tv3.setText(">");
						
						l1.setVisibility(View.GONE);
						l2.setVisibility(View.GONE);
						l3.setVisibility(View.GONE);
					}
					 break;
		case R.id.img_spin2: 
					 spin2.performClick();
					 break;
		case R.id.tr_submit2: 
					 
					 // Same steps as the first submit, using list 2 and spinner 2 and opening
					 // ActivityMap2; CITY, AREA, SIZE, SELECT and the A-keys overwrite those of
					 // any earlier submit.
					 area2=(String)spin2.getItemAtPosition(spin2.getSelectedItemPosition());
					 
					 if(area2==null&&spin2.getCount()>0)
					 {
						 area2=(String)spin2.getItemAtPosition(0);
					 }
					 b.putString("CITY", city);
					 b.putString("AREA", area2);
					 b.putString("USERNAME", username);
					 
					 Log.v("MYAPP", "2 "+area2+" "+city+" "+username);
					 
					 b.putInt("SIZE", alarea2.size());
					 b.putInt("SELECT", spin2.getSelectedItemPosition());
					 for(int x=0;x<alarea2.size();x++)
						 b.putString("A"+x, alarea2.get(x));
					 
					 i=new Intent(this, ActivityMap2.class);
					 i.putExtras(b);
					 startActivity(i);
					 
					 break;
		case R.id.tr_s3:
					// Same accordion toggle, with the third section as the one that opens.
					if(l3.getVisibility()==View.GONE)
					{
						tv3.setText("v");
						tv2.setText(">");
						tv1.setText(">");
						
						l3.setVisibility(View.VISIBLE);
						l2.setVisibility(View.GONE);
						l1.setVisibility(View.GONE);
					}
					else
					{
						tv1.setText(">");
						tv2.setText(">");
						tv3.setText(">");
						
						l1.setVisibility(View.GONE);
						l2.setVisibility(View.GONE);
						l3.setVisibility(View.GONE);
					}
					 break;
		case R.id.img_spin3: 
					 spin3.performClick();
					 break;
		case R.id.tr_submit3: 
					 
					 // Same steps as the first submit, using list 3 and opening ActivityMap3.
					 area3=(String)spin3.getItemAtPosition(spin3.getSelectedItemPosition());
					 
					 if(area3==null&&spin3.getCount()>0)
					 {
						 area3=(String)spin3.getItemAtPosition(0);
					 }
					 b.putString("CITY", city);
					 b.putString("AREA", area3);
					 b.putString("USERNAME", username);
					 
					 Log.v("MYAPP", "3 "+area3+" "+city+" "+username);
					 
					 b.putInt("SIZE", alarea3.size());
					 b.putInt("SELECT", spin3.getSelectedItemPosition());
					 for(int x=0;x<alarea3.size();x++)
						 b.putString("A"+x, alarea3.get(x));
					 
					 i=new Intent(this, ActivityMap3.class);
					 i.putExtras(b);
					 startActivity(i);
					 
					 break;
		}
		
	}
	 /**
	  * Fetches one area list per run. The list is chosen by n when the request is built, and
	  * onPostExecute advances n and starts the next run, so the three lists load strictly one
	  * after another. If a run fails to read or parse, n is left unchanged and no further list is
	  * requested.
	  */
	 public class AsyncHttpPost extends AsyncTask<String, String, String> {

		    @Override
		    protected String doInBackground(String... params) {
		    	 try {

		             HttpClient httpClient = new DefaultHttpClient();
		             HttpPost httpPost = new HttpPost(params[0]);

		             List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		             // Lists 1 to 3 all send the city, with S set to "s1", "s2" or "s3"; any other
		             // n, such as the 0 left after the chain ends, sends an empty form.
		             switch(n)
		         	{
		         	case 1:	
		         			nameValuePairs.add(new BasicNameValuePair("CITY", city));
		         			nameValuePairs.add(new BasicNameValuePair("S", "s1"));
		         			break;
		         	case 2:	
				         			nameValuePairs.add(new BasicNameValuePair("CITY", city));
				         			nameValuePairs.add(new BasicNameValuePair("S", "s2"));
				         			break;	
		         	case 3:	
				         			nameValuePairs.add(new BasicNameValuePair("CITY", city));
				         			nameValuePairs.add(new BasicNameValuePair("S", "s3"));
				         			break;
		         	}
		         	
		             UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs);

		             // 5. set httpPost Entity
		             httpPost.setEntity(formEntity);

		             // 7. Execute POST request to the given URL
		             HttpResponse httpResponse = httpClient.execute(httpPost);

		             // 8. receive response as inputStream
		             
		             
		             BufferedReader in = new BufferedReader(
		            		 new InputStreamReader(httpResponse.getEntity().getContent()));
		            		 // Reads the whole body line by line and appends a separator after
		            		 // every line, so the returned text always ends with one even when the
		            		 // body had no trailing newline.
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
		        	 // Any failure while sending or reading closes the dialog and falls through to
		        	 // return null, which onPostExecute reports as a load error.
		        	 dialog.dismiss();
		        
		         }
		    	 return null;
		      }
		    @Override
		    protected void onPostExecute(String result) {
		    	Log.v("MYAPP", "RESULT: "+result);
		    	// Lengths of 2 or less count as no data. A body of exactly [] gets the line
		    	// separator appended, so with a one-character separator it measures 3, passes this
		    	// check and parses to an empty list.
		    	if(result!=null && result.length()>2)
		    	{
		        	try
		        	{
		        		// Expects a JSON array of objects that each hold an "area" string; a body
		        		// that is not an array, or an element without that key, throws
		        		// JSONException, which is handled below.
		        		JSONArray jArray=new JSONArray(result);
		         	
		    	       	switch(n)
		    	       	{
		    	       	case 1:	
		    	       			// Clears the previous entries, then adds each area only if it is
		    	       			// not already present, keeping first-seen order; areas A, B, A
		    	       			// give [A, B]. Each check scans the whole list built so far.
		    	       			alarea1.clear();
		    	       		 	for(int x=0;x<jArray.length();x++)
		    	       		 	{
		    	       		 		JSONObject json=jArray.getJSONObject(x);
		    	       		 		String t=json.getString("area");
		    	       		 		Log.v("MYAPP", "RESULT: "+t);
		    	       		 		boolean f=false;
		    	       		 		for(int y=0;y<alarea1.size();y++)
		    	       		 			if(t.equals(alarea1.get(y)))
		    	       		 				f=true;
		    	       		 		if(f==false)
		    	       		 			alarea1.add(t);
		    	       		 	}
		    	       		 	// Binds the finished list to the first spinner using the
		    	       		 	// platform's simple spinner item layout.
		    	       		 	CustomAdapter cadp1=new CustomAdapter(Activity3.this, 
		    	       		 			android.R.layout.simple_spinner_item, 
		    	       		 			alarea1);
		    	   		 			spin1.setAdapter(cadp1);
		    	   					// n is advanced before the next request starts because that
		    	   					// request's doInBackground reads n to choose its form fields.
		    	   					n++;
		    	   					if(connectionAvailable())
		    	    		    	{
		    	           		    		AsyncHttpPost asyncHttpPost = new AsyncHttpPost();
		    	           		    		asyncHttpPost.execute("https://backend.example/admin/php/areas.php");
		    	           		    	}
		    	           		    	else
		    	           				 {	
		    	           					 Toast.makeText(getApplicationContext(), 
		    	           							     "Network Unavailable!", Toast.LENGTH_LONG).show();	
		    	           				 }
		    	   					break;
		    	       	case 2:	
		    	       			alarea2.clear();
		    	       		 	for(int x=0;x<jArray.length();x++)
		    	       		 	{
		    	       		 		JSONObject json=jArray.getJSONObject(x);
		    	       		 		String t=json.getString("area");
		    	       		 		Log.v("MYAPP", "RESULT: "+t);
		    	       		 		boolean f=false;
		    	       		 		for(int y=0;y<alarea2.size();y++)
		    	       		 			if(t.equals(alarea2.get(y)))
		    	       		 				f=true;
		    	       		 		if(f==false)
		    	       		 			alarea2.add(t);
		    	       		 	}
		    	       		 	// Same parsing and deduplication as list 1, for the second
		    	       		 	// spinner, then moves n to 3 and requests the last list.
		    	       		 	CustomAdapter cadp2=new CustomAdapter(Activity3.this, 
		    	       		 			android.R.layout.simple_spinner_item, 
		    	       		 			alarea2);
		    	   		 			spin2.setAdapter(cadp2);
		    	   					n++;
		    	   					if(connectionAvailable())
		    	    		    	{
		    	           		    		AsyncHttpPost asyncHttpPost = new AsyncHttpPost();
		    	           		    		asyncHttpPost.execute("https://backend.example/admin/php/areas.php");
		    	           		    	}
		    	           		    	else
		    	           				 {	
		    	           					 Toast.makeText(getApplicationContext(), 
		    	           							     "Network Unavailable!", Toast.LENGTH_LONG).show();	
		    	           				 }
		    	   					break;
		    	       	case 3:	
		    	       			alarea3.clear();
		    	       		 	for(int x=0;x<jArray.length();x++)
		    	       		 	{
		    	       		 		JSONObject json=jArray.getJSONObject(x);
		    	       		 		String t=json.getString("area");
		    	       		 		Log.v("MYAPP", "RESULT: "+t);
		    	       		 		boolean f=false;
		    	       		 		for(int y=0;y<alarea3.size();y++)
		    	       		 			if(t.equals(alarea3.get(y)))
		    	       		 				f=true;
		    	       		 		if(f==false)
		    	       		 			alarea3.add(t);
		    	       		 	}
		    	       		 	CustomAdapter cadp3=new CustomAdapter(Activity3.this, 
		    	       		 			android.R.layout.simple_spinner_item, 
		    	       		 			alarea3);
		    	   		 			spin3.setAdapter(cadp3);
		    	       		 	// List 3 ends the chain: no further request is started, and n
		    	       		 	// becomes 0, which matches no case in either switch.
		    	       		 	n=0;
		    	       		 	break;
		    	       	}
		        	}
		        	catch(JSONException je)
		    	  	{
		    	  		// On bad JSON the chain stops at the current list, because n is not
		    	  		// advanced and no next request is started.
		    	  		Log.v("MYAPP", "Error: "+je);
		    	  		je.printStackTrace();
		    	  		Toast.makeText(getApplicationContext(), 
				     			"Unable to get areas list! Please Refresh...", Toast.LENGTH_LONG).show();
		    	  	} 
		    	}
		    	else
		    	{
		    		Log.v("MYAPP", "ERROR: Unable to get areas list."+result);
		    		Toast.makeText(getApplicationContext(), 
				     			"Unable to get areas list! Please Refresh...", Toast.LENGTH_LONG).show();
		    	}
		    	  
		    	// Dismisses the dialog only when spin3 reports child views.
		    	if(spin3.getChildCount()!=0)
		    		dialog.dismiss();
		    }
	 }
	 
	 /**
	  * Looks up the user's city by posting USERNAME; on success it stores the result in city and
	  * starts the area chain, because every area request sends that city.
	  */
	 public class AsyncHttpPost2 extends AsyncTask<String, String, String> {

		    @Override
		    protected String doInBackground(String... params) {
		    	 try {

		             HttpClient httpClient = new DefaultHttpClient();
		             HttpPost httpPost = new HttpPost(params[0]);

		             List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		             nameValuePairs.add(new BasicNameValuePair("USERNAME", username));
		             
		             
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
		        	 dialog.dismiss();
		        
		         }
		    	 return null;
		      }
		    @Override
		    protected void onPostExecute(String result) {
		    	Log.v("MYAPP", "RESULT: "+result);
		    	// Same length rule as the area task: null from a failed request or a reply of 2
		    	// characters or fewer is reported as an error.
		    	if(result!=null && result.length()>2)
		    	{
		        	try
		        	{
		        		// Expects a JSON object with a "city" string; city is set here before the
		        		// area task starts, since that task's requests read it.
		        		JSONObject json=new JSONObject(result);
		         	
		        		city=json.getString("city");
		        		Log.v("MYAPP", "ACCESS: "+city);
		    	        Toast.makeText(getApplicationContext(), 
		    	 		  				"City: "+city, Toast.LENGTH_LONG).show();
					if(connectionAvailable())
		    		    	{
		           		    		AsyncHttpPost asyncHttpPost = new AsyncHttpPost();
		           		    		asyncHttpPost.execute("https://backend.example/admin/php/areas.php");
		           		    	}
           				 else
           				 {	
           					 Toast.makeText(getApplicationContext(), 
           							     "Network Unavailable!", Toast.LENGTH_LONG).show();	
           				 }		
		        	}
		        	catch(JSONException je)
		    	  	{
		    	  		Log.v("MYAPP", "Error: "+je);
		    	  		je.printStackTrace();
		    	  		Toast.makeText(getApplicationContext(), 
				     			"Unable to get city! Please Refresh...", Toast.LENGTH_LONG).show();
		    	  	} 
		    	}
		    	else
		    	{
		    		Log.v("MYAPP", "ERROR: Unable to get city."+result);
		    		Toast.makeText(getApplicationContext(), 
				     			"Unable to get city! Please Refresh...", Toast.LENGTH_LONG).show();
		    	}
		    	// Runs on every outcome, so the dialog closes once the city step finishes, even
		    	// while the area lists may still be loading.
		    	dialog.dismiss();
		    }
	 }
}
