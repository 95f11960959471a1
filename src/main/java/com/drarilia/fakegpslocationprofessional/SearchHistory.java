/*
 * Defines a search history entry holding two display names and a map position, with fields
 * assigned directly.
 */
package com.drarilia.fakegpslocationprofessional;

import com.google.android.gms.maps.model.LatLng;

class SearchHistory
{
    class Item
    {
        String nameForSearchBar;
        String nameForHistory;
        LatLng position;

        public Item()
        {
        }
    }
}
