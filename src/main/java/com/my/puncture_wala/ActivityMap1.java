/*
 * Shows a map of roadside service shops and lets the user pick a city, an area and a service type.
 * Startup fetches the city list in the background. Picking a city fetches that city's areas for
 * the current service into the spinner, and an area selection fetches the shops. The shops fill a
 * set of parallel per-shop lists, and one marker is dropped per shop. The service buttons change
 * the selection value and reload the areas, so each reload runs areas first and shops second.
 * Tapping a shop marker finds its index in amarker and reads the same index from the parallel
 * lists to build a details dialog with a call action.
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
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
 * Acts as its own marker-click, location, view-click and spinner listener, so each callback below
 * shares the fields declared here. Those fields include the progress dialog, the selected city and
 * area, and the per-shop lists.
 */
public class ActivityMap1 extends FragmentActivity 
		implements GoogleMap.OnMarkerClickListener, LocationListener,View.OnClickListener, AdapterView.OnItemSelectedListener {

	/**
	 * Registered in onCreate and unregistered in onDestroy, so call-state logging lasts only as
	 * long as the activity.
	 */
	private EndCallListener callListener;
    private TelephonyManager telephonyManager;
	
	private TextView tvCity;
	private TableRow tr_city;
	
	private Button punctureButton;
	private Button garageButton;
	private Button towingButton;
	
	/**
	 * One progress dialog is shared by every background request. Each request shows it before
	 * starting, and its onPostExecute dismisses it on both the success and error paths.
	 */
	private ProgressDialog dialog;
	
	/**
	 * Taken from the launching intent's USERNAME extra. It is sent with the city and shop requests
	 * and forwarded to the activities opened from the menu.
	 */
	private String username;
	/**
	 * Stays null until a city is chosen from one of the two city dialogs. It is posted as CITY to
	 * the areas and shops endpoints.
	 */
	private String city;

	// Google Map
    private GoogleMap map;
	private LocationManager locationManager;
	/**
	 * Chosen by getBestProvider with enabledOnly false, so it can name a provider that is
	 * currently switched off.
	 */
	private String provider;	
	
	// Getting Location
    double lat=0,lon=0;
    /**
     * Shown in the My Location dialog and used as the marker snippet. This default stays until a
     * location fix produces a geocoded address.
     */
    private String addr="Unable to get address!";
    /**
     * The area currently chosen in spin1, posted as AREA with the shop request. AsyncHttpPost4
     * compares it with the new area list to keep the same area after a service switch.
     */
    private String area="";
    
	// Spinner
    private Spinner spin1;
    
    /**
     * This and the following lists up to alon are parallel. Each gets exactly one entry per
     * unfrozen shop, in response order, so index i names the same shop in every list, and clearAll
     * empties them together.
     */
    private ArrayList<String> shopIds = new ArrayList<String>();
    private ArrayList<String> acity = new ArrayList<String>();
	private ArrayList<String> apuncture = new ArrayList<String>();
	private ArrayList<String> atowing = new ArrayList<String>();
	private ArrayList<String> agarage = new ArrayList<String>();
	private ArrayList<String> atwo = new ArrayList<String>();
	private ArrayList<String> athree = new ArrayList<String>();
	private ArrayList<String> afour = new ArrayList<String>();
	private ArrayList<String> aname = new ArrayList<String>();
	private ArrayList<String> acname = new ArrayList<String>();
	private ArrayList<String> aphno = new ArrayList<String>();
	private ArrayList<String> shopAddresses = new ArrayList<String>();
	private ArrayList<String> apincode = new ArrayList<String>();
	private ArrayList<String> aarea = new ArrayList<String>();
	private ArrayList<String> aafrom = new ArrayList<String>();
	private ArrayList<String> aato = new ArrayList<String>();
	private ArrayList<String> alandmark = new ArrayList<String>();
	private ArrayList<String> aworktime = new ArrayList<String>();
	private ArrayList<String> aholiday = new ArrayList<String>();
	private ArrayList<String> aoffer = new ArrayList<String>();
	private ArrayList<String> alat = new ArrayList<String>();
	private ArrayList<String> alon = new ArrayList<String>();
    /**
     * Holds the parsed coordinates for each shop, at the same index as the string lists.
     */
    private ArrayList<LatLng> alatlon = new ArrayList<LatLng>();
    /**
     * Markers are added in the same index order as the shop lists, which lets onMarkerClick map a
     * tapped marker back to its shop with indexOf.
     */
    private ArrayList<Marker> amarker = new ArrayList<Marker>();
	
	// Area List
    private ArrayList<String> alarea = new ArrayList<String>();
	
	// Cities
	private ArrayList<String> alcities = new ArrayList<String>();
    
	CheckNetwork networkChecker;
	LatLng myLatLng;
	
	/**
	 * Re-created after every map.clear(), because clearing the map removes this marker too.
	 */
	Marker myLocationMarker;
	
	/**
	 * Index of the last tapped shop marker. The call row's listener reads it later to pick the
	 * phone number.
	 */
	private int pos=0;
	private String title = "Puncture Shop";

	/**
	 * 1, 2 and 3 select the puncture, garage and towing service respectively. The value picks the
	 * dialog title in onMarkerClick and the shop endpoint in callSwitch, and it is posted as
	 * SERVICE when areas are requested.
	 */
	private int selection=1;
	/**
	 * Becomes 1 after the first areas response has been applied. From then on, a new area list
	 * tries to keep the current area instead of jumping to the first entry.
	 */
	private int start=0;
	/**
	 * Set to 1 when a city is picked through tr_city, so the next areas response starts at the
	 * first area. AsyncHttpPost4 resets it to 0.
	 */
	private int city_selection=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.layout_map2);
		username = getIntent().getStringExtra("USERNAME");
		
        // The map fragment must already be in layout_map2 under R.id.map; the marker listener is
        // set before any markers exist.
        map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        map.setOnMarkerClickListener(this);
        GooglePlayServicesUtil.getOpenSourceSoftwareLicenseInfo(ActivityMap1.this);           

        // Not cancelable, so the user cannot dismiss it while a request runs. Only the
        // onPostExecute and error paths close it.
        dialog = new ProgressDialog(this);
    	dialog.setMessage("Please wait while loading...");
    	dialog.setIndeterminate(true);
    	dialog.setCancelable(false);
    	
        networkChecker = new CheckNetwork(this);   
    	        
        spin1 = (Spinner) findViewById(R.id.spin1);
        spin1.setOnItemSelectedListener(this);
        
        tvCity = (TextView) findViewById(R.id.tvCity);
        tr_city = (TableRow) findViewById(R.id.tr_city);
        tr_city.setOnClickListener(this);
        
        callListener = new EndCallListener();
        telephonyManager = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
              
        punctureButton = (Button) findViewById(R.id.trm1);
        punctureButton.setOnClickListener(this);
        // Starts disabled because selection starts at 1. The disabled button marks the active
        // service, and the three click cases keep exactly one of them disabled.
        punctureButton.setEnabled(false);
        
        garageButton = (Button) findViewById(R.id.trm2);
        garageButton.setOnClickListener(this);
        
        towingButton = (Button) findViewById(R.id.trm3);
        towingButton.setOnClickListener(this);

    	//Adding Markers
    	myLatLng =new LatLng(0.0,0.0);
    	// Placed at 0,0 until a fix arrives, so onLocationChanged always has a marker to move.
    	myLocationMarker=map.addMarker(new MarkerOptions()
    	                .position(myLatLng)
    					.title("My Location")
    					.snippet("Address: "+addr)
    					.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin))); 

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();

        provider = locationManager.getBestProvider(criteria, false);
        Location location =locationManager.getLastKnownLocation(provider);
        // Minimum interval is 400 ms and minimum distance is 1 metre between updates, delivered to
        // onLocationChanged.
        locationManager.requestLocationUpdates(provider, 400, 1, this);	//Retrieve Location Update in every 400 milliseconds

        // Initialize the location fields
        if(location != null){
           System.out.println("Provider " + provider + " has been selected.");
           // Reusing the cached fix moves the marker and fills addr immediately, without waiting
           // for the first update.
           onLocationChanged(location);
        } 
        else {
        	lat=0;
        	lon=0;
        	addr="Unable to get address!";            
        }
      
       // Starts the city, area and shop chain. Nothing else is loaded until the user picks a city
       // from the dialog this request opens.
       getCities();
	}
	@Override
	protected void onDestroy() {
		// Stops location and call-state callbacks that would otherwise keep reaching this activity
		// after it is gone.
		locationManager.removeUpdates(this);
		telephonyManager.listen(callListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}
	/**
	 * Runs the cities request only when networkChecker reports a connection; otherwise it only
	 * shows a toast. AsyncHttpPost3 takes over from here.
	 */
	private void getCities(){
		if (networkChecker.connectionAvailable()) {
			dialog.show();
			AsyncHttpPost3 asyncHttpPost3 = new AsyncHttpPost3();
	   		asyncHttpPost3.execute("https://roadside-service.example/admin/php/getCities.php");	 			      
		}
		else Toast.makeText(getApplicationContext(), "Sorry Network unavailable!",Toast.LENGTH_LONG).show();
	}
	@Override
	public boolean onMarkerClick(Marker mk) {
		// Matched by title text, so any marker whose title contains My Location gets the address
		// dialog instead of shop details.
		if(mk.getTitle().toString().contains("My Location")){	
		AlertDialog alertDialog = new AlertDialog.Builder(ActivityMap1.this).create();
		alertDialog.setTitle("My Location");
		alertDialog.setMessage(addr);
		alertDialog.setIcon(R.drawable.icon);
		alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
	      public void onClick(DialogInterface dialog, int which) {
	    		  return;
	      }});
		alertDialog.show();
		}
		else{
			// Works because markers and the shop lists share indices. For example, the third
			// marker added maps to pos 2, and aname.get(2) is that shop's name.
			pos=amarker.indexOf(mk);
			
			switch(selection){
			case 1: title="Puncture Shop";
			break;
			case 2: title="Garage";
			break;
			case 3: title="Towing";
			break;	
			}
			
            // Final so the call row's listener can dismiss it. This local shadows the progress
            // dialog field inside this branch.
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.listitem1);
            dialog.setTitle(title);
                        
    		TextView text1 = (TextView) dialog.findViewById(R.id.tv_sn2);
			text1.setText(aname.get(pos));
			
			TextView text2 = (TextView) dialog.findViewById(R.id.tv_a2);
			text2.setText(shopAddresses.get(pos));
			
			TextView text3 = (TextView) dialog.findViewById(R.id.tv_l2);
			text3.setText(alandmark.get(pos));
			
			TextView text4 = (TextView) dialog.findViewById(R.id.tv_ar2);
			// Combines the afrom and ato values into one range string, for example "9 to 6".
			text4.setText(aafrom.get(pos)+" to "+aato.get(pos));
		
			TextView text5 = (TextView) dialog.findViewById(R.id.tv_t2);
			text5.setText(aworktime.get(pos));
			
			TextView text6 = (TextView) dialog.findViewById(R.id.tv_h2);
			text6.setText(aholiday.get(pos));

			TableRow tr_call = (TableRow) dialog.findViewById(R.id.tr_call);
			tr_call.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// Prefixes a 0 to the stored aphno value and places the call directly with
					// ACTION_CALL rather than opening the dialer.
					Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:0"+aphno.get(pos)));
					startActivity(i);
					dialog.dismiss();
				}
				
			});
			
            dialog.show(); 		
		}
		
		// Returning true consumes the click, so the map does not also run its default marker
		// behavior of opening the info window and centering.
		return true;
	}
    
	@Override
	public void onLocationChanged(Location location) {
        lat = (location.getLatitude());
        lon = (location.getLongitude());
        addr=ConvertPointToLocation(lat,lon);
        // Replaces an empty geocoder result with a readable message. The marker's snippet keeps
        // the text it was created with, while the My Location dialog reads addr directly.
        if(addr.length()==0) addr="Unable to get address.";
        myLatLng =new LatLng(lat,lon);
        myLocationMarker.setPosition(myLatLng);
	}
	
	private String ConvertPointToLocation(double latitude, double longitude) {
		String address = "";
		Geocoder geoCoder = new Geocoder(getBaseContext(), Locale.getDefault());
		try {
			List<Address> addresses = geoCoder.getFromLocation(lat, lon, 1);
			if (addresses.size() > 0) {
				for (int index = 0; index <= addresses.get(0)
						.getMaxAddressLineIndex(); index++) {
					address += addresses.get(0).getAddressLine(index) + " ";
				}
				return address;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return address;
	}
	   
	/**
	 * Provider state changes are ignored; updates simply stop or resume with the provider.
	 */
	@Override
	public void onProviderDisabled(String arg0) {
	}

	@Override
	public void onProviderEnabled(String arg0) {
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.tr_city:
			// Built from alcities at click time, so the list is empty until the startup cities
			// request has succeeded.
			CharSequence[] array = alcities.toArray(new CharSequence[alcities.size()]);
			AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMap1.this);
			builder.setTitle("Select City").setItems(array,
					new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								tvCity.setText(alcities.get(which));
								city = alcities.get(which);
								// Flags that the next areas response comes from a fresh city
								// choice and should start at the first area.
								city_selection = 1;
								getAreas();	
							}});

				AlertDialog dialog = builder.create();
				dialog.show();		
		break;
		case R.id.trm1:
		    punctureButton.setEnabled(false);
		    garageButton.setEnabled(true);
		    towingButton.setEnabled(true);
			selection = 1;
		    // getAreas clears the map again through clearAll, so this marker is removed once more.
		    // It is placed again in onItemSelected when an area is chosen.
		    map.clear();
	    	myLocationMarker=map.addMarker(new MarkerOptions()
			                .position(myLatLng)
							.title("My Location")
							.snippet("Address: "+addr)
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin))); 
	    	getAreas();
		break;
		case R.id.trm2:
		    garageButton.setEnabled(false);
		    punctureButton.setEnabled(true);
		    towingButton.setEnabled(true);
    		selection = 2;
	    	map.clear();
	    	myLocationMarker=map.addMarker(new MarkerOptions()
			                .position(myLatLng)
							.title("My Location")
							.snippet("Address: "+addr)
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin))); 
	    	getAreas();
		break;
		case R.id.trm3:
		    towingButton.setEnabled(false);
		    garageButton.setEnabled(true);
		    punctureButton.setEnabled(true);
    		selection = 3;
	    	map.clear();
	    	myLocationMarker=map.addMarker(new MarkerOptions()
			                .position(myLatLng)
							.title("My Location")
							.snippet("Address: "+addr)
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin))); 
	    	getAreas();
		break;
		}		
	}
	/**
	 * Resets all shop data before requesting areas, so markers from the previous city or service
	 * never stay behind. Runs the areas request only when a connection is reported.
	 */
	private void getAreas(){
    	clearAll();
    	alarea.clear();

		if (networkChecker.connectionAvailable()) {
			dialog.show();
			AsyncHttpPost4 asyncHttpPost4 = new AsyncHttpPost4();
	   		asyncHttpPost4.execute("https://roadside-service.example/admin/php/areas.php");	 			      
		}
		else Toast.makeText(getApplicationContext(), "Sorry Network unavailable!",Toast.LENGTH_LONG).show();	
	}
	/**
	 * Must clear every parallel list together; leaving one list filled would shift indices and
	 * attach the wrong details to a marker.
	 */
	private void clearAll(){
	    	map.clear();
	    	shopIds.clear();
	        acity.clear();
	    	apuncture.clear();
	    	atowing.clear();
	    	agarage.clear();
	    	atwo.clear();
	    	athree.clear();
	    	afour.clear();
	    	aname.clear();
	    	acname.clear();
	    	aphno.clear();
	    	shopAddresses.clear();
	        apincode.clear();
	    	aarea.clear();	
	    	aafrom.clear();
	    	aato.clear();	
	    	alandmark.clear();
	    	aworktime.clear();
	    	aholiday.clear();
	    	aoffer.clear();
	    	alat.clear();
	    	alon.clear();
			alatlon.clear();	    		
			amarker.clear();
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
		area = spin1.getItemAtPosition(position).toString();
		
		clearAll();
		
		Toast.makeText(getApplicationContext(), area+" is selected.", Toast.LENGTH_LONG).show();
		
		// All three cases behave the same way, and any selection value outside 1 to 3 skips the
		// reload.
		switch(selection){
		case 1: 
			map.clear();
			myLocationMarker=map.addMarker(new MarkerOptions()
	                .position(myLatLng)
					.title("My Location")
					.snippet("Address: "+addr)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin)));		
			callSwitch();
			break;
		case 2: 
			map.clear();
			myLocationMarker=map.addMarker(new MarkerOptions()
	                .position(myLatLng)
					.title("My Location")
					.snippet("Address: "+addr)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin)));		
			callSwitch();
			break;
		case 3: 
			map.clear();
			myLocationMarker=map.addMarker(new MarkerOptions()
	                .position(myLatLng)
					.title("My Location")
					.snippet("Address: "+addr)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin)));		
			callSwitch();
			break;	
		}
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	/**
	 * Converted with string concatenation when posted, which yields java.sql.Timestamp's
	 * yyyy-mm-dd hh:mm:ss.fffffffff form.
	 */
	private Timestamp getTimestamp(){
	  	 java.util.Date today = new java.util.Date();
	  	 Timestamp currentTimeStamp = new Timestamp(today.getTime());
	  	 return currentTimeStamp;
    	}	
   /**
    * Maps selection 1, 2 and 3 to the three shop endpoints. Each case checks the network first and
    * shows the progress dialog before starting AsyncHttpPost.
    */
   public void callSwitch(){
	   
	   switch(selection){
	    case 1 : 
	    	if (networkChecker.connectionAvailable()) {
				dialog.show();
				AsyncHttpPost asyncHttpPost = new AsyncHttpPost();
		   		asyncHttpPost.execute("https://roadside-service.example/admin/php/service11.php");	 			      
			}
			else Toast.makeText(getApplicationContext(), "Sorry Network unavailable!",Toast.LENGTH_LONG).show();
	    break;
	    case 2 : 
	    	if (networkChecker.connectionAvailable()) {
				dialog.show();
				AsyncHttpPost asyncHttpPost = new AsyncHttpPost();
		   		asyncHttpPost.execute("https://roadside-service.example/admin/php/service12.php");	 			      
			}
			else Toast.makeText(getApplicationContext(), "Sorry Network unavailable!",Toast.LENGTH_LONG).show();
	    break;
	    case 3 : 
	    	if (networkChecker.connectionAvailable()) {
				dialog.show();
				AsyncHttpPost asyncHttpPost = new AsyncHttpPost();
		   		asyncHttpPost.execute("https://roadside-service.example/admin/php/service13.php");	 			      
			}
			else Toast.makeText(getApplicationContext(), "Sorry Network unavailable!",Toast.LENGTH_LONG).show();
	    break;	   
	   }
   }
   @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu1, menu);
		return true;
	}
   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
   	
   	boolean result=true;
   	switch(item.getItemId()){    
    	case R.id.feedback:
    		/* Spawn Activity 6 */
    		Intent i3 = new Intent(this,Activity6.class);
    		i3.putExtra("USERNAME", username);
    		startActivity(i3);  
           break;
    	case R.id.services:
    		Intent i4 = new Intent(this,Activity3.class);
    		i4.putExtra("USERNAME", username);
    		startActivity(i4);
           break;
       default:
    	       result=super.onOptionsItemSelected(item);
    	   }
   	return result;
   }
	/**
	 * Posts CITY, AREA, TIMESTAMP, USERNAME and LOG=yes to a shop endpoint, then turns the JSON
	 * array reply into the parallel lists and one marker per shop.
	 */
	public class AsyncHttpPost extends AsyncTask<String, String, String> {
    	@Override
		protected String doInBackground(String... params) {    		 
			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(params[0]);

				// Add your data
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();         
		         nameValuePairs.add(new BasicNameValuePair("CITY",city));
			     nameValuePairs.add(new BasicNameValuePair("AREA",area));
			     nameValuePairs.add(new BasicNameValuePair("TIMESTAMP",""+getTimestamp()));
			     nameValuePairs.add(new BasicNameValuePair("USERNAME",username));
			     nameValuePairs.add(new BasicNameValuePair("LOG","yes"));
		         
		         UrlEncodedFormEntity ent = new UrlEncodedFormEntity(nameValuePairs);
		         httpPost.setEntity(ent);
				/* Execute HTTP Post Request */
				HttpResponse httpResponse = httpClient.execute(httpPost);
				BufferedReader rd = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				StringBuffer response = new StringBuffer("");				
		        String line = "";
		        String NL = System.getProperty("line.separator");
		        while ((line = rd.readLine()) != null) {
		                response.append(line + NL);
		        }
		        rd.close();
				return response.toString();			
			} catch (Exception e) {
				dialog.dismiss();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {

			Log.v("MYAPP", "RESULT: " + result);			
			// Replies of four characters or fewer count as empty. For example, "[]" plus a
			// one-character separator has length 3 and gets the no-services toast.
			if (result != null && result.length() > 4) {
				try {
					int i=0;		

					JSONArray jArray = new JSONArray(result);
					if (jArray.length() == 0) {
						/* No Services found */
					} else {
						for (i = 0; i < jArray.length(); i++) {
							JSONObject jObject = jArray.getJSONObject(i);
							/*Converting each json data to STrings*/
	                        String id = jObject.getString("id");
	                        String acity = jObject.getString("city");
							String apuncture = jObject.getString("puncture");
							String atowing = jObject.getString("towing");
							String agarage = jObject.getString("garage");
							String atwo = jObject.getString("two");
							String athree = jObject.getString("three");
							String afour = jObject.getString("four");
							String aname = jObject.getString("name");
							String acname = jObject.getString("cname");
							String aphno = jObject.getString("phno");
							String apadd = jObject.getString("addr");
							String apin = jObject.getString("pincode");
							String aarea = jObject.getString("area");
							String aafrom = jObject.getString("afrom");
							String aato = jObject.getString("ato");
							String alandmark = jObject.getString("landmark");
							String aworktime = jObject.getString("worktime");
							String aholiday = jObject.getString("holiday");
							String alat = jObject.getString("lat");
							String alon = jObject.getString("lon");
    	                    String freeze = jObject.getString("freeze");
							// Only shops whose freeze field equals No are kept; any other value
							// leaves the shop out of every list and off the map.
							if (freeze.equals("No")) {						    	                 		 
							Log.v("MYAPP", "RESULT: "+id+" "+acity+" "+apuncture+" "
									+atowing+" "+agarage+" "+atwo+" "+athree+
									" "+afour+" "+aname+" "+acname+" "
									+aphno+" "+apadd+" "+apin+" "+aarea+" "+aafrom+" "+aato+" "+ alandmark+" "+aworktime+" "+aholiday+" "+alat+" "+alon);
							
	                 		//Saving into string list
    	                    shopIds.add(id);
	                 		ActivityMap1.this.acity.add(acity);
	                 		ActivityMap1.this.apuncture.add(apuncture);
	                 		ActivityMap1.this.atowing.add(atowing);
	                 		ActivityMap1.this.agarage.add(agarage);
	                 		ActivityMap1.this.atwo.add(atwo);
	                 		ActivityMap1.this.athree.add(athree);
	                 		ActivityMap1.this.afour.add(afour);
	                 		ActivityMap1.this.aname.add(aname);
	                 		ActivityMap1.this.acname.add(acname);
	                 		ActivityMap1.this.aphno.add(aphno);
	                 		shopAddresses.add(apadd);
	                 		ActivityMap1.this.apincode.add(apin);
	                 		ActivityMap1.this.aarea.add(aarea);
	                 		ActivityMap1.this.aafrom.add(aafrom);
	                 		ActivityMap1.this.aato.add(aato);
	                 		ActivityMap1.this.alandmark.add(alandmark);
	                 		ActivityMap1.this.aworktime.add(aworktime);
	                 		ActivityMap1.this.aholiday.add(aholiday);
	                 		ActivityMap1.this.alat.add(alat);
	                 		ActivityMap1.this.alon.add(alon);										
	    	                // A non-numeric lat or lon throws a NumberFormatException, which is
	    	                // caught below and ends the parsing loop.
	    	                LatLng latlon = new LatLng(Double.parseDouble(alat),Double.parseDouble(alon));
	    	                alatlon.add(latlon);  	                       
							}//freeze							
						}//for                        
						
						
			             // Runs after the parse loop, so markers are created only for the shops
			             // stored in the lists. Marker i is added at amarker index i.
			             for(i = 0; i < shopIds.size(); i++){
			                    String id = shopIds.get(i);
	                    	    String acity = ActivityMap1.this.acity.get(i);
	                    		String apuncture = ActivityMap1.this.apuncture.get(i);
	                    		String atowing = ActivityMap1.this.atowing.get(i);
	                    		String agarage = ActivityMap1.this.agarage.get(i);
	                    		String atwo = ActivityMap1.this.atwo.get(i);
	                    		String athree = ActivityMap1.this.athree.get(i);
	                    		String afour = ActivityMap1.this.afour.get(i);
	                    		String aname = ActivityMap1.this.aname.get(i);
	                    		String acname = ActivityMap1.this.acname.get(i);
	                    		String aphno = ActivityMap1.this.aphno.get(i);
	                    		String apadd = shopAddresses.get(i);
	                    		String apin = ActivityMap1.this.apincode.get(i);
	                    		String aarea = ActivityMap1.this.aarea.get(i);
	                    		String aafrom = ActivityMap1.this.aafrom.get(i);
	                    		String aato = ActivityMap1.this.aato.get(i);
	                    		String alandmark = ActivityMap1.this.alandmark.get(i);
	                    		String aworktime = ActivityMap1.this.aworktime.get(i);
	                    		String aholiday = ActivityMap1.this.aholiday.get(i);
	                    		String alat = ActivityMap1.this.alat.get(i);
	                    		String alon = ActivityMap1.this.alon.get(i);
	                    		
								Log.v("MYAPP",alatlon.get(i).latitude+" "+alatlon.get(i).longitude); 	                    		
								amarker.add(map.addMarker(new MarkerOptions()
						          .position(alatlon.get(i))
							      .title(i+""+shopIds.get(i)+": "+ActivityMap1.this.acname.get(i))
							      .snippet("Details")));
			             }
							// Centers on the user rather than on the shops, jumps to zoom 15, then
							// animates out to zoom 10 over 2000 ms.
							map.moveCamera(CameraUpdateFactory.newLatLngZoom(myLatLng, 15));
						    map.animateCamera(CameraUpdateFactory.zoomTo(10), 2000, null);

		           }//else
				} catch (JSONException | NumberFormatException e) {
					Log.v("MYAPP", "Error: " + e);		
					e.printStackTrace();	
				}
				// Runs whether parsing succeeded or threw, so the progress dialog never stays up
				// after a reply that was long enough to parse.
				dialog.dismiss();
			} else {
				Toast.makeText(getApplicationContext(), result == null ? "Sorry Network unavailable!" : "No Services found in the selected area...please select near by area.",Toast.LENGTH_LONG).show();
				dialog.dismiss();
			}
		}
	}
	
	/**
	 * Posts USERNAME to the cities endpoint, fills alcities from each object's cname field and
	 * opens the city chooser.
	 */
	public class AsyncHttpPost3 extends AsyncTask<String, String, String> {
    	@Override
		protected String doInBackground(String... params) {
			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(params[0]);

				// Add your data
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();         
			     nameValuePairs.add(new BasicNameValuePair("USERNAME",username));
		         
		         UrlEncodedFormEntity ent = new UrlEncodedFormEntity(nameValuePairs);
		         httpPost.setEntity(ent);
				/* Execute HTTP Post Request */
				HttpResponse httpResponse = httpClient.execute(httpPost);
				BufferedReader rd = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				StringBuffer response = new StringBuffer("");				
		        String line = "";
		        String NL = System.getProperty("line.separator");
		        while ((line = rd.readLine()) != null) {
		                response.append(line + NL);
		        }
		        rd.close();
				return response.toString();			
			} catch (Exception e) {
				dialog.dismiss();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {

			Log.v("MYAPP", "RESULT: " + result);			
			if (result != null && result.length() > 4) {
				try {	
					String acity="";
					// Cleared before parsing so a repeated request does not duplicate cities.
					alcities.clear();
					JSONArray jArray = new JSONArray(result);
					if (jArray.length() > 0) {
						for (int i = 0; i < jArray.length(); i++) {
							JSONObject jObject = jArray.getJSONObject(i);
							/*Converting each json data to STrings*/
                            acity = jObject.getString("cname");                            
                            alcities.add(acity);	
						}
					CharSequence[] array = alcities.toArray(new CharSequence[alcities.size()]);
					AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMap1.this);
					builder.setTitle("Select City").setItems(array,
							new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										tvCity.setText(alcities.get(which));
										city = alcities.get(which);
										// Unlike the tr_city chooser, this one leaves
										// city_selection at 0. On the first pass start is still 0,
										// so the first area is selected anyway.
										getAreas();
									}});

						AlertDialog dialog = builder.create();
						dialog.show();
						}else Toast.makeText(getApplicationContext(), "No cities found in server database!",Toast.LENGTH_LONG).show();
						// Refers to the progress dialog field, since the AlertDialog local only
						// exists inside the if block above.
						dialog.dismiss();
				} catch (JSONException e) {
					Toast.makeText(getApplicationContext(), "Unable to get cities! Please Restart App...",Toast.LENGTH_LONG).show();
					dialog.dismiss();
				}

			} else {
				Log.v("MYAPP", "ERROR: Unable to get city."+result);	
				Toast.makeText(getApplicationContext(), "Unable to get cities! Please Restart App...",Toast.LENGTH_LONG).show();
				dialog.dismiss();
			}
		}
	}
		
	/**
	 * Posts CITY, S=s1 and the current selection as SERVICE, then builds the distinct area list
	 * for the spinner and decides which area to select.
	 */
	public class AsyncHttpPost4 extends AsyncTask<String, String, String> {
    	@Override
		protected String doInBackground(String... params) {
			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(params[0]);

				// Add your data
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();         
				 nameValuePairs.add(new BasicNameValuePair("CITY",city));
			     nameValuePairs.add(new BasicNameValuePair("S","s1"));
			     nameValuePairs.add(new BasicNameValuePair("SERVICE",""+selection));
		         
		         UrlEncodedFormEntity ent = new UrlEncodedFormEntity(nameValuePairs);
		         httpPost.setEntity(ent);
				/* Execute HTTP Post Request */
				HttpResponse httpResponse = httpClient.execute(httpPost);
				BufferedReader rd = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				StringBuffer response = new StringBuffer("");				
		        String line = "";
		        String NL = System.getProperty("line.separator");
		        while ((line = rd.readLine()) != null) {
		                response.append(line + NL);
		        }
		        rd.close();
				return response.toString();			
			} catch (Exception e) {
				dialog.dismiss();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {

			Log.v("MYAPP", "RESULT: " + result+" "+(result != null ? result.length() : 0));
			
			if (result != null && result.length() > 4) {	
				boolean status=false;
				try{
					JSONArray arr = new JSONArray(result);
					for (int i = 0; i < arr.length(); i++) {
						JSONObject jObject = arr.getJSONObject(i);    	
						String area=jObject.getString("area");
						Log.v("MYAPP", "RESULT: "+area );								
						status = false;
						// A linear scan for duplicates. For example, replies A, B, A give alarea
						// [A, B].
						for (int k = 0; k < alarea.size(); k++) {	
							if (area.equals(alarea.get(k))) {
								status = true;
							}
						}
						if (status == false) {					
								alarea.add(area);
						}
					}
					for (int i = 0; i < alarea.size(); i++) { 
						Log.v("MYAPP", alarea.get(i)); 
					}
		    		// Setting a new adapter replaces the old area list; the selection chosen below
		    		// leads to onItemSelected and the shop request.
		    		CustomAdapter adapter = new CustomAdapter(ActivityMap1.this, android.R.layout.simple_spinner_item, alarea);
		    		spin1.setAdapter(adapter);
		    		
		        	Log.v("MYAPP", "Current Area "+area);
		        	// After the first load, and when no new city was just picked, this searches
		        	// the new list for the current area. A match selects that index and sets p to
		        	// 1; no match selects the first area and warns the user.
		        	if(start==1&&city_selection!=1){
		        		int p=0;		        
		        		for (int i = 0; i < alarea.size(); i++) {
		        			Log.v("MYAPP", alarea.get(i));
		        			if(area.length()==0||!area.equals(alarea.get(i))) p=0;
		        			else{
		        				p=1;
		        				spin1.setSelection(i);
		        				area=spin1.getItemAtPosition(0).toString();
		        				break;
		        			}		
		        		}
		        		if (p==0){
		        			Toast.makeText(getApplicationContext(), "No Services found in the selected area..switching to top first area.Please select near by area.",Toast.LENGTH_LONG).show();
		        			spin1.setSelection(0);	
		        			area=spin1.getItemAtPosition(0).toString();
		        		}
		        	}else{
		        		// Covers the first load and a fresh city choice. It marks the first load
		        		// as done, clears the city flag and starts at the first area.
		        		start=1;
		        		city_selection=0;
		        		spin1.setSelection(0);	
		        		area=spin1.getItemAtPosition(0).toString();
		        	}
				} catch (JSONException e) {
					Log.v("MYAPP", "Error: " + e);	
					// On a parse failure the spinner keeps its previous adapter, while getAreas
					// has already emptied the shop lists and alarea.
					Toast.makeText(getApplicationContext(), "Unable to get areas list or areas not found in database of your city!",Toast.LENGTH_LONG).show();
					dialog.dismiss();
				}
			}else {
				Log.v("MYAPP", "ERROR: Unable to get areas list."+result);	
				Toast.makeText(getApplicationContext(), "Unable to get areas list or areas not found in database of your city!",Toast.LENGTH_LONG).show();
				dialog.dismiss();
			}
		}
	}	
	
	/**
	 * Only logs ringing, off-hook and idle transitions, including the incoming number when
	 * ringing. It changes no state in the activity.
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
	            if(TelephonyManager.CALL_STATE_IDLE == state) {
	            	Log.i(LOG_TAG, "IDLE");
	            }
		}
	}
}
