/*
 * Serves two roles through untyped fields. As the search history, entries holds an ArrayList of
 * PlaceInfo, newest first. As a single place, position holds a LatLng, name a search-bar string
 * and entries an optional display string. addToHistory copies a place instance into the history
 * list, setAddress renames a stored entry, and formatAddress joins Address lines.
 */
package app.location;

import android.location.Address;

import com.google.android.gms.maps.model.LatLng;
import com.drarilia.fakegpslocationprofessional.FakeGpsPROService;

import java.io.Serializable;
import java.util.ArrayList;

public final class LocationHistory {
    public static final StringBuilder formatBuffer = new StringBuilder();
    public Object position;
    public Object name;
    public Serializable entries;

    public static String formatAddress(Address address) {
        StringBuilder buffer = formatBuffer;
        buffer.setLength(0);
        int maxAddressLineIndex = address.getMaxAddressLineIndex();
        int i = 0;
        while (true) {
            if (i >= maxAddressLineIndex + 1) {
                return buffer.toString();
            }
            buffer.append(address.getAddressLine(i));
            String suffix = ", ";
            if (i == maxAddressLineIndex) {
                suffix = "";
            }
            buffer.append(suffix);
            ++i;
        }
    }

    public void addToHistory(LocationHistory searchQuery) {
        // An existing entry for the same position is moved to the top
        for (int i = 0; i < ((ArrayList) this.entries).size(); i++) {
            // A position matches only on exact double equality of both coordinates, and only the
            // first match is removed.
            if (((LatLng) ((PlaceInfo) ((ArrayList) this.entries).get(i)).position).latitude == ((LatLng) searchQuery.position).latitude && ((LatLng) ((PlaceInfo) ((ArrayList) this.entries).get(i)).position).longitude == ((LatLng) searchQuery.position).longitude) {
                ((ArrayList) this.entries).remove(i);
                break;
            }
        }
        // Trims the list to 15 before inserting, so it holds at most 16 entries afterwards.
        while (((ArrayList) this.entries).size() > 15) {
            ((ArrayList) this.entries).remove(((ArrayList) this.entries).size() - 1);
        }
        PlaceInfo info = new PlaceInfo();
        info.position = (LatLng) searchQuery.position;
        // nameForHistory takes the display text, falling back to the name or the formatted
        // coordinates. nameForSearchBar keeps the name field as it is.
        info.nameForHistory = searchQuery.getDisplayName();
        info.nameForSearchBar = (String) searchQuery.name;
        ((ArrayList) this.entries).add(0, info);
    }

    /**
     * Order of precedence: entries when it holds a String, then name, then the coordinates
     * formatted by FakeGpsPROService.formatLocation.
     */
    public String getDisplayName() {
        String str = (String) this.entries;
        if (str != null) {
            return str;
        }
        String str2 = (String) this.name;
        if (str2 != null) {
            return str2;
        }
        return FakeGpsPROService.formatLocation((LatLng) this.position);
    }

    public boolean isAt(LatLng locationToUpdate) {
        // Compares exact doubles, so a position that is rounded even slightly differently does not
        // match.
        return ((LatLng) this.position).latitude == locationToUpdate.latitude && ((LatLng) this.position).longitude == locationToUpdate.longitude;
    }

    /**
     * Sets nameForHistory on the first entry at exactly this position and stops there. If no entry
     * matches, nothing changes.
     */
    public void setAddress(LatLng position, String address) {
        int i = 0;
        while (true) {
            ArrayList arrayList = (ArrayList) this.entries;
            if (i < arrayList.size()) {
                if (position.latitude == ((LatLng) ((PlaceInfo) arrayList.get(i)).position).latitude) {
                    double longitude = position.longitude;
                    ArrayList arrayList2 = (ArrayList) this.entries;
                    if (longitude == ((LatLng) ((PlaceInfo) arrayList2.get(i)).position).longitude) {
                        ((PlaceInfo) arrayList2.get(i)).nameForHistory = address;
                        return;
                    }
                }
                i++;
            } else {
                return;
            }
        }
    }
}
