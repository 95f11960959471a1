/*
 * Holds a map position with separate names for search and history.
 */
package app.location;

import com.google.android.gms.maps.model.LatLng;

/**
 * Place information.
 */
public final class PlaceInfo {
    public LatLng position; public String nameForSearchBar, nameForHistory;
}
