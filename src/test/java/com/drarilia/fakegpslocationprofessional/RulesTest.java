/*
 * Plain-logic tests of the coordinate parser, the search history list and favorite lookup. They
 * run under Robolectric so the platform's org.json classes work, and each builds its objects
 * directly, without activities.
 */
package com.drarilia.fakegpslocationprofessional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.location.LatLngParser;
import app.location.LocationHistory;
import app.location.PlaceInfo;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void latLngParserTriesItsKeyPairsInOrderAndRejectsZerosAndMissingKeys() throws Exception {
        // With the second argument true, an all-zero pair under latitude and longitude is
        // accepted.
        assertEquals(new LatLng(0, 0), LatLngParser.parseLatLng(new JSONObject("{\"latitude\":0,\"longitude\":0}"), true));
        // The e and f keys are read as latitude and longitude.
        assertEquals(new LatLng(1, 2), LatLngParser.parseLatLng(new JSONObject("{\"e\":1,\"f\":2}"), true));
        // The b and c keys are another accepted pair, here read with zeros not allowed.
        assertEquals(new LatLng(3, 4), LatLngParser.parseLatLng(new JSONObject("{\"b\":3,\"c\":4}"), false));
        // With zeros not allowed, a zero latitude under key a makes the result null.
        assertNull(LatLngParser.parseLatLng(new JSONObject("{\"a\":0,\"b\":5}"), false));
        // An object with no known key pair gives null.
        assertNull(LatLngParser.parseLatLng(new JSONObject("{\"x\":1}"), false));
    }

    /**
     * Builds a LocationHistory holding one place, with only position and name set. Longitude is
     * always 0, so latitude alone tells places apart.
     */
    private static LocationHistory place(double latitude, String name) {
        LocationHistory place = new LocationHistory();
        place.position = new LatLng(latitude, 0);
        place.name = name;
        return place;
    }

    @Test
    public void historyPutsTheNewestFirstMovesARepeatAndKeepsSixteen() {
        LocationHistory history = new LocationHistory();
        history.entries = new ArrayList<PlaceInfo>();
        // Twenty adds with latitudes 0 to 19 must leave only the 16 newest, from p19 first down to
        // p4.
        for (int i = 0; i < 20; i++) history.addToHistory(place(i, "p" + i));
        ArrayList entries = (ArrayList) history.entries;
        assertEquals(16, entries.size());
        assertEquals("p19", ((PlaceInfo) entries.get(0)).nameForHistory);
        // Latitude 10 matches the kept entry p10, so that entry moves to the front under the new
        // name and the size stays 16.
        history.addToHistory(place(10, "again"));
        assertEquals("again", ((PlaceInfo) entries.get(0)).nameForHistory);
        assertEquals(16, entries.size());
    }

    @Test
    public void favoritesAreFoundAndRemovedByTheirExactPosition() {
        Favorite favorites = new Favorite();
        favorites.items = new ArrayList();
        app.location.PlaceItem item = new app.location.PlaceItem();
        item.position = new LatLng(1, 2);
        favorites.items.add(item);
        // A longitude that differs by only 0.0000001 already misses, so lookup compares positions
        // exactly.
        assertNull(favorites.find(new LatLng(1, 2.0000001)));
        // Removal matches the exact position and leaves the list empty.
        favorites.remove(new LatLng(1, 2));
        assertEquals(0, favorites.items.size());
    }
}
