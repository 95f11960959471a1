/*
 * Runs one of several MainActivity jobs chosen by the action code. 0 hides and empties the banner
 * frame. 1 applies the ad-free state or starts ads. 2 and 3 dismiss the progress dialog with a
 * server-offline toast. Any other code is a long reverse geocoding loop, which must run on a
 * background thread: it waits on positionLock, drains pendingPositions, and posts each found
 * address back to the UI thread.
 */
package app.location;

import android.location.Address;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import app.ads.AdManager;
import app.ads.TextHelper;
import app.dispatch.MultiTaskRunnable;
import reporting.ErrorReporter;
import app.market.AppPrefs;
import app.market.BannerAdsController;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.navigation.NavigationView;
import com.drarilia.fakegpslocationprofessional.MainActivity;
import com.drarilia.fakegpslocationprofessional.R;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;

import java.util.List;

public final class MainActivityTask implements Runnable {
    public final MainActivity activity;
    public final int action;

    public MainActivityTask(MainActivity mainActivity, int i) {
        this.action = i;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                activity.bannerFrame.removeAllViews();
                // 8 is View.GONE.
                activity.bannerFrame.setVisibility(8);
                return;
            case 1:
                MainActivity mainActivity = activity;
                AppPrefs settings = mainActivity.settings;
                String prefix = mainActivity.getAdKeyPrefix();
                String keyMiddle = mainActivity.keyMiddle;
                String keySuffix = mainActivity.keySuffix;
                // The key is built from the prefix, keyMiddle, keySuffix and keyName with
                // TextHelper.transform; the same prefix-plus-transform value is built again below
                // to check the stored value, so both must change together.
                String storedKey = TextHelper.transform(mainActivity.keyName, prefix + TextHelper.transform(keyMiddle, keySuffix));
                String storedValue = settings.preferences.getString(storedKey, null);
                MenuItem removeAdsItem = ((NavigationView) mainActivity.findViewById(R.id.nav_view)).getMenu().findItem(R.id.remove_ad);
                // The ad-free state is kept under a derived key and verified by the "ends" suffix
                if (storedValue != null && TextHelper.transform(storedValue, mainActivity.getAdKeyPrefix() + TextHelper.transform(keyMiddle, keySuffix)).endsWith("ends")) {
                    BannerAdsController bannerAdsController = mainActivity.bannerController;
                    if (bannerAdsController != null) {
                        Handler handler = bannerAdsController.handler;
                        if (handler != null) {
                            // Queued refreshes are removed before the handler is dropped, so none
                            // runs after the controller is released.
                            handler.removeCallbacks(bannerAdsController.refreshRunnable);
                        }
                        bannerAdsController.handler = null;
                        bannerAdsController.active = false;
                        mainActivity.bannerController = null;
                    }
                    LevelPlayInterstitialAd interstitialAd2 = mainActivity.interstitialAd;
                    if (interstitialAd2 != null) {
                        // The listener is cleared before the reference is dropped, so later
                        // interstitial callbacks no longer reach the activity.
                        interstitialAd2.setListener(null);
                        mainActivity.interstitialAd = null;
                    }
                    AdManager adManager = mainActivity.adManager;
                    if (adManager != null) {
                        adManager.enabled = false;
                        mainActivity.adManager = null;
                    }

                    // Destroy the banner and clear the reference
                    LevelPlayBannerAdView ba = mainActivity.bannerAd;
                    if (ba != null) {
                        ba.destroy();
                        mainActivity.bannerAd = null;
                    }

                    FrameLayout bannerContainer = (FrameLayout) mainActivity.findViewById(R.id.bannerContainer);
                    bannerContainer.removeAllViews();
                    mainActivity.findViewById(R.id.bannerContainer).setVisibility(View.GONE);
                    removeAdsItem.setVisible(false);
                    mainActivity.setFabBottomMargin(false);
                    // Resetting adsInitialized lets the branch below start ads again if the
                    // ad-free value is later missing.
                    mainActivity.adsInitialized = false;
                } else if (!mainActivity.adsInitialized) {
                    mainActivity.findViewById(R.id.bannerContainer).setVisibility(View.VISIBLE);
                    mainActivity.initAds();
                    removeAdsItem.setVisible(true);
                    mainActivity.setFabBottomMargin(true);
                }
                return;
            case 2:
                MainActivity mainActivity3 = activity;
                mainActivity3.progressDialog.dismiss();
                // 1 is Toast.LENGTH_LONG.
                Toast.makeText(mainActivity3, mainActivity3.getString(R.string.server_offline_dialog_title), 1).show();
                return;
            case 3:
                MainActivity mainActivity4 = activity;
                mainActivity4.progressDialog.dismiss();
                Toast.makeText(mainActivity4, mainActivity4.getString(R.string.server_is_offline), 1).show();
                return;
            default:
                MainActivity mainActivity5 = activity;
                List<Address> list = null;
                // wait has no timeout, so the loop moves on only when positionLock is notified;
                // stopping it needs running set false and a notify as well, and an interrupt just
                // goes round to waiting again.
                while (mainActivity5.running) {
                    synchronized (mainActivity5.positionLock) {
                        try {
                            mainActivity5.positionLock.wait();
                        } catch (InterruptedException e) {
                        }
                    }
                    while (mainActivity5.pendingPositions.size() > 0) {
                        LatLng position = (LatLng) mainActivity5.pendingPositions.firstElement();
                        if (mainActivity5.pendingPositions.size() > 0) {
                            mainActivity5.pendingPositions.removeElementAt(0);
                        }
                        double longitude = position.longitude;
                        double latitude = position.latitude;
                        if (longitude < -180.0d || longitude > 180.0d) {
                            // Wraps longitude into [-180, 180): 190 gives ((10 % 360) + 360) % 360
                            // - 180 = -170, and -190 gives (-370 % 360 + 360) % 360 - 180 = 170;
                            // exactly 180 is not changed.
                            longitude = ((((longitude + -180.0d) % 360.0d) + 360.0d) % 360.0d) + -180.0d;
                        }
                        if (latitude < -90.0d || latitude > 90.0d) {
                            // Clamps latitude, so 95 becomes 90 and -100 becomes -90.
                            latitude = Math.max(-90.0d, Math.min(90.0d, latitude));
                        }
                        boolean unchanged = longitude == position.longitude && latitude == position.latitude;
                        try {
                            list = mainActivity5.geocoder.getFromLocation(latitude, longitude, 1);
                        } catch (Exception e2) {
                            // a failed lookup gives no address, not the previous position's
                            list = null;
                        }
                        if (!unchanged) {
                            // A corrected position is reported through ErrorReporter with the
                            // original and the adjusted values, and the lookup still goes ahead
                            // with the adjusted ones.
                            ErrorReporter.getInstance().report(new Exception(new StringBuilder().append("LatLng=").append(position.toString()).append(" changed=").append(latitude).append(",").append(longitude).toString()));
                        }
                        // Only a non-empty result is posted; it goes to MultiTaskRunnable 25 on
                        // the UI thread together with the original, uncorrected position.
                        if (list != null && list.size() > 0) {
                            Address address = list.get(0);
                            mainActivity5.runOnUiThread(new MultiTaskRunnable(mainActivity5, position, address, 25));
                        }
                    }
                }
                return;
        }
    }
}
