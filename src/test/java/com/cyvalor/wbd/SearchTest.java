/*
 * Exercises keyword and advanced search against the directory server. Each search starts with a
 * click, Await.task waits for any progress dialog to close, and results are read from the shared
 * result list in BaseFragmentActivity or from the intent the screen started. Failures are checked
 * through the latest alert dialog's message or title. Offline cases clear the shadow connectivity
 * manager's active network, and the outage case stops the server and restarts it in a finally
 * block so later tests still find it.
 */
package com.cyvalor.wbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvalor.object.ResultObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Keyword search, advanced search and the results list, against the directory stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Before
	public void directory() {
		Directory.up();
	}

	private static List<String> resultNames() {
		List<String> names = new ArrayList<String>();
		// Reads the static list that the last search filled, the one SearchListActivity shows for
		// TAB "search".
		for (ResultObject item : BaseFragmentActivity.getResultList())
			names.add(item.getName());
		return names;
	}

	static Intent keywordSearch(Activity main, String keyword) {
		((EditText) main.findViewById(R.id.keywordTxt)).setText(keyword);
		main.findViewById(R.id.search).performClick();
		// Waits only when the latest dialog is a progress dialog; a search rejected before any
		// request starts nothing, so the intent read next is null.
		Await.task();
		return shadowOf(main).getNextStartedActivity();
	}

	static ListView listView(Activity list) {
		// SearchListActivity sets its ListView as the whole content view, so it is the content
		// frame's first child.
		return (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static void goOffline(Context context) {
		// With no active network, Functions.isOnline reports false.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
	}

	@Test
	public void keywordSearchListsMatchesAndOpensDetail() {
		Activity main = Robolectric.setupActivity(MainActivity.class);
		Intent list = keywordSearch(main, "selangor");
		assertEquals("search", list.getStringExtra("TAB"));
		assertEquals(Arrays.asList("Lotus Pond Meditation Centre", "Shah Alam Buddhist Society"),
				resultNames());

		// Matching is not limited to names: a street and the "#5" of a suite number each find
		// their centre.
		keywordSearch(main, "George Street");
		assertEquals(Arrays.asList("Sydney Zen Meditation Centre"), resultNames());
		keywordSearch(main, "#5");
		assertEquals(Arrays.asList("Melbourne Dharma Association"), resultNames());

		keywordSearch(main, "melbourne");
		// Built from the first search's intent, yet it shows the latest results, because the list
		// is read from the shared field, not the intent.
		Activity results = Robolectric.buildActivity(SearchListActivity.class, list).setup().get();
		ListView listView = listView(results);
		assertEquals(1, listView.getCount());
		assertEquals("Melbourne Dharma Association", listView.getItemAtPosition(0));
		shadowOf(listView).performItemClick(0);
		Intent detail = shadowOf(results).getNextStartedActivity();
		assertEquals(SearchDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(0, detail.getIntExtra("index", -1));
	}

	@Test
	public void keywordSearchReportsEmptyKeywordNoMatchAndOffline() {
		Activity main = Robolectric.setupActivity(MainActivity.class);
		// A keyword of only spaces is rejected before any request, and no list is started.
		assertNull(keywordSearch(main, "  "));
		assertEquals("Please enter keyword search", Await.dialogMessage());

		assertNull(keywordSearch(main, "atlantis"));
		assertEquals("No result found.", Await.dialogMessage());

		goOffline(main);
		// Offline, the search stops at the No Connection dialog, checked here by its title.
		assertNull(keywordSearch(main, "selangor"));
		assertEquals("No Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	/** Opens a picker and returns its items. */
	private static List<CharSequence> picker(Activity activity, int layout) {
		// The picker's items come from a background load, so the wait sits between the click and
		// reading the dialog.
		activity.findViewById(layout).performClick();
		Await.task();
		return Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
	}

	private static void choose(int item) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	private static Activity advancedSearch() {
		Activity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.advanceSearch).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(AdvanceSearchActivity.class, intent).setup().get();
	}

	@Test
	public void advancedSearchFiltersByCountryStateTraditionAndType() {
		Activity advanced = advancedSearch();
		assertEquals(Arrays.asList("Malaysia", "Australia"), picker(advanced, R.id.countrylay));
		choose(1);
		assertEquals("Australia", ((TextView) advanced.findViewById(R.id.country)).getText());
		// Provinces follow the chosen country: Australia gives its two states.
		assertEquals(Arrays.asList("Victoria", "New South Wales"),
				picker(advanced, R.id.provincelay));
		choose(0);
		assertEquals(Arrays.asList("Theravada", "Mahayana", "Vajrayana (Tibetan)",
				"Non-sectarian/Mixed"), picker(advanced, R.id.traditionlay));
		choose(0);
		ImageView meditation = (ImageView) advanced.findViewById(R.id.meditation);
		meditation.performClick();
		// A tapped type button switches its image to the selected drawable.
		assertEquals(R.drawable.mt_selected, shadowOf(meditation.getDrawable()).getCreatedFromResId());

		advanced.findViewById(R.id.searchBtn).performClick();
		Await.task();
		Intent list = shadowOf(advanced).getNextStartedActivity();
		assertEquals(SearchListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(Arrays.asList("Geelong Insight Meditation"), resultNames());

		// another country drops the state picked for the last one
		picker(advanced, R.id.countrylay);
		choose(0);
		advanced.findViewById(R.id.searchBtn).performClick();
		Await.task();
		// Choosing Malaysia drops the Victoria pick, so the search finds the Malaysian match
		// instead of nothing.
		assertEquals(Arrays.asList("Lotus Pond Meditation Centre"), resultNames());

		// with the service down, the last results are not shown again
		Directory.down();
		try {
			advanced.findViewById(R.id.searchBtn).performClick();
			Await.task();
			// With the server stopped the screen reports "No Result" and does not list the
			// previous results again.
			assertEquals("No Result", Await.dialogMessage());
		} finally {
			// Restarted in finally so that later tests in the same process find the server.
			Directory.up();
		}
	}

	@Test
	public void advancedSearchBranches() {
		Activity advanced = advancedSearch();
		// no country picked: every province
		assertEquals(4, picker(advanced, R.id.provincelay).size());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		// a tradition with spaces and brackets still goes out; organisation alone finds none
		picker(advanced, R.id.traditionlay);
		// Item 2 is "Vajrayana (Tibetan)", whose spaces and brackets go into the request.
		choose(2);
		advanced.findViewById(R.id.organisation).performClick();
		advanced.findViewById(R.id.searchBtn).performClick();
		Await.task();
		// When nothing matches, no list screen is started.
		assertNull(shadowOf(advanced).getNextStartedActivity());
		assertEquals("No Result", Await.dialogMessage());

		// both types: the meditation centre of that tradition
		advanced.findViewById(R.id.meditation).performClick();
		advanced.findViewById(R.id.searchBtn).performClick();
		Await.task();
		assertEquals(Arrays.asList("Penang Hill Retreat"), resultNames());

		// and the keyword narrows it
		((EditText) advanced.findViewById(R.id.keywordtxt)).setText("#5");
		// Meditation is tapped again and the tradition is set to Non-sectarian/Mixed; together
		// with the keyword, this leaves only the Melbourne centre.
		advanced.findViewById(R.id.meditation).performClick();
		picker(advanced, R.id.traditionlay);
		choose(3);
		advanced.findViewById(R.id.searchBtn).performClick();
		Await.task();
		assertEquals(Arrays.asList("Melbourne Dharma Association"), resultNames());

		goOffline(advanced);
		// Offline, the dialog is up straight after the click, with no task to wait for.
		advanced.findViewById(R.id.searchBtn).performClick();
		assertEquals("No Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}
}
