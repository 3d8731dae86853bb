/*
 * Lets the user build an advanced directory search from a keyword, two type toggles, a country, a
 * state and a tradition, then runs it over HTTP. Taps on the country and state rows each start a
 * background task that fetches a JSON list and then shows a pick dialog; the picks are stored as
 * ids in shared string fields. The search task fills placeholders in a URL template with those
 * fields, parses the JSON results into the list from getResultList(), and opens SearchListActivity
 * when that list is not empty. All three tasks share one progress dialog field and one JSONArray
 * field.
 */
package com.cyvalor.wbd;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalor.controller.Functions;
import com.cyvalor.json.ServicesHandler;
import com.cyvalor.object.BrowseObject;
import com.cyvalor.object.ResultObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class AdvanceSearchActivity extends BaseFragmentActivity{

	private EditText keywordtxt;
	private String keyword="";
	private Button clickSearch;

	private RelativeLayout countryLay, provinceLay,traditionLay;

	private ImageView organisation,meditation;

	private TextView country,province,tradition;

	/**
	 * Country and state start at "0" and tradition at an empty string, so a search with nothing
	 * picked sends country_id=0, province_id=0 and an empty tradition value.
	 */
	private String country_id="0",province_id="0",tradition_id="";
	/**
	 * Each task's onPreExecute replaces this reference with a new dialog, and its onPostExecute
	 * dismisses whichever dialog the field holds at that point.
	 */
	ProgressDialog pDialog;

	/**
	 * JSON keys read from each object in the search response; TAG_COUNTRY, TAG_PROVINCE and
	 * TAG_PROVINCE_ID are instead the names of the arrays in the list responses.
	 */
	private static final String TAG_RESULT = "result";
	private static final String TAG_NAME = "name";
	private static final String TAG_ADDRESS = "address";
	private static final String TAG_TRADITION = "tradition";
	private static final String TAG_AFFILIATION = "affiliation";
	private static final String TAG_PHONE = "phone";
	private static final String TAG_FAX = "fax";
	private static final String TAG_EMAIL = "email";
	private static final String TAG_WEB = "web";
	private static final String TAG_MAP = "map";
	private static final String TAG_CONTACT = "contact";
	private static final String TAG_CONTACTEMAIL = "contactemail";
	private static final String TAG_CONTACTPHONE = "contactphone";
	private static final String TAG_DESCRIPTION = "description";
	private static final String TAG_ID = "id";
	private static final String TAG_COUNTRY = "country_full";
	private static final String TAG_PROVINCE = "province_full";
	private static final String TAG_PROVINCE_ID="province";

	/**
	 * Written by all three background tasks, and only read within the same task's doInBackground.
	 */
	JSONArray results = null;

	/**
	 * Filled by the list tasks on a background thread and read by the pick dialogs on the UI
	 * thread, where the tapped index maps straight to an entry.
	 */
	private ArrayList<BrowseObject> countryList = new ArrayList<BrowseObject>();
	private ArrayList<BrowseObject> stateList = new ArrayList<BrowseObject>();
	private String url_country = "http://www.directory.example/wbd_test/search_list.php?mobile=1&mode=list&keyword=country_full";
	private String url_province_full="http://www.directory.example/wbd_test/search_list.php?mobile=1&mode=list&keyword=province_full";
	/**
	 * The chosen country id is appended to this URL, e.g. country_id "12" gives
	 * "...&keyword=province&id=12".
	 */
	private String url_province_id = "http://www.directory.example/wbd_test/search_list.php?mobile=1&mode=list&keyword=province&id=";

	private String url_full = "http://www.directory.example/wbd_test/search.php?mobile=1&keyword=keyword&type_id%5B%5D=type1&type_id%5B%5D=type2&country_id=country123&province_id=province123&tradition%5B%5D=theravada";



	/**
	 * In these templates "%5B%5D" is the percent-encoded "[]", so type_id[] can repeat. The tokens
	 * keyword123, country123, province123 and tradition123 are placeholders that GetFullResult
	 * replaces with literal text.
	 */
	String url_medtitation="http://www.directory.example/wbd_test/search.php?mobile=1&keyword=keyword123&type_id%5B%5D=2&country_id=country123&province_id=province123&tradition%5B%5D=tradition123";
	String url_organisation= "http://www.directory.example/wbd_test/search.php?mobile=1&keyword=keyword123&type_id%5B%5D=1&country_id=country123&province_id=province123&tradition%5B%5D=tradition123";
	String url_both_type="http://www.directory.example/wbd_test/search.php?mobile=1&keyword=keyword123&type_id%5B%5D=1&type_id%5B%5D=2&country_id=country123&province_id=province123&tradition%5B%5D=tradition123";

	String url_empty_type="http://www.directory.example/wbd_test/search.php?mobile=1&keyword=keyword123&type_id%5B%5D=1&type_id%5B%5D=2&country_id=country123&province_id=province123&tradition%5B%5D=tradition123";
	/**
	 * Set by the two image toggles and read in GetFullResult to choose between the templates with
	 * type 1, type 2 or both.
	 */
	private boolean organisationstatus=false,meditationstatus=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_advance_search);

		// Keeps the keyboard from opening when the screen appears, even though the keyword box is
		// on it.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(getString(R.string.action_advance_search));

		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int x = size.x;
		int y = size.y;

		keywordtxt= (EditText) findViewById(R.id.keywordtxt);
		clickSearch = (Button)findViewById(R.id.searchBtn);
		countryLay = (RelativeLayout)findViewById(R.id.countrylay); 
		provinceLay = (RelativeLayout)findViewById(R.id.provincelay); 
		traditionLay = (RelativeLayout)findViewById(R.id.traditionlay); 
		organisation =(ImageView)findViewById(R.id.organisation);
		meditation =(ImageView)findViewById(R.id.meditation);

		country = (TextView)findViewById(R.id.country);
		province = (TextView)findViewById(R.id.province);
		tradition = (TextView)findViewById(R.id.tradition);


		// Each tap flips the flag and swaps the image, so the image always shows the current state
		// of organisationstatus.
		organisation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(organisationstatus){
					organisation.setImageResource(R.drawable.organisations);
					organisationstatus=false;

				}
				else
				{
					organisation.setImageResource(R.drawable.organisations_selected);
					organisationstatus=true;
				}

			}
		});

		meditation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(meditationstatus){
					meditation.setImageResource(R.drawable.mt);
					meditationstatus=false;

				}
				else
				{
					meditation.setImageResource(R.drawable.mt_selected);
					meditationstatus=true;
				}

			}
		});


		// The online check runs before the task starts, so no request or progress dialog is
		// created while offline.
		countryLay.setOnClickListener(new View.OnClickListener() {

			@Override			public void onClick(View arg0) {
				if(Functions.isOnline(AdvanceSearchActivity.this)){
					new GetCountry().execute();
				}else{
					Functions.showNoConnectionDialog(AdvanceSearchActivity.this);
				}


			}
		});

		provinceLay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(Functions.isOnline(AdvanceSearchActivity.this)){
					new GetState().execute();
				}else{
					Functions.showNoConnectionDialog(AdvanceSearchActivity.this);
				}

			}
		});


		// The four traditions are a fixed local list, so no request is made. The label text itself
		// becomes tradition_id, which is substituted unchanged into the tradition parameter of the
		// search URL.
		traditionLay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				final List<String> listItems = new ArrayList<String>();
				listItems.add("Theravada");
				listItems.add("Mahayana");
				listItems.add("Vajrayana (Tibetan)");
				listItems.add("Non-sectarian/Mixed");

				CharSequence[] charSequenceItems = listItems.toArray(new CharSequence[listItems.size()]);
				AlertDialog.Builder builder = new AlertDialog.Builder(AdvanceSearchActivity.this);
				builder.setTitle("Select Region: ");
				builder.setItems(charSequenceItems, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int listItem) {
						tradition.setText(listItems.get(listItem));
						tradition_id = listItems.get(listItem);
					}
				});
				builder.show();

			}
		});

		clickSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The keyword is read at click time, so any edits made after an earlier search are
				// picked up. It is encoded here, as "&", "#" or "=" in it would break the query.
				keyword = Uri.encode(keywordtxt.getText().toString());

				// With the network up, GetFullResult reads keyword, both toggles and all three ids
				// when its doInBackground runs.
				if(Functions.isOnline(AdvanceSearchActivity.this)){
					new GetFullResult().execute();
				}
				else
				{
					Functions.showNoConnectionDialog(AdvanceSearchActivity.this);
				}



			}
		});


	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No items are added, so the options menu is empty; returning true still lets it be
		// displayed.
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The filter ids are set to empty strings after the default back handling; an empty
		// country_id makes GetState ask for the full province list.
		country_id="";
		province_id="";
		tradition_id="";
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) { 
		// The action bar's home button takes the same path as the back key; every item is reported
		// as handled.
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Fetches the country list, fills countryList on the background thread and then, on the UI
	 * thread, offers the names in a pick dialog.
	 */
	private class GetCountry extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog
			pDialog = new ProgressDialog(AdvanceSearchActivity.this);
			pDialog.setMessage("Please wait...");
			// The dialog can't be closed by the back key or an outside touch, so it stays until
			// onPostExecute dismisses it.
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Creating service handler class instance
			ServicesHandler sh = new ServicesHandler();
			// Making a request to url and getting response
			String jsonStr = sh.makeServiceCall(url_country,1);

			Log.d("Response: ", "> " + jsonStr);

			// A null response leaves countryList as it was, so the dialog that follows shows the
			// entries from an earlier fetch, if there were any.
			if (jsonStr != null) {
				try {
					JSONObject jsonObj = new JSONObject(jsonStr);
					results = jsonObj.getJSONArray(TAG_COUNTRY);	

					// The list is cleared only after the response has parsed and the array was
					// found, so a parse failure before this point also leaves the old entries in
					// place.
					if(countryList.size()>0){
						countryList.clear();
					}

					// Each entry needs both "id" and "name"; getString throws on a missing key,
					// which ends the loop and keeps the entries added so far.
					for (int i = 0; i < results.length(); i++) {
						JSONObject c = results.getJSONObject(i);
						String id = c.getString(TAG_ID);
						String name = c.getString(TAG_NAME);						

						BrowseObject resultObject = new BrowseObject();
						resultObject.setId(id);
						resultObject.setName(name);

						countryList.add(resultObject);
					}   		


				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				Log.e("ServiceHandler", "Couldn't get any data from the url");

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismissal happens before the list is checked, so the spinner goes away whether or
			// not a dialog follows.
			if (pDialog.isShowing())
				pDialog.dismiss();


			List<String> listItems = new ArrayList<String>();
			// With an empty list no dialog is shown and nothing tells the user.
			if (countryList.size() > 0) {							
				for (int i = 0; i < countryList.size(); i++) {
					listItems.add(countryList.get(i).getName());
				}
				CharSequence[] charSequenceItems = listItems.toArray(new CharSequence[listItems.size()]);
				AlertDialog.Builder builder = new AlertDialog.Builder(AdvanceSearchActivity.this);
				builder.setTitle("Select Country: ");
				builder.setItems(charSequenceItems, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int listItem) {
						country.setText(countryList.get(listItem).getName());
						country_id = countryList.get(listItem).getId();
						// A state picked before belongs to the country picked before.
						province.setText("State");
						province_id = "0";
					}
				});
				builder.show();
			}

		}

	}

	/**
	 * Fetches the states for the chosen country, or every state when country_id is empty, then
	 * offers them in a pick dialog.
	 */
	private class GetState extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog
			pDialog = new ProgressDialog(AdvanceSearchActivity.this);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Creating service handler class instance
			ServicesHandler sh = new ServicesHandler();
			String url_state_new;
			// country_id is "0" at start and set from a pick, so this branch is taken only after
			// onBackPressed has cleared it; otherwise the id is appended, e.g. "0" gives
			// "...&id=0".
			if(country_id.equalsIgnoreCase("")){
				url_state_new=url_province_full;
			}
			else
			{
				url_state_new = url_province_id+country_id;
			}
			// Making a request to url and getting response
			String jsonStr = sh.makeServiceCall(url_state_new,1);

			Log.d("Response: ", "> " + jsonStr);

			if (jsonStr != null) {
				try {
					JSONObject jsonObj = new JSONObject(jsonStr);
					// The array name must match the URL chosen above: "province_full" for the full
					// list and "province" for the list by country.
					if(country_id.equalsIgnoreCase("")){
						results = jsonObj.getJSONArray(TAG_PROVINCE);
					}
					else
					{
						results = jsonObj.getJSONArray(TAG_PROVINCE_ID);
					}

					if(stateList.size()>0){
						stateList.clear();
					} 

					for (int i = 0; i < results.length(); i++) {
						JSONObject c = results.getJSONObject(i);
						String id = c.getString(TAG_ID);
						String name = c.getString(TAG_NAME);						

						BrowseObject resultObject = new BrowseObject();
						resultObject.setId(id);
						resultObject.setName(name);

						stateList.add(resultObject);
					}   		


				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				Log.e("ServiceHandler", "Couldn't get any data from the url");

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (pDialog.isShowing())
				pDialog.dismiss();


			List<String> listItems = new ArrayList<String>();
			// As with countries, an empty list shows no dialog, and picking an entry sets only the
			// state name and id.
			if (stateList.size() > 0) {							
				for (int i = 0; i < stateList.size(); i++) {
					listItems.add(stateList.get(i).getName());
				}
				CharSequence[] charSequenceItems = listItems.toArray(new CharSequence[listItems.size()]);
				AlertDialog.Builder builder = new AlertDialog.Builder(AdvanceSearchActivity.this);
				builder.setTitle("Select State: ");
				builder.setItems(charSequenceItems, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int listItem) {
						province.setText(stateList.get(listItem).getName());
						province_id = stateList.get(listItem).getId();
					}
				});
				builder.show();
			}

		}

	}


	/**
	 * Runs the search, parses every result into the list from getResultList() and either opens the
	 * result screen or shows "No Result".
	 */
	private class GetFullResult extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog
			pDialog = new ProgressDialog(AdvanceSearchActivity.this);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Creating service handler class instance
			ServicesHandler sh = new ServicesHandler();



			String browse_url;
			// Example: organisation only, keyword "zen", country "12", nothing else picked gives
			// "...keyword=zen&type_id%5B%5D=1&country_id=12&province_id=0&tradition%5B%5D=".
			if(organisationstatus==true && meditationstatus==false)
			{
				browse_url = url_organisation;
				browse_url = browse_url.replace("keyword123", keyword);
				browse_url = browse_url.replace("country123", country_id);
				browse_url = browse_url.replace("province123", province_id);
				browse_url = browse_url.replace("tradition123", tradition_id);
			}
			else if(meditationstatus==true && organisationstatus==false)
			{
				browse_url = url_medtitation;
				browse_url = browse_url.replace("keyword123", keyword);
				browse_url = browse_url.replace("country123", country_id);
				browse_url = browse_url.replace("province123", province_id);
				browse_url = browse_url.replace("tradition123", tradition_id);
			}
			else if(meditationstatus==true && organisationstatus==true)
			{
				browse_url = url_both_type;
				browse_url = browse_url.replace("keyword123", keyword);
				browse_url = browse_url.replace("country123", country_id);
				browse_url = browse_url.replace("province123", province_id);
				browse_url = browse_url.replace("tradition123", tradition_id);
			}
			else
			{
				// With neither toggle set, the template with both types is used, so the request is
				// the same as with both selected.
				browse_url = url_both_type;
				browse_url = browse_url.replace("keyword123", keyword);
				browse_url = browse_url.replace("country123", country_id);
				browse_url = browse_url.replace("province123", province_id);
				browse_url = browse_url.replace("tradition123", tradition_id);
			}

			// Making a request to url and getting response
			String jsonStr = sh.makeServiceCall(browse_url,1);

			Log.d("Response: ", "> " + jsonStr);

			// Results go into the shared list from getResultList(), cleared first so that an
			// earlier search does not leak into this one, even when this one fails.
			if(getResultList().size()>0){
				getResultList().clear();
			}

			// After the clear above, a null response leaves the list empty, so onPostExecute shows
			// "No Result".
			if (jsonStr != null) {
				try {
					JSONObject jsonObj = new JSONObject(jsonStr);
					// A missing "result" array, or any object without one of the thirteen keys,
					// throws JSONException; the loop stops, keeping the results already added.
					results = jsonObj.getJSONArray(TAG_RESULT);	

					for (int i = 0; i < results.length(); i++) {
						JSONObject c = results.getJSONObject(i);

						String name = c.getString(TAG_NAME);
						String address = c.getString(TAG_ADDRESS);
						String tradition = c.getString(TAG_TRADITION);
						String affiliation = c.getString(TAG_AFFILIATION);
						String phone = c.getString(TAG_PHONE);
						String fax = c.getString(TAG_FAX);
						String email = c.getString(TAG_EMAIL);
						String web = c.getString(TAG_WEB);
						String map = c.getString(TAG_MAP);
						String contact = c.getString(TAG_CONTACT);
						String contactemail = c.getString(TAG_CONTACTEMAIL);
						String contactphone = c.getString(TAG_CONTACTPHONE);
						String description = c.getString(TAG_DESCRIPTION);

						ResultObject resultObject = new ResultObject();
						resultObject.setName(name);
						resultObject.setAddress(address);
						resultObject.setTradition(tradition);
						resultObject.setAffiliation(affiliation);
						resultObject.setPhone(phone);
						resultObject.setFax(fax);
						resultObject.setEmail(email);
						resultObject.setWeb(web);
						resultObject.setMap(map);
						resultObject.setContact(contact);
						resultObject.setContactemail(contactemail);
						resultObject.setContactphone(contactphone);
						resultObject.setDescription(description);

						getResultList().add(resultObject);
					}   		


				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				Log.e("ServiceHandler", "Couldn't get any data from the url");

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (pDialog.isShowing())
				pDialog.dismiss();

			// The decision rests only on whether the list has entries, which covers a failed
			// request, a parse error and a search with no matches.
			if(getResultList().size()>0 && getResultList()!=null){
				Intent i = new Intent(AdvanceSearchActivity.this, SearchListActivity.class);
				i.putExtra("TAB", "search");
				// The results are not put in the intent; only the "TAB" extra is passed, and the
				// results stay in the list from getResultList().
				startActivityForResult(i,1);
			}
			else
			{
				// Also shown when the request failed, so "No Result" cannot be told apart from a
				// network error on screen.
				Functions.showCustomDialog(AdvanceSearchActivity.this, "No Result");
			}


		}

	}

}
