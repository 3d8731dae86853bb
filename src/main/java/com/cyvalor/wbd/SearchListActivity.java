/*
 * Builds a plain ListView of centre names from one of the two static lists in
 * BaseFragmentActivity. In bookmark mode it first reloads that list from the database. A tap
 * passes only the row position, which is an index into the list shown here, because the names are
 * built in the same order.
 */
package com.cyvalor.wbd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cyvalor.controller.DatabaseHandler;
import com.cyvalor.object.ResultObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the centres by name: the last search's results (TAB "search") or the saved bookmarks
 * (TAB "bookmark"). A tap opens the matching detail screen at that row's index.
 */
public class SearchListActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any TAB other than "bookmark", and a missing one, shows the last search's results.
		final boolean bookmarks = "bookmark".equals(getIntent().getStringExtra("TAB"));
		List<ResultObject> items = getResultList();
		if (bookmarks) {
			setTitle(R.string.action_bookmark);
			items = getBookmarkResultList();
			// Cleared and refilled on each creation so that the shared bookmark list matches the
			// database. Without the clear, each opening would append the rows again and shift the
			// indices.
			items.clear();
			items.addAll(new DatabaseHandler(this).getAllItem());
		}
		List<String> names = new ArrayList<String>();
		for (ResultObject item : items)
			names.add(item.getName());

		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(SearchListActivity.this,
						bookmarks ? BookmarkDetailActivity.class : SearchDetailActivity.class);
				i.putExtra("index", position);
				startActivity(i);
			}
		});
		setContentView(list);
	}
}
