/*
 * Drives the app end to end under Robolectric against the directory server that Directory.up
 * starts before each test. The main test searches, taps a result row and checks the detail
 * screen's fields, map marker, call, web, more-info, contact and bookmark actions, then the
 * bookmark list and its detail screen. Helpers chain list, row and detail screen by reading the
 * intent each activity started. Further tests cover fields hidden when empty and what
 * WebViewActivity loads and how it titles itself for an index.
 */
package com.cyvalor.wbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import com.cyvalor.controller.DatabaseHandler;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

/** The detail screens, their map, bookmarks and contacts, and the web page screen. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

	@Before
	public void directory() {
		// Starts the server once per process; later calls return at once, so it stays up across
		// tests.
		Directory.up();
	}

	/** Opens the list, taps a row and opens the screen that the tap starts. */
	private static Activity tapRow(Intent list, int row) throws ClassNotFoundException {
		Activity listActivity = Robolectric.buildActivity(SearchListActivity.class, list).setup().get();
		shadowOf(SearchTest.listView(listActivity)).performItemClick(row);
		Intent detail = shadowOf(listActivity).getNextStartedActivity();
		// The screen class comes from the started intent, so the same helper opens
		// SearchDetailActivity or BookmarkDetailActivity.
		Class<? extends Activity> screen = Class.forName(detail.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, detail).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	private static GoogleMap map(Activity activity) {
		return ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	private static void awaitMarker(Activity activity) {
		GoogleMap map = map(activity);
		// The marker only appears after the address has been placed, so this polls the main looper
		// until one exists, for up to ten seconds.
		Await.until(() -> !map.getMarkers().isEmpty());
		Marker marker = map.getMarkers().get(0);
		assertEquals(-37.8136, marker.getPosition().latitude, 1e-9);
		assertEquals(144.9631, marker.getPosition().longitude, 1e-9);
		assertEquals("Melbourne Dharma Association", marker.getTitle());
		// The info-window tap makes the screen start a map intent, which the callers read next.
		map.clickInfoWindow(marker);
	}

	@Test
	public void searchDetailBookmarkAndBookmarkDetail() throws Exception {
		Activity main = Robolectric.setupActivity(MainActivity.class);
		Activity detail = tapRow(SearchTest.keywordSearch(main, "melbourne"), 0);
		assertTrue(detail instanceof SearchDetailActivity);
		assertEquals("Melbourne Dharma Association", text(detail, R.id.nametxt));
		assertEquals("Tradition: Non-sectarian/Mixed", text(detail, R.id.traditiontxt));
		assertEquals("+61 3 9650 1111", text(detail, R.id.calltxt));
		assertEquals("http://melbournedharma.example", text(detail, R.id.webtxt));
		assertEquals("Suite #5, 45 Collins Street, Melbourne, Victoria, Australia", text(detail, R.id.addresstxt));

		awaitMarker(detail);
		// The search detail opens a maps URL with the coordinates, and the name in brackets with
		// spaces encoded as %20.
		assertEquals("http://maps.google.com/maps?q=-37.8136,144.9631(Melbourne%20Dharma%20Association)&iwloc=A&hl=es",
				shadowOf(detail).getNextStartedActivity().getDataString());
		Intent call = click(detail, R.id.callLay);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The dial URI keeps the phone text as shown, spaces included.
		assertEquals("tel:+61 3 9650 1111", call.getDataString());
		assertEquals("http://melbournedharma.example", click(detail, R.id.webLay).getDataString());
		Intent more = click(detail, R.id.moreinfoLay);
		assertEquals(WebViewActivity.class.getName(), more.getComponent().getClassName());
		assertEquals("<p>Talks and classes for all traditions.</p>", more.getStringExtra("link"));
		// The description HTML travels as "link" with index 4, which WebViewActivity titles
		// "Detail", as the last test checks.
		assertEquals(4, more.getIntExtra("index", -1));

		Intent contact = click(detail, R.id.addcontact);
		assertEquals(ContactsContract.Intents.Insert.ACTION, contact.getAction());
		assertEquals("Melbourne Dharma Association",
				contact.getStringExtra(ContactsContract.Intents.Insert.NAME));
		assertEquals("+61 3 9650 1111", contact.getStringExtra(ContactsContract.Intents.Insert.PHONE));
		assertEquals("office@melbournedharma.example",
				contact.getStringExtra(ContactsContract.Intents.Insert.EMAIL));

		// a second tap says the same and adds no second row
		for (int tap = 0; tap < 2; tap++) {
			detail.findViewById(R.id.addbookmark).performClick();
			assertEquals("You have bookmarked this address.", Await.dialogMessage());
		}
		// Each tap shows the same message, and a count of 1 shows that the second tap stored
		// nothing more.
		assertEquals(1, new DatabaseHandler(detail).getBookmarkCount());

		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		main.onOptionsItemSelected(menu.getItem(0));
		// Opening the bookmark list from the menu reloads it from the database, so row 0 is the
		// centre just saved.
		Activity bookmark = tapRow(shadowOf(main).getNextStartedActivity(), 0);
		assertTrue(bookmark instanceof BookmarkDetailActivity);
		assertEquals("Melbourne Dharma Association", text(bookmark, R.id.nametxt));
		assertEquals("+61 3 9650 1111", text(bookmark, R.id.calltxt));
		// On a saved centre the bookmark button stays in the layout but is invisible.
		assertEquals(View.INVISIBLE, bookmark.findViewById(R.id.addbookmark).getVisibility());
		assertEquals("Melbourne Dharma Association", click(bookmark, R.id.addcontact)
				.getStringExtra(ContactsContract.Intents.Insert.NAME));
		awaitMarker(bookmark);
		// The bookmark detail's info window opens a geo: URI instead of the maps URL.
		assertEquals("geo:-37.8136,144.9631", shadowOf(bookmark).getNextStartedActivity().getDataString());
	}

	@Test
	public void detailHidesEmptyPhoneWebAndDescription() throws Exception {
		Activity main = Robolectric.setupActivity(MainActivity.class);
		Intent list = SearchTest.keywordSearch(main, "malaysia");
		// For "malaysia", row 1 has no web address or description, and row 2 has no phone.
		Activity noWebNoDescription = tapRow(list, 1);
		assertEquals("Shah Alam Buddhist Society", text(noWebNoDescription, R.id.nametxt));
		assertEquals(View.VISIBLE, noWebNoDescription.findViewById(R.id.callLay).getVisibility());
		assertEquals(View.GONE, noWebNoDescription.findViewById(R.id.webLay).getVisibility());
		assertEquals(View.GONE, noWebNoDescription.findViewById(R.id.moreinfoLay).getVisibility());

		Activity noPhone = tapRow(list, 2);
		assertEquals("Penang Hill Retreat", text(noPhone, R.id.nametxt));
		assertEquals(View.GONE, noPhone.findViewById(R.id.callLay).getVisibility());
		assertEquals(View.VISIBLE, noPhone.findViewById(R.id.webLay).getVisibility());
		assertEquals(View.VISIBLE, noPhone.findViewById(R.id.moreinfoLay).getVisibility());

		// the geocoder can't place Shah Alam's address: no marker rather than one at another place
		Await.until(() -> !map(noPhone).getMarkers().isEmpty());
		// Waiting for Penang's marker gives the other screen's lookup time to run before its map
		// is checked empty.
		assertTrue(map(noWebNoDescription).getMarkers().isEmpty());
	}

	private static WebViewActivity webView(Intent intent) {
		return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
	}

	@Test
	public void webPageLoadsUrlLinkOrDefaultAndTitlesByIndex() {
		Intent intent = new Intent().putExtra("url", "http://lotuspond.example").putExtra("index", 0);
		WebViewActivity page = webView(intent);
		// A "url" extra is loaded as a page; index 0 titles the screen "About Us".
		assertEquals("http://lotuspond.example", shadowOf(page.webView1).getLastLoadedUrl());
		assertEquals("About Us", page.getActionBar().getTitle());

		page = webView(new Intent().putExtra("link", "<p>Retreats</p>").putExtra("index", 4));
		// A "link" extra is loaded as HTML data with a base URL, not as an address.
		assertTrue(shadowOf(page.webView1).getLastLoadDataWithBaseURL().data.contains("<p>Retreats</p>"));
		assertEquals("Detail", page.getActionBar().getTitle());

		page = webView(new Intent().putExtra("index", 3));
		// With neither extra the default page is loaded; index 3 titles the screen "Update".
		assertEquals("http://www.google.com", shadowOf(page.webView1).getLastLoadedUrl());
		assertEquals("Update", page.getActionBar().getTitle());
	}
}
