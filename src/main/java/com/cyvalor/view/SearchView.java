/*
 * A search screen view in which the user types a keyword and taps search; it builds a request URL,
 * fetches JSON in the background and fills the shared list that BaseFragmentActivity.getResultList
 * returns. The click handler checks the keyword and connectivity, stores the URL in new_url_search
 * and starts GetSearchResult. That task shows a blocking progress dialog and turns each entry of
 * the result array into a ResultObject. Back on the UI thread it opens SearchListActivity when the
 * list has entries, or shows a no-result dialog. The advance search button only opens
 * AdvanceSearchActivity.
 */
package com.cyvalor.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.cyvalor.controller.Functions;
import com.cyvalor.json.ServicesHandler;
import com.cyvalor.object.ResultObject;
import com.cyvalor.wbd.AdvanceSearchActivity;
import com.cyvalor.wbd.BaseFragmentActivity;
import com.cyvalor.wbd.R;
import com.cyvalor.wbd.SearchListActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchView extends FrameLayout {

	private Context context;

	// URL to get the search results JSON
	private String new_url_search = "";

	// JSON Node names
	private static final String TAG_RESULT = "result";
	/**
	 * Every one of these keys must be present in each result entry, since JSONObject.getString
	 * throws JSONException when a key is missing.
	 */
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

	// results JSONArray
	JSONArray results = null;

	// Progress Dialog
	ProgressDialog pDialog;

	private Button advanceSearchBtn;
	private Button searchBtn;
	private EditText keywordTxt;
	private RelativeLayout relativeL;

	/**
	 * The context is kept to start activities and show dialogs; it must be a FragmentActivity,
	 * because onPostExecute casts it to one.
	 */
	public SearchView(Context context) {
		super(context);
		this.context = context;
		initialize(context);
	}

	private void initialize(final Context context) {
		LayoutInflater.from(context)
				.inflate(R.layout.fragment_search, this, true);
		keywordTxt = (EditText) findViewById(R.id.keywordTxt);
		searchBtn = (Button) findViewById(R.id.search);
		advanceSearchBtn = (Button) findViewById(R.id.advanceSearch);
		relativeL = (RelativeLayout) findViewById(R.id.relativeL);
		

		advanceSearchBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, AdvanceSearchActivity.class);
				context.startActivity(i);
			}
		});

		searchBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Functions.celanString may return null, which the check below treats the same as
				// an empty keyword.
				String keywordsrch = Functions.celanString(keywordTxt.getText()
						.toString());
				if (keywordsrch == null
						|| keywordsrch.equalsIgnoreCase("")) {
					Functions.showCustomDialog(context,
							"Please enter keyword search");
				} else {
					// the placeholder keyword in the URL is swapped for the user's keyword, encoded
					new_url_search = "http://search.example/wbd_test/search.php?mobile=1&keyword=malaysia"
							.replace("malaysia", Uri.encode(keywordsrch));
					if(Functions.isOnline(context))
					{
						// Clearing before the task starts means a search that returns nothing or
						// fails ends in the no-result dialog instead of showing an earlier
						// search's results.
						if(BaseFragmentActivity.getResultList()!= null)
							BaseFragmentActivity.getResultList().clear();
						// A new task is built on each tap, since an AsyncTask instance can be
						// executed only once.
						new GetSearchResult().execute();
					}
					else
					{
						Functions.showNoConnectionDialog(context);
					}
				}
			}
		});

	}

	/**
	 * Async task class to get json by making HTTP call
	 * */
	private class GetSearchResult extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog
			pDialog = new ProgressDialog(context);
			pDialog.setMessage("Please wait...");
			// Not cancelable, so the dialog stays up and blocks input until onPostExecute
			// dismisses it.
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Creating service handler class instance
			ServicesHandler sh = new ServicesHandler();

			// Making a request to url and getting response
			String jsonStr = sh.makeServiceCall(new_url_search, 1);

			Log.d("Response: ", "> " + jsonStr);

			// A null response skips parsing, leaving the list as the click handler cleared it.
			if (jsonStr != null) {
				try {
					JSONObject jsonObj = new JSONObject(jsonStr);

					// Getting JSON Array node
					results = jsonObj.getJSONArray(TAG_RESULT);

					// Cleared again here so results replace the list instead of being appended to
					// it, even if something filled it after the click handler's clear.
					if(BaseFragmentActivity.getResultList().size() > 0)
					{
						BaseFragmentActivity.getResultList().clear();
					}
					// looping through all results
					for (int i = 0; i < results.length(); i++) {
						// For example, a result array of three objects yields three ResultObjects
						// added in array order, each with id left at 0.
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

						// The list is written from this background thread and read by
						// onPostExecute only after this method returns.
						BaseFragmentActivity.getResultList().add(resultObject);

					}

				} catch (JSONException e) {
					// A parse error ends the loop early; entries added before it stay in the list,
					// and onPostExecute still runs with whatever was collected.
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
			// Dismiss the progress dialog
			if (pDialog.isShowing())
				pDialog.dismiss();

			// Any parsed entry opens the list screen; zero results, a null response or a parse
			// failure before the first entry all end in the no-result dialog.
			if(BaseFragmentActivity.getResultList().size() > 0 && BaseFragmentActivity.getResultList() != null)
			{
				Intent i = new Intent(context, SearchListActivity.class);
				// The activity is started for a result with request code 1, and the TAB extra
				// tells it the list came from a search.
				i.putExtra("TAB", "search");
				((FragmentActivity) context).startActivityForResult(i, 1);
			}
			else
			{
				Functions.showCustomDialog(context, "No result found.");
			}
			
		}

	}
}
