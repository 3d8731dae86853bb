/*
 * Shows one search result taken by position from the activity's result list: its name, tradition,
 * phone, web link and address, plus an optional description. Each row is hidden when its text is
 * empty. Tapping a row starts a call, opens the web link, or shows the description in
 * WebViewActivity, and two icons add the entry to contacts or to bookmarks. A background thread
 * geocodes the address over HTTP into the static lat and lng fields, then posts to the UI thread
 * to place a marker on a fixed map.
 */
package com.cyvalor.wbd;

import android.app.ActionBar;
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

import com.cyvalor.controller.DatabaseHandler;
import com.cyvalor.controller.Functions;
import com.cyvalor.object.ResultObject;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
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

public class SearchDetailActivity extends BaseFragmentActivity {
	private TextView nametxt, traditiontxt, calltxt, webtxt, moreinfortxt1,
			moreinfortxt2, addresstxt;
	private WebView mapview;
	private RelativeLayout callLay, webLay, moreinfoLay;
	LatLng temPoint;
	private GoogleMap googleMap;
	Marker tempat;
	ResultObject itemObject;
	private ImageView addContact, addBookmark;
	private int index = 0;
	/**
	 * These static fields are shared by the geocoding call and the map callbacks. They are written
	 * on the background thread and read later on the UI thread, and they keep the last point found
	 * across instances of the activity.
	 */
	static double lat = 0.0, lng = 0.0;
	WebView locateBrowser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_detail);

		int status = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this);
		// When Play services are unavailable the error dialog is only shown and setup continues; a
		// failure to show the dialog is just logged.
		if (status != ConnectionResult.SUCCESS) {// Google Play Services are
			// not available
			try {
				GooglePlayServicesUtil.getErrorDialog(status, this, status)
						.show();
			} catch (Exception e) {
				Log.e("Error: GooglePlayServiceUtil: ", "" + e);
			}
		}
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
		// add contact and bookmark
		addContact = (ImageView) findViewById(R.id.addcontact);
		addBookmark = (ImageView) findViewById(R.id.addbookmark);

		// call web moreinfo lay
		callLay = (RelativeLayout) findViewById(R.id.callLay);
		webLay = (RelativeLayout) findViewById(R.id.webLay);
		moreinfoLay = (RelativeLayout) findViewById(R.id.moreinfoLay);

		locateBrowser = (WebView) findViewById(R.id.webView1);
		// The "index" extra picks the entry in getResultList() and defaults to 0; it must lie
		// within the list, since List.get throws otherwise.
		index = getIntent().getIntExtra("index", 0);
		if (getResultList().size() > 0) {
			itemObject = getResultList().get(index);
			if (itemObject != null) {
				final String name = itemObject.getName().toString();
				String tradition = itemObject.getTradition().toString();
				final String call = itemObject.getPhone().toString();
				final String web = itemObject.getWeb().toString();
				String address = itemObject.getAddress().toString();

				// Geocoding does blocking network I/O, so it runs off the main thread;
				// initilizeMap hands the map work back to the UI thread itself.
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							initilizeMap(itemObject);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				thread.start();
				// To call number
				callLay.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent callIntent = new Intent(Intent.ACTION_CALL);
						callIntent.setData(Uri.parse("tel:" + call));
						startActivity(callIntent);

					}
				});

				// To open web
				webLay.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(web));
						startActivity(i);
					}
				});

				// An empty description hides the more-info row. Otherwise the text is passed as
				// "link" with index 4, which WebViewActivity shows as HTML under the detail title.
				if ("".equalsIgnoreCase(itemObject.getDescription().toString())) {
					moreinfoLay.setVisibility(View.GONE);
				} else {
					moreinfoLay.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent i = new Intent(SearchDetailActivity.this,
									WebViewActivity.class);
							i.putExtra(
									"link",
									itemObject.getDescription()
											.toString());
							i.putExtra("index", 4);
							startActivity(i);
						}
					});

				}
				nametxt.setText(name);
				traditiontxt.setText("Tradition: " + tradition);
				// Empty phone or web strings hide their rows, so the call and web listeners set
				// above only fire when there is a value to use.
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
				addresstxt.setText(address);

				addContact.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Functions.addContact(SearchDetailActivity.this,
								itemObject);
					}
				});
				addBookmark.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The entry's name is the bookmark key, so results that share a name share
						// one favourites flag.
						String idd = itemObject.getName();
						DatabaseHandler db = new DatabaseHandler(
								SearchDetailActivity.this);
						// A flag of "1" means the entry is already bookmarked, and only the dialog
						// is shown. Otherwise the flag is set first and the object is then
						// inserted through DatabaseHandler.
						if (Functions.getFavourites(SearchDetailActivity.this,
								idd).equalsIgnoreCase("1"))
							Functions.showCustomDialog(
									SearchDetailActivity.this,
									"You have bookmarked this address.");
						else {

							Functions.setFavourites(SearchDetailActivity.this,
									idd, "1");

							Log.d("Reading: ", "Reading all contacts..");

							// Inserting bookmark
							Log.d("Insert: ", "Inserting ..");
							db.addBookmark(itemObject);
							Functions.showCustomDialog(
									SearchDetailActivity.this,
									"You have bookmarked this address.");

						}
						
					}
				});
			}
		}

	}
	/**
	 * Geocodes the address and shows it on the map with a marker.
	 * */
	private void initilizeMap(final ResultObject resultObject) {
		// find latlong; an address that can't be placed gets no marker
		if (!getLatLongFromGivenAddress(resultObject.getAddress()))
			return;
		// move camera
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Getting reference to the MapFragment of the layout
				MapFragment fm = (MapFragment) getFragmentManager().findFragmentById(
						R.id.map);

				// Getting GoogleMap object from the fragment, on the main thread as the map
				// requires; it is null where the map is not available
				googleMap = fm.getMap();
				if (googleMap == null)
					return;

				// The point comes from the static fields that getLatLongFromGivenAddress set just
				// before this runnable was posted.
				temPoint = new LatLng(lat, lng);

				// Zoom level 15 centres on the marker, and with zoom and scroll gestures turned
				// off below, the map stays on this point.
				CameraUpdate cameraUpdate = CameraUpdateFactory
						.newLatLngZoom(temPoint, 15);

				tempat = googleMap.addMarker(new MarkerOptions()
						.position(temPoint)
						.title(resultObject.getName().toString())
						.snippet(resultObject.getAddress().toString())
						.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));

				googleMap.animateCamera(cameraUpdate);
				googleMap.getUiSettings().setZoomGesturesEnabled(false);
				googleMap.getUiSettings().setScrollGesturesEnabled(false);
				googleMap.setOnInfoWindowClickListener(new OnInfoWindowClickListener() {
					
					@Override
					public void onInfoWindowClick(Marker arg0) {
						// Opens the same point on the maps site with the encoded name as its
						// label; for example, lat 51.5, lng -0.12 and name "St Mary" give
						// q=51.5,-0.12(St%20Mary).
						String urlAddress= "http://maps.google.com/maps?q="
								+ lat
								+ ","
								+ lng
								+ "("
								+ Uri.encode(resultObject.getName().toString())
								+ ")&iwloc=A&hl=es";
						Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
						    Uri.parse(urlAddress));
						startActivity(intent);
					}
				});

			}
		});

	}

	/**
	 * Sets lat and lng to the point of the address; false when it can't be found.
	 */
	public static boolean getLatLongFromGivenAddress(String youraddress) {

		// The address is URL-encoded into the geocoding query, and the whole URI goes through
		// Functions.getSafeUrl before the request is built.
		String uri = "http://maps.google.com/maps/api/geocode/json?address="
				+ Uri.encode(youraddress) + "&sensor=false";
		HttpGet httpGet = new HttpGet(Functions.getSafeUrl(uri));
		HttpClient client = new DefaultHttpClient();
		HttpResponse response;
		StringBuilder stringBuilder = new StringBuilder();

		try {
			// The body is read one byte at a time, and each byte is appended as one char. On a
			// protocol or I/O failure the stack trace is printed and whatever was read so far is
			// parsed below.
			response = client.execute(httpGet);
			HttpEntity entity = response.getEntity();
			InputStream stream = entity.getContent();
			int b;
			while ((b = stream.read()) != -1) {
				stringBuilder.append((char) b);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// This runs after both catch blocks, so the connection manager is shut down whether or not
		// the request succeeded.
		client.getConnectionManager().shutdown();

		JSONObject jsonObject = new JSONObject();
		try {
			// An empty or partial body, or an empty "results" array, throws JSONException here, so
			// the method returns false. Only the first result is used, and lng is taken before lat
			// from its geometry.location.
			jsonObject = new JSONObject(stringBuilder.toString());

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
		// The action bar's home button behaves like Back, and every item is reported as handled by
		// returning true.
		int id = item.getItemId();
		switch (id) {

		case android.R.id.home:
			onBackPressed();
			break;

		}
		return true;
	}

}
