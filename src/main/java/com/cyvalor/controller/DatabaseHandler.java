/*
 * Stores bookmarked search results in one SQLite table of fourteen columns, an integer id plus
 * thirteen text fields, and converts rows to and from ResultObject. The helper base class calls
 * onCreate to build the table the first time the database is opened. Raising the version makes
 * onUpgrade drop the table and rebuild it empty, so every stored bookmark is lost. Writes take
 * each field from the ResultObject getters. Reads rebuild objects by column position, so the
 * create statement, the query projection and the index reads must list columns in the same order.
 */
package com.cyvalor.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cyvalor.object.ResultObject;

import java.util.ArrayList;

public class DatabaseHandler extends SQLiteOpenHelper {

	// Database Version
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "bookmarkManager";

	// Items table name
	private static final String TABLE_BOOKMARK = "bookmark";

	// Items Table Columns names
	private static final String KEY_ID = "id";
	private static final String KEY_NAME = "name";
	private static final String KEY_ADDRESS = "address";
	private static final String KEY_TRADITION = "tradition";
	private static final String KEY_AFFILIATION = "affiliation";
	private static final String KEY_PHONE = "phone";
	private static final String KEY_FAX = "fax";
	private static final String KEY_EMAIL = "email";
	private static final String KEY_WEB = "web";
	private static final String KEY_MAP = "map";
	private static final String KEY_CONTACT = "contact";
	private static final String KEY_CONTACTEMAIL = "contactemail";
	private static final String KEY_CONTACTPHONE = "contactphone";
	private static final String KEY_DESCRIPTION = "description";

	public DatabaseHandler(Context context) {
		// No cursor factory is passed, so queries return the default cursor type; the database
		// file is named by DATABASE_NAME and versioned by DATABASE_VERSION.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		// INTEGER PRIMARY KEY makes id SQLite's rowid alias, so an insert that leaves id out gets
		// one assigned, for example 1 for the first row of an empty table.
		String CREATE_BOOKMARK_TABLE = "CREATE TABLE " + TABLE_BOOKMARK + " ("
				+ KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT,"
				+ KEY_ADDRESS + " TEXT," + KEY_TRADITION + " TEXT,"
				+ KEY_AFFILIATION + " TEXT," + KEY_PHONE + " TEXT," + KEY_FAX
				+ " TEXT," + KEY_EMAIL + " TEXT," + KEY_WEB + " TEXT,"
				+ KEY_MAP + " TEXT," + KEY_CONTACT + " TEXT,"
				+ KEY_CONTACTEMAIL + " TEXT," + KEY_CONTACTPHONE + " TEXT,"
				+ KEY_DESCRIPTION + " TEXT" + ")";

		Log.i("TAG DATABASE", CREATE_BOOKMARK_TABLE);

		// Runs once, when the database file is first created, or again after onUpgrade has dropped
		// the table.
		db.execSQL(CREATE_BOOKMARK_TABLE);
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_BOOKMARK);

		// Create tables again
		onCreate(db);
	}

	// add new Item
	public void addBookmark(ResultObject item) {
		SQLiteDatabase db = this.getWritableDatabase();

		// id is never put, so SQLite supplies a fresh one and any id already on the passed item is
		// ignored.
		ContentValues values = new ContentValues();
		// Each value is read through a getter, so what is stored is the Functions.celanString
		// result rather than the raw field.
		values.put(KEY_NAME, item.getName());
		values.put(KEY_ADDRESS, item.getAddress());
		values.put(KEY_TRADITION, item.getTradition());
		values.put(KEY_AFFILIATION, item.getAffiliation());
		values.put(KEY_PHONE, item.getPhone());
		values.put(KEY_FAX, item.getFax());
		values.put(KEY_EMAIL, item.getEmail());
		values.put(KEY_WEB, item.getWeb());
		values.put(KEY_MAP, item.getMap());
		values.put(KEY_CONTACT, item.getContact());
		values.put(KEY_CONTACTEMAIL, item.getContactemail());
		values.put(KEY_CONTACTPHONE, item.getContactphone());
		values.put(KEY_DESCRIPTION, item.getDescription());

		// Inserting Row
		db.insert(TABLE_BOOKMARK, null, values);
		// This closes the database the helper holds open; the next getWritableDatabase or
		// getReadableDatabase call opens it again.
		db.close(); // Closing database connection
	}

	// Getting single bookmark, or null when no row has this id
	ResultObject getBookmark(int id) {
		SQLiteDatabase db = this.getReadableDatabase();

		// The id is bound as text through the ? placeholder, and because id is the primary key at
		// most one row can match.
		Cursor cursor = db.query(TABLE_BOOKMARK, new String[] { KEY_ID,
				KEY_NAME, KEY_ADDRESS, KEY_TRADITION, KEY_AFFILIATION,
				KEY_PHONE, KEY_FAX, KEY_EMAIL, KEY_WEB, KEY_MAP, KEY_CONTACT,
				KEY_CONTACTEMAIL, KEY_CONTACTPHONE, KEY_DESCRIPTION }, KEY_ID
				+ "=?", new String[] { String.valueOf(id) }, null, null, null,
				null);
		// moveToFirst returns false when no row has this id: there is no bookmark to return.
		if (cursor != null && !cursor.moveToFirst()) {
			cursor.close();
			return null;
		}

		// Column 0 comes back as the id's decimal text and is parsed back to int; positions 1 to
		// 13 follow the projection order above, which matches the constructor's parameter order.
		ResultObject item = new ResultObject(Integer.parseInt(cursor
				.getString(0)), cursor.getString(1), cursor.getString(2),
				cursor.getString(3), cursor.getString(4), cursor.getString(5),
				cursor.getString(6), cursor.getString(7), cursor.getString(8),
				cursor.getString(9), cursor.getString(10),
				cursor.getString(11), cursor.getString(12),
				cursor.getString(13));
		cursor.close();

		return item;
	}

	/**
	 * Returns an empty list, never null, when the table has no rows.
	 */
	public ArrayList<ResultObject> getAllItem() {
		ArrayList<ResultObject> itemList = new ArrayList<ResultObject>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_BOOKMARK;

		SQLiteDatabase db = this.getWritableDatabase();
		// SELECT * returns columns in table order, which is why the fixed indexes below line up
		// with the create statement.
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				ResultObject item = new ResultObject();
				// As in getBookmark, the integer id is read as text and parsed, for example "7"
				// becomes 7.
				item.setId(Integer.parseInt(cursor.getString(0)));
				// Setters keep the raw column text; Functions.celanString is applied only when a
				// getter is called.
				item.setName(cursor.getString(1));
				item.setAddress(cursor.getString(2));
				item.setTradition(cursor.getString(3));
				item.setAffiliation(cursor.getString(4));
				item.setPhone(cursor.getString(5));
				item.setFax(cursor.getString(6));
				item.setEmail(cursor.getString(7));
				item.setWeb(cursor.getString(8));
				item.setMap(cursor.getString(9));
				item.setContact(cursor.getString(10));
				item.setContactemail(cursor.getString(11));
				item.setContactphone(cursor.getString(12));
				item.setDescription(cursor.getString(13));
				// Adding item to list
				itemList.add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();

		// return item list
		return itemList;
	}

	// Updating item
	public int updateBookmark(ResultObject item) {
		// Returns the row count from db.update: 1 when a row has the item's id and 0 when none
		// does, since id is unique.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		// id is written with the same value the where clause matches on, so the row keeps its key
		// while every text column is replaced by the item's current getter value.
		values.put(KEY_ID, item.getId());
		values.put(KEY_NAME, item.getName());
		values.put(KEY_ADDRESS, item.getAddress());
		values.put(KEY_TRADITION, item.getTradition());
		values.put(KEY_AFFILIATION, item.getAffiliation());
		values.put(KEY_PHONE, item.getPhone());
		values.put(KEY_FAX, item.getFax());
		values.put(KEY_EMAIL, item.getEmail());
		values.put(KEY_WEB, item.getWeb());
		values.put(KEY_MAP, item.getMap());
		values.put(KEY_CONTACT, item.getContact());
		values.put(KEY_CONTACTEMAIL, item.getContactemail());
		values.put(KEY_CONTACTPHONE, item.getContactphone());
		values.put(KEY_DESCRIPTION, item.getDescription());

		// updating row
		return db.update(TABLE_BOOKMARK, values, KEY_ID + " = ?",
				new String[] { String.valueOf(item.getId()) });
	}

	// Deleting item
	public void deleteBookmark(String name) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Matches on the name column, not id, so every bookmark sharing that name is removed.
		db.delete(TABLE_BOOKMARK, KEY_NAME + " = ?",
				new String[] { String.valueOf(name) });
		db.close();
	}

	public int getBookmarkCount() {
		// Counts by running a full select and reading the cursor's row count, for example 3 for a
		// table holding three bookmarks.
		String countQuery = "SELECT  * FROM " + TABLE_BOOKMARK;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
		cursor.close();

		// return count
		return count;
	}

};
