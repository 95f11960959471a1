package com.drarilia.fakegpslocationprofessional;

import com.google.android.gms.maps.model.LatLng;

import app.location.PlaceItem;

import java.util.ArrayList;

/**
 * The favorite places: c holds the PlaceItems, newest first, and b the activity that owns them.
 */
public class Favorite{
    public Object b;
    public ArrayList c;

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
    public PlaceItem s(LatLng position) {
        if (c == null) return null;
        for (Object o : c) {
            PlaceItem item = (PlaceItem) o;
            if (item.position.latitude == position.latitude && item.position.longitude == position.longitude) return item;
        }
        return null;
    }

    /** Removes the favorite at exactly this position. */
    public void E(LatLng position) {
        PlaceItem item = s(position);
        if (item != null) c.remove(item);
    }
}
