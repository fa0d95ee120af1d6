// Stand-in for Google Maps' com.google.android.gms.maps.GoogleMap (a map renderer, not served for
// support-library fragments): it draws nothing and keeps the markers added and the camera position.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    final List<Marker> markers = new ArrayList<Marker>();
    LatLng cameraTarget;
    float cameraZoom;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** Removes every marker. */
    public void clear() {
        markers.clear();
    }

    public void moveCamera(CameraUpdate update) {
        // Only stored; Maps would also fire camera listeners.
        cameraTarget = update.target;
        cameraZoom = update.zoom;
    }
}
