/*
 * Applies an Address found for a LatLng to the MainActivity's place records. The current place at
 * that position takes the formatted address as its name and the address text is refreshed, and the
 * matching search history entry gets new search bar and history names.
 */
package app.dispatch;

import android.location.Address;

import app.location.LocationHistory;
import app.location.PlaceInfo;
import app.location.PlaceItem;
import com.google.android.gms.maps.model.LatLng;
import com.drarilia.fakegpslocationprofessional.Favorite;
import com.drarilia.fakegpslocationprofessional.MainActivity;
import java.util.ArrayList;

public final class MultiTaskRunnable implements Runnable {

    public final int kind;

    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The second argument lands in third and is read as the LatLng, while the third lands in
     * second and is read as the Address, so callers pass activity, position, address.
     */
    public MultiTaskRunnable(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.third = second;
        this.second = third;
    }

    @Override
    public final void run() {
        switch (kind) {
            default: {
                MainActivity activity = (MainActivity) first;
                LocationHistory currPlace = activity.currentPlace;
                LatLng latLng = (LatLng) third;
                Address addr = (Address) second;
                // A null Address leaves the current name as it was, but the address text is still
                // refreshed.
                if (currPlace != null && currPlace.isAt(latLng)) {
                    LocationHistory locHis = activity.currentPlace;
                    locHis.getClass();
                    if (addr != null) {
                        locHis.name = LocationHistory.formatAddress(addr);
                    }
                    activity.updateAddressText();
                }
                LocationHistory locHis2 = activity.searchHistory;
                locHis2.getClass();
                String addrString = LocationHistory.formatAddress(addr);
                // Positions match only on exact double equality of latitude and longitude, and the
                // loop returns at the first match, so later duplicates keep their old names.
                for (int i = 0; i < ((ArrayList) locHis2.entries).size(); ++i) {
                    PlaceInfo lh = (PlaceInfo) ((ArrayList) locHis2.entries).get(i);
                    if (latLng.latitude == lh.position.latitude && latLng.longitude == lh.position.longitude) {
                        String currAddr = lh.nameForSearchBar;
                        if (currAddr == null || currAddr.compareTo(addrString) != 0) {
                            lh.nameForSearchBar = addrString;
                        }
                        // A favorite at the same position supplies the history name; otherwise the
                        // formatted address is used for both names.
                        PlaceItem pi = ((Favorite) locHis2.name).find(latLng);
                        if (pi != null) {
                            lh.nameForHistory = pi.name;
                        } else {
                            lh.nameForHistory = addrString;
                        }
                        return;
                    }
                }
                return;
            }
        }
    }
}
