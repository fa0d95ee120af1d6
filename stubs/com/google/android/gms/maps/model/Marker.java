// Stand-in for Google Maps' com.google.android.gms.maps.model.Marker: a marker the map keeps, with
// its position, title and whether its info window is shown.
package com.google.android.gms.maps.model;

public final class Marker {

    final LatLng position;
    final String title;
    boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        this.position = options.position;
        this.title = options.title;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }
}
