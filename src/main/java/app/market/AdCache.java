/*
 * Wraps one private SharedPreferences file used by the ad code; AdManager reads its shownCount and
 * its cached interstitial list from it.
 */
package app.market;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Where the ad lists are kept between runs ("AdsBanner.json", "AdsInterstitial.json"), with the
 * time they were last fetched.
 */
public final class AdCache {
    public final SharedPreferences preferences;

    public AdCache(Context context) {
        this.preferences = context.getSharedPreferences("FakeGPSLocationPROFESSIONAL.ads", Context.MODE_PRIVATE);
    }

    public void setLastUpdate(long time) {
        // commit blocks until the time is written.
        preferences.edit().putLong("lastUpdate", time).commit();
    }
}
