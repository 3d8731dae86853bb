/*
 * Shows one bookmarked place, picked from BaseFragmentActivity's bookmark list by the "index"
 * extra, with its name, tradition, phone, web and address, and wires taps to call, browse, open
 * more information and add a contact. onCreate fills the views on the main thread and starts a
 * background thread for the map. That thread geocodes the address over HTTP into the static lat
 * and lng. Only when the lookup succeeds does initilizeMap post to the UI thread to centre the
 * map, add a marker, lock the gestures and make the info window open a geo: intent.
 */
package com.cyvalor.wbd;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalor.controller.Functions;
import com.cyvalor.object.ResultObject;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookmarkDetailActivity extends Activity {

	private RelativeLayout moreinfoLay, webLay, callLay;
	private TextView nametxt, traditiontxt, calltxt, webtxt, moreinfortxt1, moreinfortxt2, addresstxt;
	private WebView mapview;
	private ImageView addContact,addBookmark;

	/**
	 * Position in the bookmark list, taken from the intent extra; 0 when the extra is absent.
	 */
	private int index = 0;
	
	/**
	 * The entry on screen, read by the background thread and by the add-contact listener.
	 */
	ResultObject itemObject;

	/**
	 * Set on the UI thread inside initilizeMap; stays null until then, and also when the fragment
	 * has no map.
	 */
	private GoogleMap googleMap;

	/**
	 * Static, so shared by every instance. They are written by the geocode call and read by the
	 * marker and the info-window click. If a lookup fails they keep their last value, which starts
	 * at 0,0, and no marker is placed.
	 */
	static double lat = 0, lng = 0;
	/**
	 * Point and marker written when the map is set up.
	 */
	LatLng temPoint;
	Marker tempat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_detail);

		ActionBar actionBar = getActionBar();
		actionBar.setTitle(getString(R.string.action_detail));

		nametxt = (TextView) findViewById(R.id.nametxt);
		traditiontxt = (TextView) findViewById(R.id.traditiontxt);
		calltxt = (TextView) findViewById(R.id.calltxt);
		webtxt = (TextView) findViewById(R.id.webtxt);
		moreinfortxt1 = (TextView) findViewById(R.id.moreinfotxt1);
		moreinfortxt2 = (TextView) findViewById(R.id.moreinfotxt2);
		addresstxt = (TextView) findViewById(R.id.addresstxt);
		mapview = (WebView) findViewById(R.id.webView1);
		addContact = (ImageView) findViewById(R.id.addcontact);
		addBookmark = (ImageView) findViewById(R.id.addbookmark);
		callLay = (RelativeLayout) findViewById(R.id.callLay);
		webLay = (RelativeLayout) findViewById(R.id.webLay);
		moreinfoLay = (RelativeLayout) findViewById(R.id.moreinfoLay);

		index = getIntent().getIntExtra("index", 0);
		// With an empty list nothing is filled or wired, so the views keep their layout defaults.
		if(BaseFragmentActivity.getBookmarkResultList().size() > 0) {
			itemObject = BaseFragmentActivity.getBookmarkResultList().get(index);
			if (itemObject != null) {
				// Declared final so the anonymous listeners below can capture them.
				final String name 		= itemObject.getName().toString();
				final String tradition 	= itemObject.getTradition().toString();
				final String call 		= itemObject.getPhone().toString();
				final String web 		= itemObject.getWeb().toString();
				String moreinfo1 		= "More Information: ";
				String moreinfo2 		= "Fax, Email, News and Events";
				String address 			= itemObject.getAddress().toString();
				
				
				// Geocoding makes a blocking network request, so it runs off the main thread.
				// Android rejects network calls on the main thread; the map is set up on it.
				Thread thread = new Thread(new Runnable(){
				    @Override
				    public void run() {
				        try {
				            initilizeMap(itemObject);
				        } 
				        catch (Exception e) {
				            e.printStackTrace();
				        }
				    }
				});

				thread.start(); 

				callLay.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// ACTION_CALL dials straight away rather than opening the dialer; for
						// example "tel:5551234".
						Intent callIntent = new Intent(Intent.ACTION_CALL);
						callIntent.setData(Uri.parse("tel:" + call));
						startActivity(callIntent);
					}
				});
				webLay.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(web));
						startActivity(i);
					}
				});
				moreinfoLay.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent(BookmarkDetailActivity.this, WebViewActivity.class);
						i.putExtra("link", "");
						i.putExtra("index", 4);
						startActivity(i);
					}
				});

				nametxt.setText(name);
				traditiontxt.setText("Tradition: " + tradition);
				// An empty phone number hides the whole row, so its call listener can't be
				// reached; the same rule applies to the web row below.
				if (call.equalsIgnoreCase("")) {
					callLay.setVisibility(View.GONE);
				} else {
					calltxt.setText(call);
				}

				if (web.equalsIgnoreCase("")) {
					webLay.setVisibility(View.GONE);
				} else {
					webtxt.setText(web);
				}
				moreinfortxt1.setText(moreinfo1);
				moreinfortxt2.setText(moreinfo2);
				addresstxt.setText(address);

				addContact.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Functions.addContact(BookmarkDetailActivity.this, itemObject);
					}
				});
				
				// INVISIBLE keeps the icon's space in the layout, unlike GONE.
				addBookmark.setVisibility(View.INVISIBLE);

			}
		}
	}
	
	private void initilizeMap(final ResultObject resultObject) {
		// Runs on the background thread; when the lookup fails the map is left untouched and no
		// marker is added.
		if (!getLatLongFromGivenAddress(resultObject.getAddress()))
			return;

		// The GoogleMap is fetched and changed on the UI thread, as it requires. This runs only
		// after the geocode call has returned and set lat and lng.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MapFragment fm  = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
				googleMap = fm.getMap();
				// null where the map is not available
				if (googleMap == null)
					return;

				temPoint = new LatLng(lat, lng);

				// Zoom level 15 centres the camera closely on the geocoded point.
				CameraUpdate center = CameraUpdateFactory.newLatLngZoom(
						temPoint, 15);

				tempat = googleMap.addMarker(new MarkerOptions()
				.position(temPoint)
				.title(resultObject.getName().toString())
				.snippet(resultObject.getAddress().toString())
				.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));

				googleMap.animateCamera(center);
				// With zoom and scroll off, the view stays fixed on the marker; only the animated
				// camera move changes it.
				googleMap.getUiSettings().setZoomGesturesEnabled(false);
				googleMap.getUiSettings().setScrollGesturesEnabled(false);

				googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

					@Override
					public void onInfoWindowClick(Marker arg0) {
						
						// Built from the static fields when the window is tapped, so it uses the
						// latest lookup, e.g. "geo:12.5,-3.25".
						String uri = "geo:"+lat+","+lng;

						startActivity(new Intent(android.content.Intent.ACTION_VIEW, 
								Uri.parse(uri)));
					}
				});

			}
		});
	}

	/**
	 * Sets lat and lng to the point of the address; false when it can't be found.
	 */
	public static boolean getLatLongFromGivenAddress(String youraddress) {
		// Uri.encode percent-escapes the address, so a space becomes %20 and a comma becomes %2C.
		String uri = "http://maps.google.com/maps/api/geocode/json?address="
				+ Uri.encode(youraddress) + "&sensor=false";
		HttpGet httpGet = new HttpGet(Functions.getSafeUrl(uri));
		HttpClient client = new DefaultHttpClient();
		HttpResponse response;
		StringBuilder stringBuilder = new StringBuilder();

		try {
			// A caught network error is printed and leaves the builder empty, so the parse below
			// throws and the method returns false.
			response = client.execute(httpGet);
			HttpEntity entity = response.getEntity();
			InputStream stream = entity.getContent();
			int b;
			// Reads one byte at a time and turns each byte into one char.
			while ((b = stream.read()) != -1) {
				stringBuilder.append((char) b);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached after success and after either caught exception, releasing the client's
		// connections.
		client.getConnectionManager().shutdown();

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject = new JSONObject(stringBuilder.toString());

			// Walks results[0].geometry.location; an empty results array or a missing key throws
			// JSONException, which leads to false. lng is assigned before lat.
			lng = ((JSONArray) jsonObject.get("results")).getJSONObject(0)
					.getJSONObject("geometry").getJSONObject("location")
					.getDouble("lng");

			lat = ((JSONArray) jsonObject.get("results")).getJSONObject(0)
					.getJSONObject("geometry").getJSONObject("location")
					.getDouble("lat");
			
			Log.d("latitude", String.valueOf(lat));
			Log.d("longitude", String.valueOf(lng));
			return true;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    // Respond to the action bar's Up/Home button
	    case android.R.id.home:
	        onBackPressed();
	        break;
	    }
	    // Returns true for every item, including ones the switch does not handle.
	    return true;
	}
	 
}
