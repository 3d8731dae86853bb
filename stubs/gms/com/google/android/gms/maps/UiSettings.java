// Stand-in for the Maps UiSettings (a map renderer that can't be had here): keeps the flags.
package com.google.android.gms.maps;

public class UiSettings {

	private boolean zoomGesturesEnabled = true;
	private boolean scrollGesturesEnabled = true;

	public void setZoomGesturesEnabled(boolean enabled) {
		zoomGesturesEnabled = enabled;
	}

	public void setScrollGesturesEnabled(boolean enabled) {
		scrollGesturesEnabled = enabled;
	}
}
