// Stand-in for the map library: a marker on the stand-in map.
package com.google.android.gms.maps.model;

public final class Marker {
    private LatLng position;
    private final boolean draggable;
    private final Runnable onChange;

    public Marker(MarkerOptions options, Runnable onChange) {
        this.position = options.position;
        this.draggable = options.draggable;
        this.onChange = onChange;
    }

    public LatLng getPosition() {
        return position;
    }

    /**
     * Accepts null here, unlike the library, which rejects a null position.
     */
    public void setPosition(LatLng position) {
        this.position = position;
        onChange.run();
    }

    public boolean isDraggable() {
        return draggable;
    }
}
