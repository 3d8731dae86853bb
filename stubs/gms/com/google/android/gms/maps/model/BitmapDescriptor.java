// Stand-in for the Maps BitmapDescriptor (a map renderer that can't be had here): a marker's
// colour as a hue.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {

	final float hue;

	BitmapDescriptor(float hue) {
		this.hue = hue;
	}
}
