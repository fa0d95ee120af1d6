// Stand-in for Google Maps' com.google.android.gms.maps.SupportMapFragment (not served for
// support-library fragments): a fragment with no view that hands its one GoogleMap stand-in to the
// callbacks, on the main thread after the call, as the real one does once its map is ready.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        // Any calling thread works here; Maps throws unless called on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
