/*
 * Runs DatabaseHandler on Robolectric's application context through one round trip: add two
 * bookmarks, count them, read them all and one by id, update a phone, then delete by name.
 */
package com.cyvalor.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cyvalor.object.ResultObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

	/**
	 * Passes id 0; the test takes the real id from getAllItem afterwards. The last argument is the
	 * description that the test reads back.
	 */
	private static ResultObject centre(String name, String phone) {
		return new ResultObject(0, name, "1 Main Road", "Theravada", "", phone, "", "", "",
				"", "", "", "", "<p>Open daily</p>");
	}

	@Test
	public void addsGetsUpdatesAndDeletesBookmarks() {
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		db.addBookmark(centre("Lotus Pond", "123"));
		db.addBookmark(centre("Shah Alam", "456"));
		assertEquals(2, db.getBookmarkCount());

		List<ResultObject> all = db.getAllItem();
		// getAllItem keeps insertion order, so the second bookmark added is at index 1.
		assertEquals("Shah Alam", all.get(1).getName());
		ResultObject first = db.getBookmark(all.get(0).getId());
		assertEquals("Lotus Pond", first.getName());
		assertEquals("<p>Open daily</p>", first.getDescription());

		first.setPhone("789");
		// updateBookmark returns the number of rows changed, 1 here.
		assertEquals(1, db.updateBookmark(first));
		assertEquals("789", db.getBookmark(first.getId()).getPhone());

		// Deletion goes by name, not id; afterwards getBookmark for the removed id gives null.
		db.deleteBookmark("Lotus Pond");
		assertEquals(1, db.getBookmarkCount());
		assertNull(db.getBookmark(first.getId()));
		assertEquals("Shah Alam", db.getAllItem().get(0).getName());
	}
}
