/*
 * Supplies a SearchView, built for the hosting activity, as the fragment's whole content.
 */
package com.cyvalor.wbd;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvalor.view.SearchView;

public class SearchFragment extends Fragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView;
		rootView = new SearchView(getActivity());
		return rootView;
	}

}
