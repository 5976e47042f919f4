// Stand-in for Google Maps' BitmapDescriptor: the image a marker is drawn with, which the stand-in doesn't draw.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	BitmapDescriptor() {
	}
}
