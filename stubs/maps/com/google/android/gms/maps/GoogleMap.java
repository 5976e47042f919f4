// Stand-in for Google Maps' GoogleMap, a renderer that can't be had here. It draws nothing: it keeps the markers
// added to it, and tapMarker(marker) plays the part of a user's tap on a marker.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private OnMarkerClickListener markerClickListener;

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public void clear() {
		markers.clear();
	}

	public void moveCamera(CameraUpdate update) {
	}

	public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
		if (callback != null)
			callback.onFinish();
	}

	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(markers);
	}

	/** A tap on one of this map's markers: the click listener hears of it, as on a device. */
	public boolean tapMarker(Marker marker) {
		if (!markers.contains(marker) || markerClickListener == null)
			return false;
		return markerClickListener.onMarkerClick(marker);
	}
}
