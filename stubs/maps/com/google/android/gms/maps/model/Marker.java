// Stand-in for Google Maps' Marker: a marker kept by the map stand-in, which draws nothing.
package com.google.android.gms.maps.model;

public final class Marker {

	private final String title;

	public Marker(MarkerOptions options) {
		title = options.title;
	}

	public String getTitle() {
		return title;
	}

	/** Where the marker is drawn: the stand-in draws nothing. */
	public void setPosition(LatLng position) {
	}
}
