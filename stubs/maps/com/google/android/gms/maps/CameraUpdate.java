// Stand-in for Google Maps' CameraUpdate: a move of the camera, which the stand-in doesn't draw.
package com.google.android.gms.maps;

public final class CameraUpdate {

	CameraUpdate() {
	}
}
