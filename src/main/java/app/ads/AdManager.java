/*
 * Keeps a list of the app's own interstitial ads and rotates through it. requestAd either starts a
 * fetch when no list exists yet, or puts the entry at shownCount modulo the list size into
 * pendingAd. A fetched or cached JSON list comes in through parseAds, which always leaves
 * currentAds non-null and then calls requestAd again. show either launches InterstitialActivity
 * from the owner with the pending ad's store ids and colour, or only records showPending while the
 * owner is not resumed. shownCount is stored in the cache's preferences, so the rotation carries
 * across runs whenever setShownCount is called.
 */
package app.ads;

import android.content.Intent;
import android.provider.Settings;

import app.market.AdCache;
import app.market.AdInfo;
import app.market.BackgroundTask;
import app.market.BannerAdsController;
import com.drarilia.ads.interstitial.InterstitialActivity;
import com.drarilia.fakegpslocationprofessional.MainActivity;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

/**
 * The app's own interstitial: fetches the ad list (falling back on the cached one), keeps the next
 * ad ready in pendingAd and shows it in InterstitialActivity (request code 48484).
 * States: 0 new, 1 nothing ready, 2 an ad is ready, 3 an ad is showing, 4 the last one failed.
 */
public final class AdManager {
    public MainActivity activity;
    public final MainActivity owner;
    public final AdCache cache;
    public final String clientId;
    /**
     * When false, show returns at once and leaves pendingAd in place.
     */
    public boolean enabled = true;
    /**
     * show launches only while this is true; otherwise it sets showPending and returns.
     */
    public boolean resumed;
    public boolean showPending;
    public int state;
    /**
     * Rotation counter: requestAd picks the entry at index shownCount modulo the list size.
     */
    public int shownCount;
    public List<AdInfo> currentAds;
    public AdInfo pendingAd;

    public AdManager(MainActivity owner) {
        this.owner = owner;
        this.cache = new AdCache(owner);
        // Read from the preferences so the rotation resumes where setShownCount last left it.
        this.shownCount = cache.preferences.getInt("shownCount", 0);
        this.clientId = Settings.Secure.getString(owner.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The body of a tracking post. */
    public static String buildRequest(String operation, String packageName, String adPackageName, String clientId) {
        return BannerAdsController.buildTrackingUrl(operation, packageName, adPackageName, clientId);
    }

    /** Makes the next ad ready, fetching the list first when there is none yet. */
    public void requestAd() {
        if (currentAds == null) {
            // State 1 covers the fetch while it runs; the method returns without choosing, and the
            // choice waits for a later call once currentAds is set, which parseAds makes.
            state = 1;
            new BackgroundTask(this, 3).execute(new String[]{TextHelper.decode("", "")});
            return;
        }
        // With 3 ads and shownCount 7, 7 % 3 = 1 picks the second ad; an empty list gives null and
        // state 1.
        pendingAd = currentAds.isEmpty() ? null : currentAds.get(shownCount % currentAds.size());
        state = pendingAd == null ? 1 : 2;
    }

    /** The fetch failed: the cached list is used. */
    public void onLoadFailed() {
        // With nothing cached, currentAds stays null and state is left as it was, so the next
        // requestAd fetches again.
        String cached = cache.preferences.getString("AdsInterstitial.json", null);
        if (cached != null) {
            parseAds(cached);
        }
    }

    public void parseAds(String json) {
        AdInfo[] ads = null;
        try {
            ads = new Gson().fromJson(json, AdInfo[].class);
        } catch (RuntimeException e) {
            // a broken list shows nothing
        }
        // A parse error and a null result both end as an empty list, never null, so requestAd then
        // sets state 1 instead of starting another fetch.
        currentAds = ads == null ? Arrays.asList() : Arrays.asList(ads);
        requestAd();
    }

    public void show() {
        if (!enabled || pendingAd == null) return;
        if (!resumed) {
            showPending = true;
            return;
        }
        // The result of this launch comes back to the owner under request code 48484.
        Intent intent = new Intent(owner, InterstitialActivity.class);
        intent.putExtra("extra_gpPackage", pendingAd.googleId);
        intent.putExtra("", pendingAd.imageUrl);
        intent.putExtra("extra_amPackage", pendingAd.amazonId);
        intent.putExtra("extra_ssPackage", pendingAd.samsungId);
        intent.putExtra("extra_bckColor", pendingAd.backgroundColor);
        // pendingAd is cleared before launching, so a second show before the next requestAd does
        // nothing.
        pendingAd = null;
        state = 3;
        owner.startActivityForResult(intent, 48484);
    }

    public void setShownCount(int count) {
        shownCount = count;
        // commit writes synchronously on the calling thread.
        cache.preferences.edit().putInt("shownCount", count).commit();
    }
}
