/*
 * A plain holder that pairs a place name with its map position.
 */
package app.location;

import com.google.android.gms.maps.model.LatLng;

public final class PlaceItem {
    public String name;
    public LatLng position;
}
