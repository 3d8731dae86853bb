package com.cyvalor.wbd;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;

import com.cyvalor.object.ResultObject;

import java.util.ArrayList;

/**
 * Base of the app's screens. Holds the lists shared between them: the last search's results and
 * the saved bookmarks.
 */
public class BaseFragmentActivity extends FragmentActivity {

	private static final ArrayList<ResultObject> resultList = new ArrayList<ResultObject>();
	private static final ArrayList<ResultObject> bookmarkResultList = new ArrayList<ResultObject>();

	public static ArrayList<ResultObject> getResultList() {
		return resultList;
	}

	public static ArrayList<ResultObject> getBookmarkResultList() {
		return bookmarkResultList;
	}

	/**
	 * The layouts' fragments (the map) are framework fragments: the framework inflates them,
	 * not the support library.
	 */
	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		if ("fragment".equals(name))
			return null;
		return super.onCreateView(name, context, attrs);
	}
}
