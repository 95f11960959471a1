/*
 * Drives the house banner through its state field. load starts a BackgroundTask for the ad list,
 * and onLoadFailed falls back on the list cached under AdsBanner.json. parseAds turns that JSON
 * into AdInfo objects, and reload then picks the next ad round-robin and hands its picture to
 * Glide with an AdImageCallback. startRefreshTimer reposts reload on the main looper sixty seconds
 * later, and only while active is set. buildTrackingUrl only builds the JSON body that a tracking
 * post sends.
 */
package app.market;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.ads.TextHelper;
import com.bumptech.glide.Glide;
import com.drarilia.fakegpslocationprofessional.MainActivity;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The app's own banner: fetches the ad list (falling back on the cached one), shows one ad's
 * picture in the banner frame, and turns to the next ad every minute while the screen is active.
 * States: 0 new, 1 nothing to show, 2 fetching the list, 3 loading a picture, 4 showing,
 * 5 loading the next picture while one shows.
 */
public final class BannerAdsController {
    public MainActivity activity;
    public final MainActivity overlayActivity;
    public final FrameLayout frame;
    public final ImageView imageView;
    public final AdCache cache;
    public final StoreAvailability availability;
    public final String placementId = TextHelper.decode("", "");
    /**
     * Kept as one instance so that removeCallbacks in startRefreshTimer can find and drop the
     * earlier post. Each evaluation of this::reload makes a new object, and a fresh one would
     * never match the queued one.
     */
    public final Runnable refreshRunnable = this::reload;
    public Handler handler;
    public boolean active;
    public boolean loadPending;
    public boolean clicked;
    public int state;
    public AdInfo adInfo;
    public List<AdInfo> currentAds;
    /**
     * Counts every turn and is never reset. reload reduces it modulo the list size, so with three
     * ads the turns show indexes 0, 1, 2, 0 and so on.
     */
    public int nextIndex;

    public BannerAdsController(MainActivity activity, FrameLayout frame) {
        this.activity = activity;
        this.overlayActivity = activity;
        this.frame = frame;
        this.cache = new AdCache(activity);
        this.availability = new StoreAvailability(activity, TextHelper.decode("", ""), 0);
        this.imageView = new ImageView(activity);
        this.imageView.setOnClickListener(new ClickHandler(this, 0));
    }

    /** The body of a tracking post. */
    public static String buildTrackingUrl(String operation, String packageName, String adId, String placementId) {
        // A HashMap gives no fixed key order, so the fields of the JSON text can come out in any
        // order; readers must look up fields by name.
        Map<String, String> body = new HashMap<>();
        body.put("operation", operation);
        body.put("packageName", packageName);
        body.put("adId", adId);
        body.put("placementId", placementId);
        return new JSONObject(body).toString();
    }

    public void load() {
        // Set before the task starts, so state 2 is visible for the whole time the fetch runs.
        state = 2;
        new BackgroundTask(this, 0).execute(new String[]{TextHelper.decode("", "")});
    }

    /** The fetch failed: the cached list is used, and the next resume fetches again. */
    public void onLoadFailed() {
        loadPending = true;
        // A null here means there is no cached list, which leaves state 1, nothing to show.
        String cached = cache.preferences.getString("AdsBanner.json", null);
        if (cached != null) {
            parseAds(cached);
        } else {
            state = 1;
        }
    }

    public void parseAds(String json) {
        AdInfo[] ads = null;
        try {
            // Gson throws a RuntimeException subclass on malformed JSON and can return null for
            // empty input. Both end in the same null check below.
            ads = new Gson().fromJson(json, AdInfo[].class);
        } catch (RuntimeException e) {
            // a broken list shows nothing
        }
        // Arrays.asList is a fixed-size view of the array. Adding to or removing from currentAds
        // would throw.
        currentAds = ads == null ? null : Arrays.asList(ads);
        if (currentAds == null || currentAds.isEmpty()) {
            state = 1;
            return;
        }
        reload();
    }

    /** Shows the next ad of the list, or fetches the list when there is none. */
    public void reload() {
        // With no list, a turn becomes a fetch. parseAds never reaches here with an empty list, so
        // this path comes from a timer turn or a retry.
        if (currentAds == null || currentAds.isEmpty()) {
            load();
            return;
        }
        // Example: with two ads and nextIndex 5, 5 % 2 = 1 picks the second ad, and nextIndex
        // becomes 6.
        AdInfo next = currentAds.get(nextIndex++ % currentAds.size());
        // While a picture is showing (4), the next load is marked 5 so the shown picture still
        // counts. From any other state it is a first load, 3.
        state = state == 4 ? 5 : 3;
        // The image view is attached only once. Any other child the frame holds is removed first,
        // so the house banner fills the frame alone.
        if (imageView.getParent() == null) {
            frame.removeAllViews();
            frame.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        frame.setVisibility(View.VISIBLE);
        // The chosen ad travels with the listener, because reload itself never sets adInfo.
        Glide.with(activity).load(next.imageUrl).fitCenter().listener(new AdImageCallback(this, next)).into(imageView);
    }

    /** The network banner failed: the house banner takes the frame. */
    public void retry() {
        load();
    }

    public void clearAd() {
        adInfo = null;
        imageView.setImageDrawable(null);
    }

    public void startRefreshTimer() {
        // Does nothing while the screen is inactive, so no turns pile up in the background.
        if (!active) return;
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        // Dropping the pending post first keeps at most one reload queued, however often this is
        // called.
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 60000L);
    }
}
