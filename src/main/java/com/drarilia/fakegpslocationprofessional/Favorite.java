/*
 * Keeps the favorite places in a raw ArrayList of PlaceItem. find compares both coordinates with
 * exact double equality, and remove deletes the item that find returns.
 */
package com.drarilia.fakegpslocationprofessional;

import com.google.android.gms.maps.model.LatLng;

import app.location.PlaceItem;

import java.util.ArrayList;

/**
 * The favorite places: items holds the PlaceItems, newest first, and owner the activity that owns
 * them.
 */
public class Favorite{
    public MainActivity owner;
    public ArrayList items;

    /**
     * Non-static, so creating an Item requires an enclosing Favorite instance.
     */
    class Item{
        String name;
        LatLng position;
        public Item() {
        }
    }

    /** Returns the favorite at exactly this position, or null. */
    public PlaceItem find(LatLng position) {
        // Favorites that were never loaded behave as an empty list.
        if (items == null) return null;
        for (Object o : items) {
            PlaceItem item = (PlaceItem) o;
            // Exact == means 40.0 and 40.0000001 are different places. A position must be passed
            // back exactly as it was stored.
            if (item.position.latitude == position.latitude && item.position.longitude == position.longitude) return item;
        }
        return null;
    }

    /** Removes the favorite at exactly this position. */
    public void remove(LatLng position) {
        PlaceItem item = find(position);
        // When nothing matches, the list is left unchanged.
        if (item != null) items.remove(item);
    }
}
