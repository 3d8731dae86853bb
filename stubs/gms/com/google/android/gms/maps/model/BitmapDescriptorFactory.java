// Stand-in for the Maps BitmapDescriptorFactory (a map renderer that can't be had here).
package com.google.android.gms.maps.model;

public class BitmapDescriptorFactory {

	public static final float HUE_AZURE = 210.0f;

	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor(hue);
	}
}
