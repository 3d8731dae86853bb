// Stand-in for the Maps MapFragment (a map renderer that can't be had here): a framework fragment
// with a blank view that hands out one GoogleMap, on the main thread only, as the real map
// does; no tiles are drawn.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(getActivity());
	}

	public GoogleMap getMap() {
		if (Looper.myLooper() != Looper.getMainLooper())
			throw new IllegalStateException("Not on the main thread");
		return map;
	}
}
