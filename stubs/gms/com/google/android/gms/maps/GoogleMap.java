// Stand-in for the Maps GoogleMap (a map renderer that can't be had here): keeps the markers, the
// camera, the gesture settings and the info-window listener that the app sets; draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private final UiSettings uiSettings = new UiSettings();
	private CameraUpdate camera;
	private OnInfoWindowClickListener infoWindowClickListener;

	public synchronized Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	/** The markers added so far; a map shows them. */
	public synchronized List<Marker> getMarkers() {
		return new ArrayList<Marker>(markers);
	}

	public void animateCamera(CameraUpdate update) {
		camera = update;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	/** What a tap on the marker's info window does on a device. */
	public void clickInfoWindow(Marker marker) {
		if (infoWindowClickListener != null)
			infoWindowClickListener.onInfoWindowClick(marker);
	}
}
