package com.cyvalor.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.ContactsContract;

import com.cyvalor.object.ResultObject;

import java.nio.charset.StandardCharsets;

/**
 * Shared helpers: text and URL cleaning, the connection check, dialogs, contacts and the
 * favourite flags kept in SharedPreferences.
 */
public class Functions {

	private static final String PREFS_FAVOURITES = "favourites";

	/**
	 * Trims the text; null stays null.
	 */
	public static String celanString(String text) {
		return text == null ? null : text.trim();
	}

	/**
	 * Trims the text and percent-encodes, as UTF-8, every character that may not stand in a URL
	 * (spaces, quotes, braces, non-ASCII). Characters a URL may hold, "%" among them, stay, so a
	 * whole URL or a part of one can be passed, and passing it twice changes nothing. Null gives
	 * null.
	 */
	public static String getSafeUrl(String url) {
		if (url == null)
			return null;
		StringBuilder safe = new StringBuilder();
		for (byte b : url.trim().getBytes(StandardCharsets.UTF_8)) {
			int c = b & 0xff;
			if (c <= 0x20 || c >= 0x7f || "\"<>\\^`{|}".indexOf(c) >= 0)
				safe.append(String.format("%%%02X", c));
			else
				safe.append((char) c);
		}
		return safe.toString();
	}

	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void showCustomDialog(Context context, String message) {
		new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	public static void showNoConnectionDialog(Context context) {
		new AlertDialog.Builder(context).setTitle("No Connection")
				.setMessage("No internet connection. Please check your connection and try again.")
				.setPositiveButton(android.R.string.ok, null).show();
	}

	/**
	 * Opens the phone's insert-contact screen filled with the centre's name, phone, email and
	 * address.
	 */
	public static void addContact(Context context, ResultObject item) {
		Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
		intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
		intent.putExtra(ContactsContract.Intents.Insert.NAME, item.getName());
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, item.getPhone());
		intent.putExtra(ContactsContract.Intents.Insert.EMAIL, item.getEmail());
		intent.putExtra(ContactsContract.Intents.Insert.POSTAL, item.getAddress());
		context.startActivity(intent);
	}

	/**
	 * The favourite flag stored for id, or "" when none is.
	 */
	public static String getFavourites(Context context, String id) {
		return favourites(context).getString(id, "");
	}

	public static void setFavourites(Context context, String id, String value) {
		favourites(context).edit().putString(id, value).commit();
	}

	private static SharedPreferences favourites(Context context) {
		return context.getSharedPreferences(PREFS_FAVOURITES, Context.MODE_PRIVATE);
	}
}
