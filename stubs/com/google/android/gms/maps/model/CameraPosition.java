// Stand-in for the map library: where the camera of the stand-in map looks.
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        // A null target is kept here, unlike the library, which rejects it.
        this.target = target;
        this.zoom = zoom;
    }
}
