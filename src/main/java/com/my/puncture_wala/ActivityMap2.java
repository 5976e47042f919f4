/*
 * Shows nearby services on a map for a city and an area taken from the launching intent, with a
 * spinner of area names to switch between them. The device location moves a "My Location" marker
 * and sets an address string. A background POST sends city, area, timestamp and username, and the
 * JSON reply is filtered, stored in parallel lists and drawn as markers. Tapping a marker finds
 * its index in amarker and opens a dialog with that service's details and a call action. Picking
 * another area clears the map, re-adds the own marker and loads again, while a non-cancelable
 * progress dialog covers each load.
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

public class ActivityMap2 extends FragmentActivity implements
		GoogleMap.OnMarkerClickListener, LocationListener, View.OnClickListener,
		AdapterView.OnItemSelectedListener {

	private GoogleMap map;
	/**
	 * Holds the intent extras and is reused in onClick, so everything the activity was started
	 * with is also passed on to Activity6.
	 */
	private Bundle b;
	private String username, city, area, provider;
	private Button bf;
	private ProgressDialog dialog;

	private TelephonyManager mTM;
	private EndCallListener callListener;

	// for customize spinner
	private Spinner spin1;

	/**
	 * Both stay 0 until a fix arrives; ConvertPointToLocation reads these fields, not its own
	 * parameters.
	 */
	double lat = 0, lon = 0;
	private LocationManager locationManager;
	/**
	 * The device marker; it is reassigned in onItemSelected because map.clear takes the old one
	 * off the map.
	 */
	private Marker my;
	/**
	 * Last device position, (0,0) until a fix; the camera centres on it after services load.
	 */
	private LatLng l1;

	/**
	 * Text shown in the "My Location" dialog and in the snippet of the device marker.
	 */
	private String addr = "Unable to get address!";

	/**
	 * Parallel lists where one index describes one service. Only aid, acity, aname, acname, aphno,
	 * aaddr, aarea, aoffer, alat, alon, alatlon and amarker are filled in onPostExecute; the rest
	 * are cleared but stay empty.
	 */
	private ArrayList<String> aid = new ArrayList<String>();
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
	private ArrayList<String> aaddr = new ArrayList<String>();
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
	private ArrayList<LatLng> alatlon = new ArrayList<LatLng>();
	private ArrayList<Marker> amarker = new ArrayList<Marker>();
	/**
	 * Area names for the spinner, read from extras A0 up to A(SIZE-1).
	 */
	private ArrayList<String> alarea = new ArrayList<String>();

	/**
	 * pos holds the index of the last tapped service marker, read later by the call row's
	 * listener.
	 */
	private int pos = 0, start = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_map1);

		map = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map)).getMap();
		map.setOnMarkerClickListener(this);

		// for google map
		GooglePlayServicesUtil.getOpenSourceSoftwareLicenseInfo(this);

		b = new Bundle();
		// The bundle created above is replaced here, so the activity relies on being started with
		// extras holding CITY, AREA, USERNAME, SIZE, the A keys and SELECT.
		b = getIntent().getExtras();
		city = b.getString("CITY");
		area = b.getString("AREA");
		username = b.getString("USERNAME");

		Log.v("MYAPP", city + " " + area + " ");

		// For example SIZE 3 reads A0, A1 and A2 into alarea.
		int size = b.getInt("SIZE");
		for (int i = 0; i < size; i++)
			alarea.add(b.getString("A" + i));

		// customize spinner
		spin1 = (Spinner) findViewById(R.id.spin1);
		spin1.setOnItemSelectedListener(this);
		CustomAdapter na1 = new CustomAdapter(this,
				android.R.layout.simple_spinner_item, alarea);
		spin1.setAdapter(na1);
		// Setting the selection can make the spinner report it through onItemSelected, which
		// clears the map and starts a load of its own.
		spin1.setSelection(b.getInt("SELECT"));

		// for call message
		callListener = new EndCallListener();
		mTM = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Registered for call state changes; onDestroy unregisters it with LISTEN_NONE.
		mTM.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);

		// for activity6
		bf = (Button) findViewById(R.id.btn_feed);
		bf.setOnClickListener(this);

		dialog = new ProgressDialog(this);
		dialog.setMessage("Please wait while loading...");
		dialog.setIndeterminate(true);
		// Not cancelable, so the user waits until the response handler dismisses it.
		dialog.setCancelable(false);

		l1 = new LatLng(0, 0);
		// Placed at (0,0) before any fix so onLocationChanged can simply move it.
		my = map.addMarker(new MarkerOptions()
				.position(l1)
				.title("My Location")
				.snippet("Address: " + addr)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin)));

		// Get the location manager
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Define the criteria how to select the locatioin provider -> use
		// default
		Criteria criteria = new Criteria();
		// With enabledOnly set to false the chosen provider need not be enabled.
		provider = locationManager.getBestProvider(criteria, false);
		Location location = locationManager.getLastKnownLocation(provider);

		// Asks for updates at most every 400 ms or after 1 m of movement, delivered to
		// onLocationChanged.
		locationManager.requestLocationUpdates(provider, 400, 1, this);

		// Initialize the location fields
		if (location != null) {
			System.out.println("Provider " + provider + " has been selected.");
			// Sends the last known fix down the same path as live updates, so the marker and
			// address are set at once.
			onLocationChanged(location);
		} else {
			lat = 0;
			lon = 0;
			addr = "Unable to get address!";
		}

		if (connectionAvailable()) {
			dialog.show();
			AsyncHttpPost asyncHttpPost = new AsyncHttpPost();
			asyncHttpPost
					.execute("https://tyre-service.example/admin/php/service2.php");
		} else
			Toast.makeText(getApplicationContext(),
					"Unable to connect to Internet", Toast.LENGTH_LONG).show();

	}

	protected void onDestroy() {
		// Stops location and call-state callbacks so they do not keep arriving after the activity
		// is gone.
		locationManager.removeUpdates(this);
		mTM.listen(callListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	public boolean onMarkerClick(final Marker mk) {
		// The device marker is told apart by its title; service titles start with an index and an
		// id.
		if (mk.getTitle().toString().contains("My Location")) {
			final AlertDialog alertDialog = new AlertDialog.Builder(this)
					.create();
			alertDialog.setTitle("My Location");
			alertDialog.setMessage(addr);
			alertDialog.setIcon(R.drawable.icon);
			alertDialog.setButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

						}
					});
			alertDialog.show(); // Show it
		} else {
			// the markers were added in the order of the lists
			pos = amarker.indexOf(mk);
			// pos is stored in the field so the call row's listener, which runs later, reads the
			// tapped service.
			final Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.listitem2);
			dialog.setTitle("Car Accessory Dealer");

			TextView text1 = (TextView) dialog.findViewById(R.id.tv_sn2);
			text1.setText(aname.get(pos));

			TextView text2 = (TextView) dialog.findViewById(R.id.tv_a2);
			text2.setText(aaddr.get(pos));

			TextView text7 = (TextView) dialog.findViewById(R.id.tv_o2);
			text7.setText(aoffer.get(pos));

			TableRow tr_call = (TableRow) dialog.findViewById(R.id.tr_call);
			tr_call.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					// A "0" is put before the stored number; for example phno "12345" dials
					// "tel:012345", and ACTION_CALL places the call directly.
					Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
							+ "0" + aphno.get(pos)));
					startActivity(i);
					dialog.dismiss();
				}
			});

			dialog.show();
		}

		// Returning true consumes the click, so the map's default handling of a marker tap does
		// not run as well.
		return true;
	}

	// for google map
	public void onLocationChanged(Location location) {
	    lat = location.getLatitude();
		lon = location.getLongitude();
		// Must follow the two assignments above, because ConvertPointToLocation geocodes the lat
		// and lon fields.
		addr = ConvertPointToLocation(lat, lon);

		// The geocoder gives an empty string when it finds no address or throws an IOException.
		if (addr.length() == 0)
			addr = "Unable to get address.";

		l1 = new LatLng(lat, lon);
		my.setPosition(l1);
	}

	// for google
	private String ConvertPointToLocation(double latitude, double longitude) {
		String address = "";
		Geocoder geoCoder = new Geocoder(getBaseContext(), Locale.getDefault());

		try {
			// Asks for at most one address, built from the fields lat and lon.
			List<Address> addresses = geoCoder.getFromLocation(lat, lon, 1);

			if (addresses.size() > 0) {
				// The loop bound is inclusive, and each line gets a trailing space; lines "A" and
				// "B" give "A B ".
				for (int index = 0; index <= addresses.get(0)
						.getMaxAddressLineIndex(); index++)
					address += addresses.get(0).getAddressLine(index) + " ";
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return address;
	}

	// for google map
	@Override
	public void onProviderDisabled(String provider) {
	}

	// for google map
	@Override
	public void onProviderEnabled(String provider) {
	}

	// for google map
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/**
	 * Returns true if the mobile network is connected, and checks Wi-Fi only when it is not; no
	 * other network types are checked.
	 */
	private boolean connectionAvailable() {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED)
			haveConnectedMobile = true;

		if (!haveConnectedMobile) {
			ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED)
				haveConnectedWifi = true;
		}

		if (haveConnectedMobile || haveConnectedWifi)
			return true;
		else
			return false;
	}

	public void onClick(View v) {
		switch (v.getId()) {

		// Activity6
		case R.id.btn_feed:
			// USERNAME is put back into the shared bundle, and every extra in it goes on to
			// Activity6, which reads USERNAME.
			b.putString("USERNAME", username);
			Intent i3 = new Intent(this, Activity6.class);
			i3.putExtras(b);
			startActivity(i3);
			break;

		}
	}

	/**
	 * The pos parameter shadows the field pos, so the tapped-marker index is not changed here.
	 */
	public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3) {
		area = spin1.getItemAtPosition(pos).toString();
		
		// Removes every marker, the device one too, so it is re-added and my reassigned; amarker
		// keeps the removed markers until the next reply is parsed.
		map.clear();
		my = map.addMarker(new MarkerOptions()
				.position(l1)
				.title("My Location")
				.snippet("Address: " + addr)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin)));
		
		if (connectionAvailable()) {
			dialog.show();
			AsyncHttpPost asyncHttpPost = new AsyncHttpPost();
			asyncHttpPost
					.execute("https://tyre-service.example/admin/php/service2.php");
		} else
			Toast.makeText(getApplicationContext(),
					"Unable to connect to Internet", Toast.LENGTH_LONG).show();
		
	}

	public void onNothingSelected(AdapterView<?> arg0) {
		
	}

	/**
	 * Timestamp.toString gives "yyyy-mm-dd hh:mm:ss.fffffffff", which is the form sent as
	 * TIMESTAMP.
	 */
	private Timestamp getTimestamp() {
		Date today = new Date();
		Timestamp currentTimeStamp = new Timestamp(today.getTime());
		return currentTimeStamp;
	}

	/**
	 * doInBackground posts the form to params[0] and returns the reply body, or null on any
	 * exception. onPostExecute then parses it on the UI thread and closes the progress dialog.
	 */
	public class AsyncHttpPost extends AsyncTask<String, String, String> {

		protected String doInBackground(String... params) {
			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(params[0]);

				// Form fields use the current city and area, so a spinner change is reflected in
				// the next request.
				List<NameValuePair> postParameters = new ArrayList<NameValuePair>();

				postParameters.add(new BasicNameValuePair("CITY", city));
				postParameters.add(new BasicNameValuePair("AREA", area));
				postParameters.add(new BasicNameValuePair("TIMESTAMP",
						"" + getTimestamp()));
				postParameters.add(new BasicNameValuePair("USERNAME", username));
				postParameters.add(new BasicNameValuePair("LOG", "yes"));

				UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(
						postParameters);
				httpPost.setEntity(formEntity);
				HttpResponse response = httpClient.execute(httpPost);

				BufferedReader in = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent()));
				StringBuffer sb = new StringBuffer("");
				String line = "";
				// Each line is re-joined with the platform separator, so the body text ends with
				// one.
				String NL = System.getProperty("line.separator");
				while ((line = in.readLine()) != null) {
					sb.append(line + NL);
				}
				in.close();
				String result = sb.toString();
				return result;
			} catch (Exception e) {
				dialog.dismiss();
				// A null result makes onPostExecute show the connection toast.
				return null;
			}
		}

		protected void onPostExecute(String result) {
			Log.v("MYAPP", "RESULT: " + result);
			// Short bodies count as no services; "[]" plus a one-character line separator is 3
			// characters, below 4.
			if (result == null || result.length() < 4) {
				dialog.dismiss();
				Toast.makeText(getApplicationContext(), result == null ? "Unable to connect to Internet" : "No Services found in the selected area.", Toast.LENGTH_LONG).show();
			} else {
				try {
					JSONArray jArray = new JSONArray(result);

					// The lists are cleared only after the reply parses as a JSON array.
					aid.clear();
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
					aaddr.clear();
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

					// This count includes entries that the freeze check below drops.
					Toast.makeText(getApplicationContext(),
							"Total Records: " + jArray.length(),
							Toast.LENGTH_LONG).show();

					for (int i = 0; i < jArray.length(); i++) {
						JSONObject jObject = jArray.getJSONObject(i);
						String id = jObject.getString("id");
						String ct = jObject.getString("city");
						String name = jObject.getString("name");
						String cname = jObject.getString("cname");
						String phno = jObject.getString("phno");
						// These locals shadow the fields addr, lat and lon, so the device address
						// and position stay unchanged.
						String addr = jObject.getString("addr");

						String are = jObject.getString("area");

						String offer = jObject.getString("offer");
						String lat = jObject.getString("lat");
						String lon = jObject.getString("lon");
						String freeze = jObject.getString("freeze");
												
						// Only an exact, case-sensitive "No" is kept, so a list index can differ
						// from the index in the JSON array.
						if (freeze.equals("No")) {
							Log.v("MYAPP", "RESULT: " + id + " " + ct
									+ " " + name + " " + cname + " " + phno
									+ " " + addr + " "
									+ are + " " + offer + " " + lat + " "
									+ lon);
							aid.add(id);
							acity.add(ct);
							aname.add(name);
							acname.add(cname);
							aphno.add(phno);
							aaddr.add(addr);
							aarea.add(are);
							aoffer.add(offer);
							alat.add(lat);
							alon.add(lon);
							// A lat or lon that is not a number throws NumberFormatException,
							// which the catch below handles.
							double l1 = Double.parseDouble(lat);
							double l2 = Double.parseDouble(lon);
							LatLng ll = new LatLng(l1, l2);
							alatlon.add(ll);
						}
					}

					Log.v("MYAPP", aid.size() + "");
					// Markers are added in list order, so amarker index i matches index i in every
					// other filled list, which onMarkerClick relies on.
					for (int i = 0; i < aid.size(); i++) {
						String id = aid.get(i);
						String ct = acity.get(i);
						String name = aname.get(i);
						String cname = acname.get(i);
						String phno = aphno.get(i);
						String addr = aaddr.get(i);
						String are = aarea.get(i);
						String offer = aoffer.get(i);
						String lat = alat.get(i);
						String lon = alon.get(i);
						Log.v("MYAPP", alatlon.get(i).latitude + " " + alatlon.get(i).longitude);

						// The title joins index and id with no separator; i 2, id "15" and cname
						// "X" give "215: X".
						amarker.add(map.addMarker(new MarkerOptions()
								.position(alatlon.get(i))
								.title(i + aid.get(i) + ": "
										+ acname.get(i))
								.snippet("Details: ")
								));
					}

					// move the camera and zoom
					map.moveCamera(CameraUpdateFactory.newLatLngZoom(l1, 15));
					// Zoom in, animating the camera.
					map.animateCamera(CameraUpdateFactory.zoomTo(10), 2000,
							null);

					dialog.dismiss();
				} catch (JSONException | NumberFormatException e) {
					Log.v("MYAPP", "Error: " + e);
					e.printStackTrace();
					dialog.dismiss();
				}
			}// outer else
		}// main
	}// ashyncpost

	// for call message
	private class EndCallListener extends PhoneStateListener {
		private static final String LOG_TAG = "LOG_TAG";

		public void onCallStateChanged(int state, String incomingNumber) {
			if (TelephonyManager.CALL_STATE_RINGING == state) {
				Log.i(LOG_TAG, "RINGING, number: " + incomingNumber);
			}
			if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
				Log.i(LOG_TAG, "OFFHOOK");
			}
			if (TelephonyManager.CALL_STATE_IDLE == state) {
				Log.i(LOG_TAG, "IDLE");
			}

		}
	}

}
