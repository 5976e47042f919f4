// Stand-in for Google Maps' MarkerOptions: the title of a marker to add; position, snippet and icon are only drawn.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

	String title;

	public MarkerOptions position(LatLng position) {
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}
}
