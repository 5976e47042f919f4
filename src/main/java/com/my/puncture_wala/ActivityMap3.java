/*
 * Shows a map of service providers for the city and area passed in the launching intent, plus a
 * marker for the device's own position. onCreate fills the area spinner from the extras, starts
 * location updates and posts the city and area to a web service through AsyncHttpPost; picking
 * another area in the spinner clears the map and posts again. onPostExecute rebuilds the parallel
 * lists, one entry per provider whose freeze flag is "No", and adds one marker per entry in the
 * same order, so a marker's position in amarker indexes every list. Tapping a provider marker
 * opens a dialog that can start a phone call; tapping the own-position marker shows the geocoded
 * address.
 */
package com.my.puncture_wala;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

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
 * The activity is its own listener for marker taps, location updates, the feedback button and
 * spinner selection.
 */
public class ActivityMap3 extends FragmentActivity implements GoogleMap.OnMarkerClickListener,LocationListener,View.OnClickListener,AdapterView.OnItemSelectedListener{

	private GoogleMap map;
	/**
	 * Holds the launching intent's extras; onClick adds USERNAME to this same bundle and forwards
	 * all of it to the next activity.
	 */
	private Bundle b;
	private LocationManager locationManager;
	private String provider;
	private EndCallListener callListener;
	private TelephonyManager mTM;
	private Button bf;
	private Spinner spin1;
	/**
	 * area starts as the AREA extra and is overwritten by each spinner selection; AsyncHttpPost
	 * reads it when it builds the request.
	 */
	private String city,area,username;
    /**
     * Shared progress dialog, shown before each fetch and dismissed when the fetch fails or the
     * response has been handled.
     */
    private ProgressDialog dialog;
    /**
     * Last own position, (0,0) until a fix arrives; used to re-add the own marker after map.clear
     * and to centre the camera.
     */
    private LatLng l1;
    private Marker my;
	double lat=0.0,lon=0.0;
	/**
	 * Placeholder text until geocoding returns an address; shown when the own marker is tapped.
	 */
	private String addr="Unable to get address!";
	/**
	 * Parallel lists filled by onPostExecute: entry i in each list describes the same provider.
	 */
	private ArrayList<String> aid=new ArrayList<String>(),acity=new ArrayList<String>(),apuncture=new ArrayList<String>(),atowing=new ArrayList<String>(),agarage=new ArrayList<String>();
	private ArrayList<String> atwo=new ArrayList<String>(),athree=new ArrayList<String>(),afour=new ArrayList<String>(),aname=new ArrayList<String>(),acname=new ArrayList<String>(),aphno=new ArrayList<String>();
	private ArrayList<String> aaddr=new ArrayList<String>(),apincode=new ArrayList<String>(),aarea=new ArrayList<String>(),aafrom=new ArrayList<String>(),aato=new ArrayList<String>();
	private ArrayList<String> alandmark=new ArrayList<String>(),aworktime=new ArrayList<String>(),aholiday=new ArrayList<String>(),aoffer=new ArrayList<String>(),alat=new ArrayList<String>(),alon=new ArrayList<String>();
	private ArrayList<LatLng> alatlon=new ArrayList<LatLng>();
	/**
	 * Markers in the same order as alatlon, so indexOf on this list gives the list index for a
	 * tapped marker.
	 */
	private ArrayList<Marker> amarker=new ArrayList<Marker>();
	/**
	 * Area names read from the extras, shown by the spinner.
	 */
	private ArrayList<String> alarea=new ArrayList<String>();
	/**
	 * Index of the last tapped provider marker, read later by the call row's click listener.
	 */
	private int pos=0;
	private int start=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_map1);
		map=((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		map.setOnMarkerClickListener(this);
		GooglePlayServicesUtil.getOpenSourceSoftwareLicenseInfo(this);
		b=new Bundle();
		// The extras must hold CITY, AREA, USERNAME, SIZE, SELECT and the area names A0 to
		// A(SIZE-1); with SIZE 3 the keys A0, A1 and A2 are read.
		b=getIntent().getExtras();
		city=b.getString("CITY");
		area=b.getString("AREA");
		username=b.getString("USERNAME");
	  Log.v("MYAPP",city+" "+area+" ");
		
		int size=b.getInt("SIZE");
		 for(int i=0; i<size; i++){
			 alarea.add(b.getString("A"+i));
		 }
		spin1=(Spinner) findViewById(R.id.spin1);
		spin1.setOnItemSelectedListener(this);
		CustomAdapter ca=new CustomAdapter(ActivityMap3.this,android.R.layout.simple_spinner_item,alarea);
		spin1.setAdapter(ca);
		// SELECT is a position in alarea, so it must be below SIZE.
		spin1.setSelection(b.getInt("SELECT"));

	
		callListener= new EndCallListener();
		mTM = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		// Call-state callbacks go to EndCallListener until onDestroy unregisters it.
		mTM.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
		
		 dialog=new ProgressDialog(this);
		 dialog.setMessage("Please wait while loading...");
		 dialog.setIndeterminate(true);
		 // Not cancelable, so only the code's own dismiss calls close it.
		 dialog.setCancelable(false);
		 
		 bf=(Button) findViewById(R.id.btn_feed);
		 bf.setOnClickListener(this);
		 
		 l1=new LatLng(0.0, 0.0);
		 // Placeholder marker at (0,0) so onLocationChanged always has a marker to move.
		 my = map.addMarker(new MarkerOptions()
			.position(l1)
			.title("My Location")
			.snippet("Address: "+addr)
			.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin)));
		 
			locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
	        Criteria criteria = new Criteria();
	        
	        // Passing false lets the choice include providers that are currently disabled.
	        provider  = locationManager.getBestProvider(criteria, false);

	        Location location = locationManager.getLastKnownLocation(provider);
	        // Updates arrive at onLocationChanged with a 400 ms minimum interval and a 1 metre
	        // minimum distance.
	        locationManager.requestLocationUpdates(provider, 400, 1, this);
	    
	        // A cached fix is applied at once so the marker and address are set before the first
	        // update arrives.
	        if(location!=null){
	           System.out.println("Provider "+provider+" has been selected.");
	           onLocationChanged(location);
	        } else{
	           lat=0.0;
	           lon=0.0;
	           addr="Unable to get address!";
	        }
		 
		// The fetch starts only when mobile data or wifi reports connected.
		if(connectionAvailable()){
		dialog.show();
		AsyncHttpPost asyncHttpPost = new AsyncHttpPost();	
        asyncHttpPost.execute("https://tyre-help.example/admin/php/service3.php");
		}else{
		Toast.makeText(getApplicationContext(), "Unable to connect to Internet", Toast.LENGTH_LONG).show();				
		}	
	 }
	@Override
	protected void onDestroy() {
		// Stops location and call-state callbacks so they no longer reach this activity after it
		// is destroyed.
		locationManager.removeUpdates(this);
		mTM.listen(callListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}
	  
	@Override
	public boolean onMarkerClick(Marker marker) {
	
		// The own marker is recognised by its title text; every other marker is handled as a
		// provider.
		if(marker.getTitle().toString().contains("My Location")){
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("My Location");
		    alertDialog.setMessage(addr);
		    alertDialog.setIcon(R.drawable.icon);
		    alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog, int which) {
		    
		        } });
		    alertDialog.show();
		}else{
		// The markers were added in the order of the lists
		pos=amarker.indexOf(marker);
		// This local dialog shadows the progress dialog field inside this branch.
		final Dialog dialog=new Dialog(this);
		dialog.setContentView(R.layout.listitem3);
		dialog.setTitle("Used Car Dealer");
		TextView text1=(TextView) dialog.findViewById(R.id.tv_sn2);
        // pos indexes the parallel lists.
        text1.setText(aname.get(pos));
		TextView text2=(TextView) dialog.findViewById(R.id.tv_a2);
        text2.setText(aaddr.get(pos));
        
        TableRow tr_call=(TableRow) dialog.findViewById(R.id.tr_call);
		tr_call.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A 0 is put in front of the stored number, so "12345" dials "tel:012345";
				// ACTION_CALL places the call directly and needs the CALL_PHONE permission.
				Intent i=new Intent(Intent.ACTION_CALL,Uri.parse("tel:0"+aphno.get(pos)));
   		     	startActivity(i);
				dialog.dismiss();
			}
		});
		
	 	dialog.show();

		}
		// Returning true consumes the tap, so the map's default info window and camera move do not
		// run.
		return true;
		}

	@Override
	public void onLocationChanged(Location location) {
		// Getting latitude of the current location
        lat = location.getLatitude();
        // Getting longitude of the current location
        lon = location.getLongitude();
        // ConvertPointToLocation returns an empty string when geocoding fails or finds nothing,
        // which is replaced by a message here.
        addr=ConvertPointToLocation(lat, lon);
        if(addr.length()==0){
	           addr="Unable to get address.";
	        }
        l1=new LatLng(lat, lon);
        // Only the position moves; the marker's snippet keeps the address it was created with.
        my.setPosition(l1);
	}
	/**
	 * Joins every address line of the first geocoder result with a trailing space each, so lines
	 * "12 Main Rd" and "Pune" give "12 Main Rd Pune "; on IOException or no result it returns "".
	 */
	private String ConvertPointToLocation(double latitude, double longitude){  

		String address = "";

		Geocoder geoCoder = new Geocoder(
				getBaseContext(), Locale.getDefault());

		try {
			List<Address> addresses = geoCoder.getFromLocation(
					lat, 
					lon, 1);

			if (addresses.size() > 0) 
			{
				for (int index = 0; 
						index <= addresses.get(0).getMaxAddressLineIndex(); index++)
					address += addresses.get(0).getAddressLine(index) + " ";
			}
		}
		catch (IOException e) {        
			e.printStackTrace();
		}  

		return address;
	}
	@Override
	public void onProviderDisabled(String provider) {
		
	}
	@Override
	public void onProviderEnabled(String provider) {
	}
	
	private boolean connectionAvailable(){
		boolean status = false;
    	ConnectivityManager con = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
    	NetworkInfo mobile = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), wifi = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    	// A null NetworkInfo, as on a device without that network type, counts as not connected;
    	// && binds before ||, so each type is tested on its own.
    	if (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED ||
                wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED) {
    		status = true; 
    	}else{
    		status = false;
    	}
    	return status;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) { 
		case R.id.btn_feed:
		// The forwarded bundle still carries the AREA extra received at launch, not the spinner's
		// current choice.
		b.putString("USERNAME",username);
		Intent feed=new Intent(ActivityMap3.this,Activity6.class);
		feed.putExtras(b);
		startActivity(feed);
			break;
		}
	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		    // arg2 is the selected position in the spinner's adapter.
		    area=spin1.getItemAtPosition(arg2).toString();
		    // clear removes every marker, the own one included, so it is re-added at l1 with the
		    // current address; amarker keeps the old markers until onPostExecute clears it.
		    map.clear();
		    my = map.addMarker(new MarkerOptions()
			.position(l1)
			.title("My Location")
			.snippet("Address: "+addr)
			.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin)));

		    if(connectionAvailable()){
			dialog.show();
			AsyncHttpPost asyncHttpPost = new AsyncHttpPost();	
	        asyncHttpPost.execute("https://tyre-help.example/admin/php/service3.php");
			}else{
			Toast.makeText(getApplicationContext(), "Unable to connect to Internet", Toast.LENGTH_LONG).show();				
			}	
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
	/**
	 * Current time as a java.sql.Timestamp, whose string form is yyyy-mm-dd hh:mm:ss.fffffffff.
	 */
	private Timestamp getTimestamp(){
		Date today = new Date(); 
		Timestamp currentTimeStamp = new Timestamp(today.getTime()); 
		return currentTimeStamp;
	}
	
	/**
	 * doInBackground runs off the main thread and reads the outer city, area and username fields
	 * when the request is built.
	 */
	public class AsyncHttpPost extends AsyncTask<String, String, String> {
   	@Override
       protected String doInBackground(String... params) {
          try {
      	   
                   HttpClient httpClient = new DefaultHttpClient();
                   HttpPost httpPost = new HttpPost(params[0]);

                   List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                 
                   nameValuePairs.add(new BasicNameValuePair("CITY", city));
                   nameValuePairs.add(new BasicNameValuePair("AREA", area));
                   nameValuePairs.add(new BasicNameValuePair("TIMESTAMP", getTimestamp()+""));
                   nameValuePairs.add(new BasicNameValuePair("USERNAME",username));
                   nameValuePairs.add(new BasicNameValuePair("LOG", "yes"));
                   
                   UrlEncodedFormEntity urlEntity = new UrlEncodedFormEntity(nameValuePairs);
                   httpPost.setEntity(urlEntity);
                   HttpResponse httpResponse = httpClient.execute(httpPost);
               
                   BufferedReader in = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                   StringBuffer sb = new StringBuffer("");
                   String line = "";
                   String NL = System.getProperty("line.separator");
                   // readLine strips line endings, so each line gets the system line separator
                   // back.
                   while ((line = in.readLine()) != null) {
                       sb.append(line + NL);
                   }
                   in.close();
                   String result = sb.toString();
                   return result;
               }catch(Exception e){
               	dialog.dismiss();
                   return null;
               }
           
       }
           

        protected void onPostExecute(String result) {
         Log.v("MYAPP","RESULT: "+result);
         
         // A short body means no records: an empty array "[]" plus its line separator is 3
         // characters, below 4.
         if(result==null || result.length()<4){
        	 Toast.makeText(getApplicationContext(), result==null ? "Unable to connect to Internet" : "No Services found in the selected area." , Toast.LENGTH_LONG).show();
         }else{
         try {
            // The body must be a JSON array of objects with id, city, name, cname, phno, addr,
            // area, lat, lon and freeze keys; a missing key throws JSONException.
            JSONArray jArray = new JSONArray(result);
            // The lists are cleared only after the array parses, so a body that is not an array
            // leaves the previous data in place.
            aid.clear();acity.clear();apuncture.clear();atowing.clear();agarage.clear();
            atwo.clear();athree.clear();afour.clear();aname.clear();acname.clear();aphno.clear();
            aaddr.clear();apincode.clear();aarea.clear();aafrom.clear();aato.clear();
            alandmark.clear();aworktime.clear();aholiday.clear();aoffer.clear();alat.clear();alon.clear();
            alatlon.clear();amarker.clear();
        	// The count includes records that are frozen and then skipped.
        	Toast.makeText(getApplicationContext(), "Total Records: "+jArray.length(), Toast.LENGTH_LONG).show();
           
           for (int i=0;i<jArray.length();i++){
           
              JSONObject jObject = jArray.getJSONObject(i);
              String id= jObject.getString("id");
              String city= jObject.getString("city");
              String name= jObject.getString("name");
              String cname=jObject.getString("cname");
              String phno= jObject.getString("phno");
              String addr= jObject.getString("addr");
              String area= jObject.getString("area");
              String lat= jObject.getString("lat");
              String lon= jObject.getString("lon");
              String freeze=jObject.getString("freeze");
             // Only records whose freeze value is exactly "No" are kept, and each kept record is
             // added to every list, keeping them aligned.
             if(freeze.equals("No")){ 
             Log.v("MYAPP", "RESULT: "+id+" "+city+" "+name+" "+cname+" "+phno+" "+addr+" "+area+" "+lat+" "+lon);
              
              aid.add(id);acity.add(city);aname.add(name);acname.add(cname);
             aphno.add(phno);aaddr.add(addr);aarea.add(area);alat.add(lat);alon.add(lon);
             // lat and lon must be decimal strings; anything else throws NumberFormatException,
             // caught below.
             double lat1=Double.parseDouble(lat);
             double lon1=Double.parseDouble(lon);
             LatLng point=new LatLng(lat1,lon1);
             alatlon.add(point);
             }
           }
           for(int i=0;i<aid.size();i++){
        	   String id1=aid.get(i);
        	   String city1=acity.get(i);
        	   String name1=aname.get(i);
        	   String cname1=acname.get(i);
        	   String  phno1=aphno.get(i);
        	   String addr1=aaddr.get(i);
        	   String area1=aarea.get(i);
        	   String lat1=alat.get(i);
        	   String lon1=alon.get(i);
        	   Log.v("MYAPP",alatlon.get(i).latitude+" "+alatlon.get(i).longitude);
        	   // The title is the index followed directly by the id. For example, i=2 and id "45"
        	   // give "245: name". onMarkerClick finds the index in amarker instead.
        	   amarker.add(map.addMarker(new MarkerOptions()
   					.position(alatlon.get(i))
   					.title(i+aid.get(i)+": "+acname.get(i))
   					.snippet("Details: ")));
        	   
           }
         // Move the camera instantly to the current location with a zoom of 15.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(l1, 15));

        // Zoom out, animating the camera.
        map.animateCamera(CameraUpdateFactory.zoomTo(10), 2000, null);
        // Dismissed only after all markers are added and the camera has been moved.
        dialog.dismiss();
   
      
         } catch (JSONException | NumberFormatException e) {
        	 // Malformed JSON or coordinates end here; markers added before the failure stay on
        	 // the map.
        	 Log.v("MYAPP","Error: "+e);
          e.printStackTrace();
          dialog.dismiss();
         }
         }
        }
      }
	/**
	 * Logs each call-state change; it does not change the activity's state.
	 */
	private class EndCallListener extends PhoneStateListener {
		private static final String LOG_TAG = "LOG_TAG";
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
		 if(TelephonyManager.CALL_STATE_RINGING == state) {
		 Log.i(LOG_TAG, "RINGING, number: " + incomingNumber);
		 }
		 if(TelephonyManager.CALL_STATE_OFFHOOK == state) {
		 Log.i(LOG_TAG, "OFFHOOK");
		 
		 }
		 if(state == TelephonyManager.CALL_STATE_IDLE) {
		 Log.i(LOG_TAG, "IDLE");
		 
		 }
		 }
	}
}
