/*
 * Runs the main map screen of a location-faking app. A map tap, marker drag, search result or
 * favorite becomes the selected position through setSelectedLocation, which moves the single
 * marker, records history and passes the coordinates to the bound FakeGpsPROService while the isON
 * preference is set. Positions without an address are queued in pendingPositions for workerThread
 * and signalled through positionLock. Favorites and search history are loaded from shared
 * preferences in onCreate and written back in onPause. Interstitial and banner ads, an ad counter
 * and a Play Billing subscription are linked through onActivityResult, onAdShown and
 * launchSubscription, and are skipped when a stored preference marks the ad-free state.
 */
package com.drarilia.fakegpslocationprofessional;

import app.location.FakeGpsServiceConnection;

import app.location.HistoryClickListener;

import billing.BillingManager;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.market.BackgroundTask;
import app.market.BannerAdsController;
import app.market.AppPrefs;

import app.ads.AdsInitListener;
import app.ads.AdManager;
import app.ads.TextHelper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayInitRequest;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;

import app.location.LatLngParser;
import app.location.LocationHistory;
import app.location.MapCallbacks;
import app.location.MainActivityTask;
import app.location.DialogClickHandler;
import app.location.LocationUpdateListener;
import app.location.MarkerDragHandler;
import mainscreen.SuggestionListener;
import app.location.GeocodeTask;
import app.location.PollingTimerTask;
import app.location.PlaceInfo;
import app.location.PlaceItem;
import app.location.ShowDialogTask;
import app.location.UpdateButtonReceiver;
import app.location.MainClickListener;
import app.location.AddressSearchProvider;
import app.location.ItemListAdapter;
import app.dispatch.CompatUtils;
import reporting.ErrorReporter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own listener for the navigation drawer, the map-ready and map-click events and
 * finished bitmaps, so those callbacks land directly in this activity's state.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, OnMapReadyCallback, GoogleMap.OnMapClickListener,
        OnGeneratingBitmapCompleted {

    public static final int ZERO = 0;

    // Parts of the preference key and values that mark the ad-free state
    public final String keySuffix = "";
    public final String keyMiddle = "";
    public final String keyName = "";
    /**
     * setAdsActive and setAdsEnded write these values under the ad-free key. startAdTimer and
     * onCreate read the stored value back and treat the app as ad-free only when the transformed
     * value ends in "ends".
     */
    public final String adsActiveValue = "";
    public final String adsEndedValue = "";

    /**
     * Request code for SubscriptionActivity. A RESULT_OK on this code makes onActivityResult start
     * the billing flow for the remove-ads subscription.
     */
    private static final int PURCHASE_ACTIVITY_CODE = 239;

    /**
     * May be null before the service connects. setSelectedLocation only calls it while
     * serviceBound is true and the isON preference is set.
     */
    public FakeGpsPROService fakeGpsService;
    public AppPrefs settings;
    public LocationManager locationManager;
    public FusedLocationProviderClient locationClient;
    public LocationUpdateListener locationListener;
    public Geocoder geocoder = null;
    public LevelPlayInterstitialAd interstitialAd;

    public PowerManager powerManager;
    public NavigationView navigationView;
    public LevelPlayBannerAdView bannerAd;
    public boolean adsInitialized;


    public TextView addressView;
    public BillingManager billingManager;

    /**
     * Created on the first selected position and moved after that, so the map never holds more
     * than one marker from this class.
     */
    public Marker marker = null;

    public EditText nameEditText;
    public EditText renameEditText;
    public GoogleMap googleMap = null;


    public SimpleCursorAdapter suggestionsAdapter;
    public SearchView searchView;


    public AdManager adManager;
    /**
     * Null until the first setSelectedLocation call. onMapReady checks it to decide whether
     * lastLocation should become the first selection.
     */
    public LocationHistory currentPlace = null;

    /**
     * Index into favorites.items that the delete and rename dialogs read. It must point at an
     * existing favorite before either dialog opens, or the list lookup throws.
     */
    public int selectedIndex;


    /**
     * Read by onMapReady, so a device fix stored here before the map was ready still becomes the
     * first selected position.
     */
    public Location lastLocation;
    public RelativeLayout loadingLayout;
    public FloatingActionButton gpsStatusFab;
    public FloatingActionButton toggleFab;
    public BannerAdsController bannerController;
    public FrameLayout bannerFrame;
    /**
     * Guarded by timerLock because both startAdTimer and onStop cancel and replace it. A cancelled
     * Timer cannot be scheduled again, so each start creates a new one.
     */
    public Timer retryTimer;
    public final Object timerLock = new Object();


    public AlertDialog helpDialog;
    public ProgressDialog progressDialog;
    public AlertDialog gpsWarningDialog;
    public AlertDialog aboutDialog;
    public AlertDialog favoritePickDialog;
    public AlertDialog noHistoryDialog;
    public AlertDialog noFavoritesDialog;
    public AlertDialog historyPickDialog;
    public AlertDialog tipDialog;
    public AlertDialog noticeDialog;
    public AlertDialog searchNameDialog;
    public AlertDialog favoriteRenameDialog;
    public AlertDialog deleteConfirmDialog;
    /**
     * Copied into nameEditText every time the search-name dialog opens, so callers set it before
     * requesting SEARCH_NAME_DIALOG.
     */
    public String dialogText;
    /**
     * 50 dp converted to pixels in onCreate. At a density of 2.0 this is 100 px.
     */
    public int bannerOffsetPx;

    /**
     * Keys for showDialogById. Any value without a matching case reaches the default branch and
     * shows nothing.
     */
    static final int HELP_DIALOG = 0;
    static final int GPS_DISABLED_DIALOG = 1;
    static final int ABOUT_DIALOG = 2;
    static final int LAST_SEARCH_DIALOG = 3;
    static final int TIP_DIALOG = 4;
    static final int FAVORITE_LIST_DIALOG = 6;
    static final int NOTICE_DIALOG = 7;
    static final int SEARCH_NAME_DIALOG = 8;
    static final int DELETE_CONFIRM_DIALOG = 9;
    static final int FAVORITE_RENAME_DIALOG = 10;


    /**
     * Set by onMapReady when it selects lastLocation as the first position.
     */
    public boolean centerOnNextFix = false;

    /**
     * Cleared by onStop after unbinding. While it is false, setSelectedLocation sends nothing to
     * the service.
     */
    public boolean serviceBound = false;
    /**
     * Registered in onResume for "fakeGPS.updateButton" and unregistered in onPause, so it only
     * gets those broadcasts while the activity is in the foreground.
     */
    public final UpdateButtonReceiver stateReceiver = new UpdateButtonReceiver(this, 3);
    public final FakeGpsServiceConnection serviceConnection = new FakeGpsServiceConnection(this, 2);
    public LocationHistory searchHistory;
    public Favorite favorites;
    public DisplayMetrics displayMetrics;


    public boolean running = true;
    /**
     * Queue shared with workerThread. setSelectedLocation appends positions that still need an
     * address and then notifies positionLock. onDestroy clears running and the queue and notifies
     * again so the thread can leave. Vector's methods are synchronized, so appending on the UI
     * thread while the worker reads is allowed.
     */
    public final Vector pendingPositions = new Vector();
    public final Object positionLock = new Object();
    /**
     * Started once in onCreate; a Thread cannot be started twice. onDestroy waits at most 200 ms
     * for it to end and then continues without it.
     */
    public final Thread workerThread = new Thread(new MainActivityTask(this, 4));

    /**
     * Requests a new interstitial only when the manager has reached a state above zero and holds
     * no pending ad, so repeated calls do not stack requests.
     */
    public static void maybeLoadAd(MainActivity activity) {
        if (activity.adManager != null && activity.adManager.state > 0) {
            if (activity.adManager.pendingAd == null) {
                activity.adManager.requestAd();
            }
        }
    }

    public static void openPlayStore(Context context, String packageName) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        final PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
        for (int i = 0; i < infos.size(); ++i) {
            final ResolveInfo info = infos.get(i);
            if (info.activityInfo.applicationInfo.packageName.equals("")) {
                final ComponentName componentName = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.setComponent(componentName);
                context.startActivity(intent);
                return;
            }
        }
        Intent fallback = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        fallback.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        try {
            context.startActivity(fallback);
        } catch (ActivityNotFoundException e) {
            // ignore
        }
    }

    /**
     * Saves the map, applies the stored map type (normal by default), enables zoom controls and
     * attaches the click, drag and marker-click handlers. It also creates the geocoder with the
     * device locale.
     */
    @Override
    public final void onMapReady(GoogleMap map) {
        googleMap = map;

        final int mapType = settings.preferences.getInt("FakeGPSLocationPROFESSIONAL.shared.viewMapType", GoogleMap.MAP_TYPE_NORMAL);
        map.setMapType(mapType);

        map.getUiSettings().setZoomControlsEnabled(true);

        map.setOnMapClickListener(this);

        MarkerDragHandler dragHandler = new MarkerDragHandler(this);
        map.setOnMarkerDragListener(dragHandler);

        MapCallbacks mapCallbacks = new MapCallbacks(this);
        map.setOnMarkerClickListener(mapCallbacks);

        geocoder = new Geocoder(MainActivity.this, Locale.getDefault());
        // setSelectedLocation does nothing while googleMap is null. A device fix that arrived
        // earlier is therefore replayed here, unless a place was chosen in the meantime.
        if (lastLocation != null && currentPlace == null) {
            centerOnNextFix = true;
            setSelectedLocation(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), true, null);
        }
    }

    /**
     * Dialogs may be requested from background threads. Calls off the main thread are posted as
     * ShowDialogTask, and a finishing activity shows nothing.
     */
    public final void showDialogSafely(int dialogId) {
        if (isFinishing()) return;
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            showDialogById(dialogId);
        } else {
            runOnUiThread(new ShowDialogTask(this, dialogId, 6));
        }
    }

    /**
     * Returns at once in the ad-free state. Otherwise it shows the loading overlay and replaces
     * any earlier retry timer with a PollingTimerTask. The task runs after 1500 ms if an
     * interstitial is already ready and after 5000 ms if not, and in the second case a load is
     * started so the poll has a chance to find one.
     */
    public final void startAdTimer() {
        final String key = TextHelper.transform(keyName, getAdKeyPrefix() + TextHelper.transform(keyMiddle, keySuffix));

        final String value = settings.preferences.getString(key, null);
        boolean adsOff = value != null && TextHelper.transform(value, getAdKeyPrefix() + TextHelper.transform(keyMiddle, keySuffix)).endsWith("ends");
        if (adsOff) return;

        {
            // Uses the same view id as loadingLayout; onStop hides it again.
            View loading = findViewById(2131296509);
            loading.setVisibility(View.VISIBLE);
        }
        boolean ready = this.interstitialAd != null && this.interstitialAd.isAdReady();
        // The cancel and replace happen under timerLock so a concurrent onStop cannot leave two
        // timers running.
        synchronized (this.timerLock) {
            if (this.retryTimer != null) {
                this.retryTimer.cancel();
                this.retryTimer = null;
            }
            this.retryTimer = new Timer();
            this.retryTimer.schedule(new PollingTimerTask(this, 0), ready ? 1500L : 5000L);
        }
        if (!ready && this.interstitialAd != null) {
            this.interstitialAd.loadAd();
        }
    }

    /**
     * Builds a fixed string from one seed character, two characters computed from an int and a
     * string resource. All readers and writers of the ad-free preference combine it with keyMiddle
     * and keySuffix to form the key, so changing any part moves the key and the stored state is
     * lost.
     */
    public final String getAdKeyPrefix() {
        String status = Character.toString('d');
        if (status.equals("")) status = Character.toString('i');

        int value;
        if (status.compareTo("5") == 0) {
            value = 64;
        } else value = 74;

        String second = Character.toString((char) (value + 24));
        StringBuilder builder = new StringBuilder(status);
        value -= 10;
        return builder.append((char) value).append(second).append(getResources().getString(2131886205)).toString();
    }

    /**
     * Stores adsEndedValue under the ad-free key and posts MainActivityTask 1 to the UI thread. If
     * the restore progress dialog from onResume is still open, task 2 follows.
     */
    public final void setAdsEnded() {
        settings.putString(TextHelper.transform(keyName, getAdKeyPrefix() + TextHelper.transform(keyMiddle, keySuffix)), adsEndedValue);
        runOnUiThread(new MainActivityTask(this, 1));
        if (progressDialog != null && progressDialog.isShowing()) {
            runOnUiThread(new MainActivityTask(this, 2));
        }
    }

    /**
     * Mirrors setAdsEnded with adsActiveValue, and posts task 3 instead of task 2 while the
     * progress dialog is showing.
     */
    public final void setAdsActive() {
        settings.putString(TextHelper.transform(keyName, getAdKeyPrefix() + TextHelper.transform(keyMiddle, keySuffix)), adsActiveValue);
        runOnUiThread(new MainActivityTask(this, 1));
        if (progressDialog != null && progressDialog.isShowing()) {
            runOnUiThread(new MainActivityTask(this, 3));
        }
    }

    /**
     * Runs only once per activity because of adsInitialized. It creates the interstitial manager
     * and the banner controller around the banner frame, measures the display, and starts the ad
     * SDK for banner and interstitial formats with AdsInitListener handling the result.
     */
    public final void initAds() {
        if (adsInitialized) return;
        adManager = new AdManager(this);
        adManager.activity = this;

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        bannerFrame = (FrameLayout) findViewById(2131296341);
        bannerController = new BannerAdsController(this, bannerFrame);
        bannerController.activity = this;

        List adFormats = Arrays.asList(LevelPlay.AdFormat.BANNER, LevelPlay.AdFormat.INTERSTITIAL);
        LevelPlayInitRequest initRequest = new LevelPlayInitRequest.Builder("").
                withLegacyAdFormats(adFormats).
                build();
        LevelPlay.init(this, initRequest, new AdsInitListener(this, 26));
        adsInitialized = true;
    }

    /**
     * Central entry for every new selection, taking a position, whether to move the camera and an
     * optional geocoded address. It returns without effect until the map is ready. Each call
     * replaces currentPlace with a fresh LocationHistory, so an earlier name or favorite label is
     * not carried over.
     */
    public final void setSelectedLocation(LatLng loc, boolean moveMap, Address address) {
        if (googleMap == null) return;

        currentPlace = new LocationHistory();
        currentPlace.position = loc;

        if (address != null)
            currentPlace.name = LocationHistory.formatAddress(address);


        {
            // Two flags are checked: the activity-side isON preference, then the service's own
            // copy. If the service already mocks, it moves the mock position, saves it and
            // refreshes the notification, and any exception is dropped. If it does not mock yet,
            // mocking is started, and a SecurityException resets the service state.
            boolean running = settings.preferences.getBoolean("FakeGPSLocationPROFESSIONAL.shared.isON", false);
            if (running && fakeGpsService != null) {
                boolean connected = serviceBound;
                if (connected) {
                    if (fakeGpsService.preferenceStore.preferences.getBoolean("FakeGPSLocationPROFESSIONAL.shared.isON", false)) {
                        try {
                            fakeGpsService.mockLocator.resetPosition(loc.latitude, loc.longitude);
                            fakeGpsService.saveLocation(loc);
                            fakeGpsService.updateNotification(loc, false);
                        } catch (Exception e) {

                        }

                    } else {

                        try {
                            fakeGpsService.startMock(loc, true);
                        } catch (SecurityException e) {
                            fakeGpsService.resetState();
                        }

                    }
                }
            }
        }

        // A matching favorite switches the status button to its "favorite" icon and makes its name
        // the label of the current place.
        PlaceItem favorite = favorites.find(loc);
        updateGpsIcon(favorite != null);
        if (favorite != null) currentPlace.entries = favorite.name;

        {
            // History only grows while spoofing is on, so browsing the map with spoofing off
            // leaves the history as it was.
            LocationHistory hist = currentPlace;
            if (settings.preferences.getBoolean("FakeGPSLocationPROFESSIONAL.shared.isON", false)) {
                searchHistory.addToHistory(hist);
            }
        }

        updateAddressText();

        // Both branches reject a null position before touching the map. The first call adds a
        // draggable marker and later calls move it.
        if (marker == null) {
            GoogleMap map = googleMap;
            if (loc == null) throw new IllegalArgumentException("latlng cannot be null - a position is required.");
            marker = map.addMarker(new MarkerOptions().position(loc).draggable(true));
        } else {
            if (loc == null) throw new IllegalArgumentException("latlng cannot be null - a position is required.");
            marker.setPosition(loc);
        }

        if (moveMap) {
            GoogleMap map = googleMap;
            map.moveCamera(CameraUpdateFactory.newLatLng(loc));
        }

        // Geocoded search results arrive with an address, so only taps, drags and device fixes are
        // queued for reverse lookup.
        if (address == null) {
            // Positions without an address are resolved by the worker thread
            pendingPositions.add(loc);
            synchronized (this.positionLock) {
                this.positionLock.notify();
            }
        }
    }

    /**
     * True when more than 60000 ms have passed since the time stored when the last interstitial
     * was shown. For example, a stamp at 10:00:00 gives false at 10:00:59 and true at 10:01:01.
     * With no stamp the default of 0 makes it true.
     */
    public final boolean isAdCooldownOver() {
        return System.currentTimeMillis() - this.settings.preferences.getLong("FakeGPSLocationPROFESSIONAL.lastTimeAd", 0L) > 60000L;
    }

    /**
     * Handles three request codes. 239 is the subscription screen, 532 is the settings screen, and
     * 48484 is the interstitial result, which only applies while an AdManager exists.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PURCHASE_ACTIVITY_CODE) {
            if (resultCode == RESULT_OK) {
                final BillingManager mgr = billingManager;
                if (mgr != null) {
                    boolean connected = ((BillingClient) mgr.client).isReady();
                    if (connected) {


                        // The remove-ads product must have been loaded into productDetails. If it
                        // is missing, or the billing client is not ready, a toast appears instead
                        // of the billing flow.
                        final ProductDetails product = (ProductDetails) ((HashMap) mgr.productDetails).get("fakegpslocation.subscription.removeads");
                        if (product != null) {
                            List plans = product.getSubscriptionOfferDetails();
                            // Uses only the first subscription offer. No offers gives a null
                            // token, and the builder guard then throws IllegalArgumentException.
                            String offerToken = plans != null && plans.size() > 0 ? ((ProductDetails.SubscriptionOfferDetails) plans.get(0)).getOfferToken() : null;

                            {
                                if (TextUtils.isEmpty(offerToken)) throw new IllegalArgumentException("offerToken can not be empty");
                                BillingFlowParams.ProductDetailsParams productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(product).setOfferToken(offerToken).build();
                                BillingFlowParams flow = BillingFlowParams.newBuilder()
                                        .setProductDetailsParamsList(Arrays.asList(productParams)).build();
                                ((BillingClient) mgr.client).launchBillingFlow(this, flow);

                            }
                        } else {
                            Toast.makeText(MainActivity.this, getString(2131886431), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(MainActivity.this, getString(2131886431), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } else if (requestCode == 532) {
            if (resultCode == 1024) {
                purchaseFlowPending = true;
            }
        }

        final AdManager adMgr = this.adManager;
        if (adMgr != null && requestCode == 48484 && resultCode == RESULT_OK) {
            if (data != null) {
                int adResult = data.getIntExtra("extra_backResult", -1);
                if (adResult != -1) {
                    // Result 1 reports an impression and 2 an impression plus click. Either one
                    // raises the shown count, preloads the next ad, sends the report in a
                    // BackgroundTask, stamps lastTimeAd for isAdCooldownOver and runs onAdShown,
                    // then returns early.
                    if (adResult == 1 || adResult == 2) {
                        adMgr.setShownCount(adMgr.shownCount + 1);

                        adMgr.requestAd();

                        String pkg = data.getStringExtra("extra_adPackageName");
                        if (pkg == null) pkg = "";
                        String operation = adResult == 1 ? "ADIMPRESSION" : "ADIMPREANDCLICK";
                        final MainActivity owner = adMgr.owner;
                        new BackgroundTask(owner, adMgr).execute(
                                new String[]{AdManager.buildRequest(operation, owner.getPackageName(), pkg, adMgr.clientId)});
                        MainActivity activity = adMgr.activity;
                        if (activity != null) {
                            activity.settings.putLong(System.currentTimeMillis(), "FakeGPSLocationPROFESSIONAL.lastTimeAd");
                            activity.onAdShown();
                        }
                        return;
                    }
                }
            }
            // Reached on RESULT_OK for 48484 when the data is missing, the extra is absent, or it
            // holds any value other than 1 or 2.
            adMgr.state = 4;
        }

    }

    /**
     * Back first closes an open drawer, and only a closed drawer lets the default back handling
     * finish the activity.
     */
    @Override
    public final void onBackPressed() {
        final DrawerLayout drawerLayout = (DrawerLayout) findViewById(2131296420);
        boolean drawerOpen = drawerLayout.isDrawerOpen(GravityCompat.START);
        if (drawerOpen) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Set when the settings screen returns 1024, and consumed once by onResume to restore
     * purchases.
     */
    public boolean purchaseFlowPending;

    /**
     * Order matters here: preferences and views come first, the ad-free check decides whether ads
     * start, favorites are loaded before search history, which keeps a reference to them, and the
     * service is started before workerThread and the map request. The billing manager is created
     * last.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131492892);
        int bg = ContextCompat.getColor(this, 2131100444);
        getWindow().setNavigationBarColor(bg);


        loadingLayout = (RelativeLayout) findViewById(2131296509);


        settings = AppPrefs.getInstance(this);
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        navigationView = (NavigationView) findViewById(2131296583);
        navigationView.setNavigationItemSelectedListener(this);

        // Marks the drawer item that matches the stored map type. Any stored value other than
        // normal, terrain or hybrid marks the fourth item, which onNavigationItemSelected maps to
        // satellite.
        int mapType = settings.preferences.getInt("FakeGPSLocationPROFESSIONAL.shared.viewMapType", GoogleMap.MAP_TYPE_NORMAL);
        if (mapType == GoogleMap.MAP_TYPE_NORMAL) {
            navigationView.setCheckedItem(2131296514);
        } else if (mapType == GoogleMap.MAP_TYPE_TERRAIN) {
            navigationView.setCheckedItem(2131296516);
        } else if (mapType == GoogleMap.MAP_TYPE_HYBRID) {
            navigationView.setCheckedItem(2131296513);
        } else {
            navigationView.setCheckedItem(2131296515);
        }

        toggleFab = (FloatingActionButton) findViewById(2131296438);
        toggleFab.setOnClickListener(new MainClickListener(this, 2));

        bannerOffsetPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                50.0F, getResources().getDisplayMetrics());

        {
            // Same ad-free test as startAdTimer. When it passes, the remove-ads menu item is
            // hidden and the ad SDK is never started, so adManager and bannerController stay null.
            String adId = getAdKeyPrefix() + TextHelper.transform(keyMiddle, keySuffix);
            String key = TextHelper.transform(keyName, adId);
            final String value = settings.preferences.getString(key, null);
            boolean adsOff = value != null && TextHelper.transform(value, getAdKeyPrefix() + TextHelper.transform(keyMiddle, keySuffix)).endsWith("ends");
            if (adsOff) {
                navigationView.getMenu().findItem(2131296581).setVisible(false);
                setFabBottomMargin(false);
            } else {
                initAds();
            }
        }


        locationClient = LocationServices.getFusedLocationProviderClient(this);

        // Starts from an empty list so a missing or empty preference still leaves favorites
        // usable.
        Favorite favoriteList = new Favorite();
        favoriteList.items = new ArrayList();
        favoriteList.owner = this;
        favorites = favoriteList;

        SharedPreferences sp = getSharedPreferences("FakeGPSLocationPROFESSIONAL.favorite", Context.MODE_PRIVATE);
        String jsonStr = sp.getString("FakeGPSLocationPROFESSIONAL.favortie.field", null);
        boolean hasData = jsonStr != null && jsonStr.length() > 0;
        if (hasData) {
            favoriteList.items = new ArrayList();
            try {
                JSONArray arr = new JSONArray(jsonStr);
                if (arr.length() > 0) {
                    for (int i = 0; i < arr.length(); ++i) {
                        JSONObject entry = arr.getJSONObject(i);
                        Iterator keys = entry.keys();
                        PlaceItem item = new PlaceItem();
                        while (keys.hasNext()) {
                            String key = (String) keys.next();
                            // Keys are matched by name rather than by position. Entries that end
                            // up without both a name and a position are dropped.
                            boolean isName = key.compareTo("") == 0 || key.compareTo("name") == 0;
                            if (isName) {
                                item.name = entry.optString(key);
                                continue;
                            }
                            boolean isPos = key.compareTo("") == 0 || key.compareTo("position") == 0;
                            if (isPos) {
                                item.position = LatLngParser.parseLatLng(entry.getJSONObject(key), true);
                            }
                        }
                        if (item.name != null && item.position != null) {
                            ArrayList list = favoriteList.items;
                            list.add(item);
                        }
                    }
                }
            } catch (JSONException e) {
                ErrorReporter reporter = ErrorReporter.getInstance();
                StringBuilder msg = new StringBuilder();
                msg.append("Error parsing json (");
                msg.append("favorite)=");
                msg.append(e.getMessage());
                msg.append(" json=|");
                msg.append(jsonStr);
                msg.append("|");
                Exception ex = new Exception(String.valueOf(msg));
                reporter.report(ex);
            }
        }


        Object noOp = LocationHistory.formatBuffer;


        // Search history reuses the LocationHistory type with different meanings: position holds
        // this activity, name holds the favorites list and entries holds the PlaceInfo list.
        // onPause and the clear path cast position back to MainActivity.
        LocationHistory historyObj = new LocationHistory();
        historyObj.position = this;
        historyObj.name = favoriteList;
        ArrayList historyEntries = new ArrayList();
        historyObj.entries = historyEntries;
        searchHistory = historyObj;

        LocationHistory history = searchHistory;
        String prefKey = "FakeGPSLocationPROFESSIONAL.history";
        SharedPreferences sp2 = getSharedPreferences(prefKey, Context.MODE_PRIVATE);
        String jsonStr2 = sp2.getString("FakeGPSLocationPROFESSIONAL.history.field", null);
        // A missing version counts as 1. onPause always writes version 2, so the old format is
        // read at most until the next pause.
        int ver = sp2.getInt("FakeGPSLocationPROFESSIONAL.history.version", 1);
        if (jsonStr2 != null) {
            if (ver == 1) {
                try {
                    JSONArray arr2 = new JSONArray(jsonStr2);
                    if (arr2.length() > 0) {
                        for (int i = 0; i < arr2.length(); i++) {
                            JSONObject entry2 = arr2.getJSONObject(i);
                            Iterator keys2 = entry2.keys();
                            PlaceInfo info = new PlaceInfo();
                            // The version 1 format is read by key order: the first key is the name
                            // and the second is a position object whose first two keys are
                            // latitude then longitude. The search-bar name copies the history
                            // name.
                            info.nameForHistory = entry2.optString((String) keys2.next());
                            info.nameForSearchBar = info.nameForHistory;
                            JSONObject posObj = entry2.getJSONObject((String) keys2.next());
                            Iterator posKeys = posObj.keys();
                            double lat = posObj.optDouble((String) posKeys.next());
                            double lng = posObj.optDouble((String) posKeys.next());
                            info.position = new LatLng(lat, lng);
                            historyEntries.add(info);
                        }
                    }
                } catch (Exception e) {
                    ArrayList list = (ArrayList) history.entries;
                    boolean nonEmpty = list != null;
                    if (nonEmpty) {
                        list.clear();
                        MainActivity owner3 = (MainActivity) history.position;
                        SharedPreferences sp3 = owner3.getSharedPreferences(prefKey, Context.MODE_PRIVATE);
                        SharedPreferences.Editor ed = sp3.edit();
                        ed.remove("FakeGPSLocationPROFESSIONAL.history.field");
                        ed.commit();
                    }
                }
            } else {
                // The version 2 format matches keys by name and skips entries lacking a history
                // name or position. A JSONException keeps the entries read so far and is reported.
                try {
                    JSONArray arr3 = new JSONArray(jsonStr2);
                    if (arr3.length() > 0) {
                        for (int i = 0; i < arr3.length(); i++) {
                            JSONObject entry3 = arr3.getJSONObject(i);
                            Iterator keys3 = entry3.keys();
                            PlaceInfo info2 = new PlaceInfo();
                            while (keys3.hasNext()) {
                                String key = (String) keys3.next();
                                boolean isA = key.compareTo("") == 0 || key.compareTo("nameForHistory") == 0;
                                if (isA) {
                                    info2.nameForHistory = entry3.optString(key);
                                } else {
                                    boolean isB = key.compareTo("") == 0 || key.compareTo("nameForSearchBar") == 0;
                                    if (isB) {
                                        info2.nameForSearchBar = entry3.optString(key);
                                    } else {
                                        boolean isPos = key.compareTo("") == 0 || key.compareTo("position") == 0;
                                        if (isPos)
                                            info2.position = LatLngParser.parseLatLng(entry3.getJSONObject(key), false);
                                    }
                                }
                            }
                            if (info2.nameForHistory != null && info2.position != null)
                                historyEntries.add(info2);
                        }
                    }
                } catch (JSONException e) {
                    ErrorReporter reporter = ErrorReporter.getInstance();
                    String msg = "Error parsing json (searchHistory)=" + e.getMessage() + " json=|" + jsonStr2 + "|";
                    reporter.report(new Exception(msg));
                }
            }
        }


        final Toolbar toolbar = (Toolbar) findViewById(2131296749);
        setSupportActionBar(toolbar);

        final FloatingActionButton searchFab = (FloatingActionButton) findViewById(2131296359);
        searchFab.setOnClickListener(new MainClickListener(this, 0));

        gpsStatusFab = (FloatingActionButton) findViewById(2131296358);
        gpsStatusFab.setOnClickListener(new MainClickListener(this, 1));

        final DrawerLayout drawerLayout = (DrawerLayout) findViewById(2131296420);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, 2131886116, 2131886116);
        drawerLayout.addDrawerListener(toggle);
        // Sync the drawer toggle with the current drawer state
        toggle.syncState();

        addressView = (TextView) findViewById(2131296390);

        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        String[] fromColumns = {"Address"};
        int[] toViews = {2131296765};
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, 2131492987, null, fromColumns, toViews, 2);
        suggestionsAdapter = adapter;

        locationListener = new LocationUpdateListener(this);

        // From Android O on, the service is started as a foreground service through CompatUtils.
        // An IllegalStateException from starting it is ignored, and binding in onStart still
        // creates it.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CompatUtils.startMainForegroundService(this, new Intent(this, FakeGpsPROService.class));
            } else {
                startService(new Intent(this, FakeGpsPROService.class));
            }
        } catch (IllegalStateException ignored) {
        }


        workerThread.start();

        SupportMapFragment mf = (SupportMapFragment) getSupportFragmentManager().findFragmentById(2131296512);
        if (mf != null) {
            // getMapAsync must run on the main thread. onCreate always does, so the throw guards
            // against the call being moved.
            boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
            if (!onMainThread) throw new IllegalStateException("getMapAsync must be called on the main thread.");
            mf.getMapAsync(this);
        }

        billingManager = new BillingManager(this, this);
    }

    /**
     * Wires the search view to the activity's searchable configuration, suggestions from
     * suggestionsAdapter, and the address filter from AddressSearchProvider.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131623937, menu);
        SearchManager sm = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(2131296660);
        searchView = (SearchView) searchItem.getActionView();

        if (sm != null) {
            SearchableInfo info = sm.getSearchableInfo(getComponentName());
            boolean ok = true;
            // If the hint resource named by the searchable info cannot be loaded, the
            // configuration is skipped instead of letting the search view fail on it.
            if (info != null && info.getHintId() != 0) {
                try {
                    getText(info.getHintId());
                } catch (Exception e) {
                    ok = false;
                }
            }
            if (ok) {
                searchView.setSearchableInfo(info);
            }
        }
        // Shown expanded but without focus, so the keyboard does not open when the screen appears.
        searchView.setIconifiedByDefault(false);
        searchView.clearFocus();
        searchView.setFocusable(false);
        searchView.setSuggestionsAdapter(suggestionsAdapter);
        searchView.setOnSuggestionListener(new SuggestionListener(this));
        suggestionsAdapter.setFilterQueryProvider(new AddressSearchProvider(this));
        return true;
    }

    /**
     * Stops the worker first, then location updates. The service is stopped only when spoofing is
     * off, so an active fake position outlives the activity.
     */
    @Override
    public final void onDestroy() {
        running = false;
        pendingPositions.removeAllElements();
        synchronized (positionLock) {
            positionLock.notify();
        }
        try {
            workerThread.join(200L);
        } catch (InterruptedException ignored) {
        }

        locationManager.removeUpdates(locationListener);
        final boolean spoofing = settings.preferences.getBoolean("FakeGPSLocationPROFESSIONAL.shared.isON", false);
        if (!spoofing) {
            stopService(new Intent(this, FakeGpsPROService.class));
        }
        // Destroys the banner and detaches it from its frame so the ad view keeps no reference to
        // this activity.
        LevelPlayBannerAdView banner = this.bannerAd;
        if (banner != null) {
            banner.destroy();
        }

        ViewGroup parent = this.bannerFrame;
        if (parent != null) {
            parent.removeView(this.bannerAd);
        }

        // Cancels the billing timer, ends a ready connection and nulls the client. billingManager
        // is cleared afterwards, and later checks treat null as no billing.
        final BillingManager mgr = this.billingManager;
        if (mgr != null) {
            Timer timer = (Timer) mgr.timer;
            if (timer != null) timer.cancel();
            if (((BillingClient) mgr.client).isReady()) {
                ((BillingClient) mgr.client).endConnection();
            }
            mgr.client = null;

        }
        this.billingManager = null;

        super.onDestroy();
    }

    /**
     * A search submitted from the search view comes back here with the search action. The "query"
     * extra is geocoded off the UI thread by GeocodeTask.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        final String action = intent.getAction();
        String action2 = "android.intent.action.SEARCH";
        boolean isSearch = action2.equals(action);
        if (isSearch) {
            String query = intent.getStringExtra("query");
            GeocodeTask performer = new GeocodeTask(this);
            performer.execute(new String[]{query});
        }
    }

    /**
     * Pauses ads and banner refresh, dismisses the progress dialog and stops listening for button
     * updates. It then saves state, because this is the only place history and favorites are
     * written.
     */
    @Override
    public final void onPause() {
        super.onPause();
        IronSource.onPause(this);
        final AdManager adMgr = this.adManager;
        if (adMgr != null) {
            adMgr.resumed = false;
        }
        // Removing the refresh callback and dropping the handler keeps the banner from reloading
        // in the background. onResume sets active again.
        BannerAdsController bannerCtrl = this.bannerController;
        if (bannerCtrl != null) {
            Handler handler = bannerCtrl.handler;
            if (handler != null) {
                handler.removeCallbacks(bannerCtrl.refreshRunnable);
            }
            bannerCtrl.handler = null;
            bannerCtrl.active = false;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stateReceiver);

        {
            // Writes the PlaceInfo list with Gson and the version 2 marker. An empty list is not
            // written, so the stored value is left untouched in that case.
            final LocationHistory hist = searchHistory;
            ArrayList entries = (ArrayList) hist.entries;
            boolean hasEntries = entries != null && entries.size() > 0;
            if (hasEntries) {
                String json = new Gson().toJson(entries);
                MainActivity owner = (MainActivity) hist.position;
                SharedPreferences sp = owner.getSharedPreferences("FakeGPSLocationPROFESSIONAL.history", 0);
                SharedPreferences.Editor ed = sp.edit();
                ed.putString("FakeGPSLocationPROFESSIONAL.history.field", json);
                ed.putInt("FakeGPSLocationPROFESSIONAL.history.version", 2);
                ed.commit();
            }
        }

        {

            // Favorites are written whenever the list exists, including when it is empty.
            final Favorite favs = favorites;
            if (favs.items != null) {
                String json = new Gson().toJson(favs.items);
                MainActivity owner = favs.owner;
                SharedPreferences sp = owner.getSharedPreferences("FakeGPSLocationPROFESSIONAL.favorite", 0);
                SharedPreferences.Editor ed = sp.edit();
                ed.putString("FakeGPSLocationPROFESSIONAL.favortie.field", json);
                ed.commit();
            }
        }
    }

    /**
     * Resumes ads and shows an interstitial that was held back while paused. It refreshes the
     * toggle icon, asks for one location fix, shows the about dialog on first launch, registers
     * the button receiver and finishes a pending restore request.
     */
    @Override
    public final void onResume() {
        super.onResume();
        IronSource.onResume(this);
        AdManager adMgr = this.adManager;
        if (adMgr != null) {
            adMgr.resumed = true;
            if (adMgr.showPending) {
                adMgr.showPending = false;
                adMgr.show();
            }
        }
        // A banner in state 4 either performs a load that was deferred while paused or reloads.
        BannerAdsController bannerCtrl = this.bannerController;
        if (bannerCtrl != null) {
            if (bannerCtrl.state == 4) {
                if (bannerCtrl.loadPending) {
                    bannerCtrl.loadPending = false;
                    bannerCtrl.load();
                } else {
                    bannerCtrl.reload();
                }
            }
            bannerCtrl.active = true;
        }

        updateToggleIcon();

        // Tries GPS, then network, then the passive provider for a single update. With none
        // enabled, or if any call throws, it falls back to the fused client's last known location.
        try {
            boolean gpsOn = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (gpsOn) {
                LocationUpdateListener listener = locationListener;
                LocationManager lm = locationManager;
                lm.requestSingleUpdate(LocationManager.GPS_PROVIDER, listener, null);
            } else {
                boolean netOn = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                if (netOn) {
                    LocationUpdateListener listener = locationListener;
                    LocationManager lm = locationManager;
                    lm.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, listener, null);
                } else {
                    boolean passiveOn = locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER);
                    if (passiveOn) {
                        LocationUpdateListener listener = locationListener;
                        LocationManager lm = locationManager;
                        lm.requestSingleUpdate(LocationManager.PASSIVE_PROVIDER, listener, null);
                    } else {
                        FusedLocationProviderClient client = locationClient;
                        if (client != null) {
                            client.getLastLocation().addOnCompleteListener(new MapCallbacks(this));
                        }
                    }
                }
            }
        } catch (Exception e) {
            FusedLocationProviderClient client = locationClient;
            if (client != null) {
                client.getLastLocation().addOnCompleteListener(new MapCallbacks(this));
            }
        }
        // The flag is cleared before the dialog is requested, so the about dialog appears only on
        // the first resume ever.
        boolean firstRun = settings.preferences.getBoolean("FakeGPSLocationPROFESSIONAL.shared.runFirstTime", true);
        if (firstRun) {
            settings.putBoolean("FakeGPSLocationPROFESSIONAL.shared.runFirstTime", false);
            showDialogSafely(ABOUT_DIALOG);
        }

        LocalBroadcastManager bm = LocalBroadcastManager.getInstance(this);
        UpdateButtonReceiver receiver = stateReceiver;
        IntentFilter filter = new IntentFilter("fakeGPS.updateButton");
        bm.registerReceiver(receiver, filter);

        // Restoring needs a ready billing client. A cancel-only progress dialog covers the wait,
        // and setAdsActive or setAdsEnded later post work for it.
        if (purchaseFlowPending) {
            purchaseFlowPending = false;
            final BillingManager mgr = billingManager;
            boolean canPurchase = false;
            if (mgr != null) {
                if (((BillingClient) mgr.client).isReady()) {
                    canPurchase = true;
                }
            }

            if (canPurchase) {
                ProgressDialog pd = new ProgressDialog(this);
                progressDialog = pd;
                pd.setTitle(2131886434);
                pd.setCancelable(false);
                pd.setButton(DialogInterface.BUTTON_NEGATIVE, getString(2131886429), new DialogClickHandler(this, 7));
                pd.show();
                billingManager.restorePurchases();
            } else {
                Toast.makeText(MainActivity.this, getString(2131886435), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Binding here with BIND_AUTO_CREATE and unbinding in onStop keeps the service connection
     * limited to the visible period.
     */
    @Override
    public final void onStart() {
        super.onStart();
        Intent i = new Intent(this, FakeGpsPROService.class);
        bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Also cancels a pending ad poll and hides the overlay, so no poll fires while the activity is
     * stopped.
     */
    @Override
    public final void onStop() {
        super.onStop();
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        synchronized (timerLock) {
            if (retryTimer != null) {
                retryTimer.cancel();
            }
            retryTimer = null;
        }
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Most dialogs are built once and cached in their fields. The history and favorites lists are
     * rebuilt on every call because their content changes, while their empty-state dialogs are
     * cached.
     */
    public final void showDialogById(int which) {
        if (isFinishing()) return;
        switch (which) {
            case HELP_DIALOG: {
                if (helpDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(2131886390);
                    builder.setPositiveButton(2131886339, null);
                    helpDialog = builder.create();
                }
                if (!helpDialog.isShowing()) {
                    helpDialog.show();
                }
                return;
            }
            case GPS_DISABLED_DIALOG: {
                if (gpsWarningDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(2131886220);
                    builder.setPositiveButton(2131886339, null);
                    gpsWarningDialog = builder.create();
                }
                if (!gpsWarningDialog.isShowing()) {
                    gpsWarningDialog.show();
                }
                return;
            }
            case ABOUT_DIALOG: {
                if (aboutDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    String msg = getString(2131886179) + "\n\nVersion: 1.93 (41)";
                    builder.setMessage(msg);
                    builder.setPositiveButton(2131886339, null);
                    aboutDialog = builder.create();
                }
                if (!aboutDialog.isShowing()) {
                    aboutDialog.show();
                }
                return;
            }
            // One builder serves both branches. When the no-history dialog already exists, the
            // builder is simply not used.
            case LAST_SEARCH_DIALOG: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);


                ArrayList entries = (ArrayList) searchHistory.entries;
                boolean hasData = false;
                if (entries != null && entries.size() > 0) {
                    hasData = true;
                }

                if (hasData) {
                    String[] labels = new String[entries.size()];
                    for (int i = 0; i < entries.size(); ++i) {
                        PlaceInfo info = (PlaceInfo) entries.get(i);
                        labels[i] = info.nameForHistory;
                    }

                    {
                        builder.setTitle(2131886213);
                        // The listener receives the same entries list the labels came from, so
                        // item index i maps to entries.get(i).
                        HistoryClickListener listener = new HistoryClickListener(this, entries, 2);
                        builder.setItems(labels, listener);
                    }

                    builder.setPositiveButton(2131886118, null);

                    String clearText = getString(2131886144);
                    DialogClickHandler clearListener = new DialogClickHandler(this, 2);
                    builder.setNeutralButton(clearText, clearListener);

                    historyPickDialog = builder.create();

                    if (!historyPickDialog.isShowing()) {
                        historyPickDialog.show();
                    }
                } else {
                    if (noHistoryDialog == null) {
                        builder.setTitle(2131886187);
                        builder.setMessage(2131886188);
                        builder.setPositiveButton(2131886339, null);
                        noHistoryDialog = builder.create();
                    }
                    if (!noHistoryDialog.isShowing()) {
                        noHistoryDialog.show();
                    }
                }
                return;
            }
            case TIP_DIALOG: {
                if (tipDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    LayoutInflater inflater = LayoutInflater.from(this);
                    View dialogView = inflater.inflate(2131492986, null);
                    {
                        builder.setIcon(2131689474);
                        builder.setTitle(getResources().getString(2131886174));
                        builder.setView(dialogView);
                    }

                    DialogClickHandler removeListener = new DialogClickHandler(this, 0);
                    builder.setPositiveButton(2131886173, removeListener);

                    DialogClickHandler donateListener = new DialogClickHandler(this, 1);
                    builder.setNegativeButton(2131886171, donateListener);

                    tipDialog = builder.create();
                }
                if (!tipDialog.isShowing()) {
                    tipDialog.show();
                }
                return;
            }
            // ItemListAdapter supplies both the rows and their handling, so no item listener is
            // passed to setAdapter.
            case FAVORITE_LIST_DIALOG: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                ArrayList favs = favorites.items;
                boolean hasData = favs != null && favs.size() > 0;
                if (hasData) {

                    builder.setTitle(2131886203);
                    ItemListAdapter listener = new ItemListAdapter(this);
                    {
                        builder.setAdapter(listener, null);
                    }
                    builder.setPositiveButton(2131886118, null);
                    favoritePickDialog = builder.create();
                    if (!favoritePickDialog.isShowing()) {
                        favoritePickDialog.show();
                    }
                } else {

                    if (noFavoritesDialog == null) {
                        builder.setTitle(2131886334);
                        builder.setMessage(2131886335);
                        builder.setPositiveButton(2131886339, null);
                        noFavoritesDialog = builder.create();
                    }
                    if (!noFavoritesDialog.isShowing()) {
                        noFavoritesDialog.show();
                    }
                }
                return;
            }

            case NOTICE_DIALOG: {
                if (noticeDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    LayoutInflater inflater = LayoutInflater.from(this);
                    View dialogView = inflater.inflate(2131492917, null);
                    {
                        String part1 = getResources().getString(2131886119);
                        String name = getResources().getString(2131886116);
                        String part2 = getResources().getString(2131886120);

                        String text = part1 + " " + "\"" + name + "\"" + " " + part2;
                        TextView message = (TextView) dialogView.findViewById(2131296344);
                        message.setText(text);

                        builder.setIcon(2131689474);
                    }
                    builder.setTitle(2131886126);
                    builder.setView(dialogView);

                    {
                        DialogClickHandler okListener = new DialogClickHandler(this, 3);
                        builder.setPositiveButton(2131886122, okListener);
                    }
                    builder.setNegativeButton(2131886121, null);

                    noticeDialog = builder.create();
                }
                if (!noticeDialog.isShowing()) {
                    noticeDialog.show();
                }
                return;
            }
            // The same layout and edit field id are used by the rename dialog, but each dialog
            // keeps its own field.
            case SEARCH_NAME_DIALOG: {
                if (searchNameDialog == null) {
                    LayoutInflater inflater = LayoutInflater.from(this);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(2131886176);
                    View dialogView = inflater.inflate(2131492919, null);
                    {
                        nameEditText = (EditText) dialogView.findViewById(2131296443);
                    }

                    {
                        builder.setView(dialogView);
                    }
                    {
                        DialogClickHandler okListener = new DialogClickHandler(this, 4);
                        builder.setPositiveButton(2131886178, okListener);
                    }
                    builder.setNegativeButton(2131886175, null);
                    searchNameDialog = builder.create();
                }
                if (nameEditText != null) {
                    nameEditText.setText(dialogText);
                }
                if (!searchNameDialog.isShowing()) {
                    searchNameDialog.show();
                }
                return;
            }
            case DELETE_CONFIRM_DIALOG: {
                if (deleteConfirmDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setIcon(2131689474);

                    {
                        builder.setTitle(2131886169);
                    }

                    {
                        DialogClickHandler doneListener = new DialogClickHandler(this, 6);
                        builder.setPositiveButton(2131886170, doneListener);
                    }
                    builder.setNegativeButton(2131886168, null);
                    deleteConfirmDialog = builder.create();
                }
                {
                    // The message is rebuilt on each show from favorites.items at selectedIndex,
                    // so the cached dialog always names the current favorite.
                    String text = getString(2131886167)
                            + ((PlaceItem) favorites.items.get(selectedIndex)).name
                            + "\"?";
                    deleteConfirmDialog.setMessage(text);
                }
                if (!deleteConfirmDialog.isShowing()) {
                    deleteConfirmDialog.show();
                }
                return;
            }
            case FAVORITE_RENAME_DIALOG: {
                if (favoriteRenameDialog == null) {

                    final LayoutInflater inflater = LayoutInflater.from(this);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(2131886177);

                    final View dialogView = inflater.inflate(2131492919, null);
                    {
                        renameEditText = (EditText) dialogView.findViewById(2131296443);
                        builder.setView(dialogView);
                    }
                    {
                        DialogClickHandler okListener = new DialogClickHandler(this, 5);
                        builder.setPositiveButton(2131886178, okListener);
                    }

                    builder.setNegativeButton(2131886175, null);
                    favoriteRenameDialog = builder.create();
                }
                // Filled with the selected favorite's current name each time, so the field starts
                // from the stored value and not from the last edit.
                EditText nameField = renameEditText;
                if (nameField != null) {
                    final ArrayList favs = favorites.items;
                    final PlaceItem item = (PlaceItem) favs.get(selectedIndex);
                    nameField.setText(item.name);
                }
                if (!favoriteRenameDialog.isShowing()) {
                    favoriteRenameDialog.show();
                }
                return;
            }
            default:
                break;
        }

    }


    /**
     * Resets the ad counter to 0, sets atLeastOne and stamps the time only when the subscription
     * screen actually opened. onAdShown's next threshold then applies.
     */
    public final void maybeShowSubscriptionPrompt() {
        if (launchSubscription()) {
            settings.putInt(0, "FakeGPSLocationPROFESSIONAL.adDisplayCounter");
            settings.putBoolean("FakeGPSLocationPROFESSIONAL.atLeastOne", true);
            settings.putLong(System.currentTimeMillis(), "FakeGPSLocationPROFESSIONAL.subscpritionEncouregementTime");
        }
    }

    /**
     * Opens SubscriptionActivity with the formatted price only when billing is present and the
     * remove-ads product has a price. It returns false otherwise so callers can show their own
     * message.
     */
    public final boolean launchSubscription() {
        BillingManager mgr = this.billingManager;
        String price = null;
        if (mgr != null) {
            ProductDetails product = (ProductDetails) ((HashMap) mgr.productDetails).get("fakegpslocation.subscription.removeads");
            if (product != null) {
                price = BillingManager.getPrice(product);
            }
            if (price != null) {
                Intent intent = new Intent(this, SubscriptionActivity.class);
                intent.putExtra("PRIZE", price);
                startActivityForResult(intent, PURCHASE_ACTIVITY_CODE);
                return true;
            }
        }

        return false;
    }

    /**
     * Decides after each shown interstitial whether to offer the subscription. Before any prompt
     * has opened, the second ad prompts: count 0 becomes 1, and at count 1 the prompt runs.
     * Afterwards the count must reach 5 and more than 86400000 ms (24 h) must have passed since
     * the last prompt. A prompt that fails to open neither resets nor raises the counter.
     */
    public final void onAdShown() {

        int count = settings.preferences.getInt("FakeGPSLocationPROFESSIONAL.adDisplayCounter", 0);

        boolean atLeastOnePurchased = settings.preferences.getBoolean("FakeGPSLocationPROFESSIONAL.atLeastOne", false);
        if (!atLeastOnePurchased) {
            if (count >= 1) {
                maybeShowSubscriptionPrompt();
                return;
            }
        } else {
            long lastTime = settings.preferences.getLong("FakeGPSLocationPROFESSIONAL.subscpritionEncouregementTime", 0L);
            if (count >= 5 && System.currentTimeMillis() - lastTime > 86400000L) {
                maybeShowSubscriptionPrompt();
                return;
            }
        }
        settings.putInt(count + 1, "FakeGPSLocationPROFESSIONAL.adDisplayCounter");
    }

    /**
     * Icon follows the isON preference, so it reflects the stored state, not a live query of the
     * service.
     */
    public final void updateToggleIcon() {
        int icon = settings.preferences.getBoolean("FakeGPSLocationPROFESSIONAL.shared.isON", false) ? 2131230900 : 2131230901;
        toggleFab.setImageResource(icon);
    }

    /**
     * Called by setSelectedLocation with whether the selected position matches a favorite.
     */
    public final void updateGpsIcon(boolean show) {
        int icon = show ? 2131230893 : 2131230892;
        gpsStatusFab.setImageResource(icon);
    }

    /**
     * A null currentPlace leaves whatever text the view already shows.
     */
    public final void updateAddressText() {

        boolean valid = currentPlace != null;
        if (valid) {
            addressView.setText(currentPlace.getDisplayName());
        }
    }

    /**
     * Chooses between two dimension resources for the toggle button's bottom margin. onCreate
     * passes false in the ad-free path.
     */
    public final void setFabBottomMargin(boolean adsHidden) {
        final ViewGroup.MarginLayoutParams lp = (CoordinatorLayout.LayoutParams) toggleFab.getLayoutParams();
        int resId = adsHidden ? 2131165356 : 2131165357;
        lp.bottomMargin = getResources().getDimensionPixelSize(resId);
        toggleFab.setLayoutParams(lp);
    }

    /**
     * Selecting by tap leaves the camera in place, and the address is filled in by the worker
     * queue.
     */
    @Override
    public final void onMapClick(LatLng latLng) {
        setSelectedLocation(latLng, false, null);
    }

    /** Hands the saved snapshot to the share code of BackgroundTask, which has no dialog here. */
    @Override
    public final void onGeneratingBitmapCompleted(String imagePath) {
        BackgroundTask share = new BackgroundTask();
        share.target = this;
        share.onPostExecute(imagePath);
    }

    @Override
    public final boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // Maps the four drawer ids to map types and everything else to -1. A map type is stored
        // even before the map exists, and onMapReady applies it later.
        int mapType = id == 2131296514 ? GoogleMap.MAP_TYPE_NORMAL : id == 2131296516 ? GoogleMap.MAP_TYPE_TERRAIN
                : id == 2131296513 ? GoogleMap.MAP_TYPE_HYBRID : id == 2131296515 ? GoogleMap.MAP_TYPE_SATELLITE : -1;
        if (mapType != -1) {
            settings.putInt(mapType, "FakeGPSLocationPROFESSIONAL.shared.viewMapType");
            if (googleMap != null) googleMap.setMapType(mapType);
            navigationView.setCheckedItem(id);
        } else if (id == 2131296581) {
            if (!launchSubscription()) {
                Toast.makeText(this, getString(2131886431), Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.menu_history) {
            showDialogSafely(LAST_SEARCH_DIALOG);
        } else if (id == R.id.menu_favorites) {
            showDialogSafely(FAVORITE_LIST_DIALOG);
        } else if (id == R.id.menu_settings) {
            // Code 532 lets onActivityResult pick up a restore request from the settings screen
            // via result 1024.
            startActivityForResult(new Intent(this, SettingsActivity.class), 532);
        }
        ((DrawerLayout) findViewById(2131296420)).closeDrawer(GravityCompat.START);
        return true;
    }
}
