/*
 * Reads a coordinate pair from a favorite or search-history JSON object. It tries several key
 * pairs in turn and reports unreadable entries through ErrorReporter instead of throwing.
 */
package app.location;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONException;
import org.json.JSONObject;

import reporting.ErrorReporter;

public abstract class LatLngParser {
    // Latitude/longitude key pairs, tried in order
    public static final String[][] keyPairs;

    static {
        String[][] strArr = new String[4][];
        String[] strArr2 = new String[2];
        strArr2[0] = "latitude";
        strArr2[1] = "longitude";
        strArr[0] = strArr2;
        String[] strArr3 = new String[2];
        strArr3[0] = "e";
        strArr3[1] = "f";
        strArr[1] = strArr3;
        String[] strArr4 = new String[2];
        strArr4[0] = "a";
        strArr4[1] = "b";
        strArr[2] = strArr4;
        String[] strArr5 = new String[2];
        strArr5[0] = "b";
        strArr5[1] = "c";
        strArr[3] = strArr5;
        keyPairs = strArr;
    }

    public static LatLng parseLatLng(JSONObject jSONObject, boolean isFavorite) {
        // Double.MIN_VALUE is the smallest positive double, not a negative one. It marks a
        // coordinate that was never read.
        double latitude = Double.MIN_VALUE;
        double longitude = Double.MIN_VALUE;
        for (String[] keyPair : keyPairs) {
            try {
                latitude = jSONObject.getDouble(keyPair[0]);
                longitude = jSONObject.getDouble(keyPair[1]);
                // A pair with both values nonzero is accepted. The "latitude"/"longitude" pair is
                // accepted even with a zero, so 0.0 is valid there. A later pair that reads a zero
                // is reported as broken and yields null without trying the remaining pairs.
                if ((latitude != 0.0d && longitude != 0.0d) || keyPair[0].compareTo(keyPairs[0][0]) == 0) {
                    break;
                }
                ErrorReporter.getInstance().report(new Exception("Found positon " + (isFavorite ? "in favorite" : "in search history") + " but is seems it is broken. Lat=" + (latitude == Double.MIN_VALUE ? "MIN_VALUE" : Double.valueOf(latitude)) + " Lng=" + (longitude == Double.MIN_VALUE ? "MIN_VALUE" : Double.valueOf(longitude)) + ". Json element=" + jSONObject.toString()));
                return null;
            } catch (JSONException e) {
            }
        }
        // Reached when no single pair supplied both keys. For example, {"latitude": 1.5} alone
        // leaves the longitude at MIN_VALUE and returns null.
        if (latitude == Double.MIN_VALUE || longitude == Double.MIN_VALUE) {
            ErrorReporter.getInstance().report(new Exception("Didnt found positon " + (isFavorite ? "in favorite" : "in search history") + "Lat=" + (latitude == Double.MIN_VALUE ? "MIN_VALUE" : Double.valueOf(latitude)) + " Lng=" + (longitude == Double.MIN_VALUE ? "MIN_VALUE" : Double.valueOf(longitude)) + ". Json element=" + jSONObject.toString()));
            return null;
        }
        return new LatLng(latitude, longitude);
    }
}
