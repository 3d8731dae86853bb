/*
 * Checks that the launcher shows the keyword field and both search buttons. It also checks that
 * its one menu item, titled Bookmarks, starts SearchListActivity with TAB "bookmark".
 */
package com.cyvalor.wbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherShowsSearchPanelAndOpensBookmarks() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		assertNotNull(activity.findViewById(R.id.keywordTxt));
		assertNotNull(activity.findViewById(R.id.search));
		assertNotNull(activity.findViewById(R.id.advanceSearch));

		// RoboMenu collects what onCreateOptionsMenu adds, so the item can be handed back to
		// onOptionsItemSelected without an action bar.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		MenuItem bookmarks = menu.getItem(0);
		assertEquals("Bookmarks", bookmarks.getTitle().toString());
		activity.onOptionsItemSelected(bookmarks);
		// The shadow records the intent instead of launching the activity, so its target and
		// extras can be checked.
		Intent list = shadowOf(activity).getNextStartedActivity();
		assertEquals(SearchListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("bookmark", list.getStringExtra("TAB"));
	}
}
