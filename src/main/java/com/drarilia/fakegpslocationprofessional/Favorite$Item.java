package com.drarilia.fakegpslocationprofessional;

import com.google.android.gms.maps.model.LatLng;

class Favorite{

    /**
     * Non-static, so creating an Item requires an enclosing Favorite instance.
     */
    class Item{

        String name;
        LatLng position;

        public Item() {
        }
    }

}
