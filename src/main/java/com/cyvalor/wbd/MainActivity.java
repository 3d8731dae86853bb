/*
 * Puts a SearchFragment into the content area when the activity is first created. It also adds a
 * single Bookmarks item, always shown in the action bar, that opens SearchListActivity in bookmark
 * mode.
 */
package com.cyvalor.wbd;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The launcher: the keyword search panel, with the bookmarks list in the action bar.
 */
public class MainActivity extends BaseFragmentActivity {

	private static final int MENU_BOOKMARK = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on a fresh start: after a recreation the fragment manager restores the existing
		// SearchFragment, so adding another here would stack a second panel.
		if (savedInstanceState == null)
			getFragmentManager().beginTransaction()
					.add(android.R.id.content, new SearchFragment()).commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_BOOKMARK, Menu.NONE, R.string.action_bookmark)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_BOOKMARK) {
			Intent i = new Intent(this, SearchListActivity.class);
			// SearchListActivity compares this extra with "bookmark" to show the saved list and
			// open BookmarkDetailActivity on a tap.
			i.putExtra("TAB", "bookmark");
			startActivity(i);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
