/*
 * A single click handler shared by three main-screen controls; the action code given at
 * construction picks the branch. 0 takes a map snapshot, 1 toggles the current place as a
 * favorite, and any other value starts or stops the mock location through the bound
 * FakeGpsPROService. A start records the place in searchHistory and may prompt about battery
 * optimization or start the ad timer. A stop may show the rating dialog or start the ad timer.
 */
package app.location;

import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;


import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.drarilia.fakegpslocationprofessional.Favorite;
import com.drarilia.fakegpslocationprofessional.MainActivity;
import com.drarilia.fakegpslocationprofessional.tutorial.FakeGPSIntro;

public final class MainClickListener implements View.OnClickListener {
    /**
     * Values other than 0 and 1 all fall into the start/stop branch.
     */
    public final int action;
    public final MainActivity activity;

    public MainClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                // Take a snapshot of the map
                MainActivity mainActivity = this.activity;
                // With no place chosen and the mock not on, dialog 1 is shown instead of a
                // snapshot. While the mock is on, a snapshot is allowed even with no current
                // place.
                if (mainActivity.currentPlace == null
                        && !mainActivity.settings.preferences.getBoolean("FakeGPSLocationPROFESSIONAL.shared.isON", false)) {
                    mainActivity.showDialogSafely(1);
                } else {
                    GoogleMap googleMap = mainActivity.googleMap;
                    // Without a map the click is ignored.
                    if (googleMap != null) {
                        // The bitmap arrives in MapCallbacks.onSnapshotReady.
                        MapCallbacks callbacks = new MapCallbacks(mainActivity);
                        googleMap.snapshot(callbacks);
                    }
                }
                return;
            }
            case 1: {
                // Toggle the current place as a favorite
                MainActivity mainActivity = this.activity;
                LocationHistory currentPlace = mainActivity.currentPlace;
                if (currentPlace != null) {
                    // A non-null result means the place is already a favorite, so it is removed
                    // and the GPS icon is reset. Otherwise dialogText is set to the display name
                    // before dialog 8 is shown.
                    if (mainActivity.favorites.find((LatLng) currentPlace.position) != null) {
                        Favorite favorites = mainActivity.favorites;
                        LocationHistory place = mainActivity.currentPlace;
                        favorites.remove((LatLng) place.position);
                        mainActivity.updateGpsIcon(false);
                        Toast.makeText(mainActivity, 2131886204, 0).show();
                    } else {
                        mainActivity.dialogText = mainActivity.currentPlace.getDisplayName();
                        mainActivity.showDialogSafely(8);
                    }
                } else {
                    // A long toast is shown when no place is selected.
                    Toast.makeText(mainActivity, 2131886220, 1).show();
                }
                return;
            }
            default: {
                // Start or stop the fake location
                MainActivity mainActivity = this.activity;
                LocationHistory currentPlace = mainActivity.currentPlace;
                if (currentPlace == null
                        && !mainActivity.settings.preferences.getBoolean("FakeGPSLocationPROFESSIONAL.shared.isON", false)) {
                    mainActivity.showDialogSafely(1);
                } else if (mainActivity.serviceBound) {
                    if (mainActivity.fakeGpsService.preferenceStore.preferences.getBoolean("FakeGPSLocationPROFESSIONAL.shared.isON", false)) {
                        mainActivity.fakeGpsService.stopResources(true);
                        // After a stop, rating dialog 4 appears only if the user has not rated and
                        // more than 600000 ms (10 minutes) have passed since it last appeared. Its
                        // timestamp is saved first, so another stop within 10 minutes skips it.
                        // When the dialog is skipped, the ad timer starts if isAdCooldownOver
                        // allows.
                        if (!mainActivity.settings.preferences.getBoolean("FakeGPSLocationPROFESSIONAL.shared.wasRated", false)
                                && System.currentTimeMillis()
                                - mainActivity.settings.preferences.getLong("FakeGPSLocationPROFESSIONAL.shared.ratedDialogLastTime", 0L)
                                > 600000L) {
                            mainActivity.settings.putLong(System.currentTimeMillis(),
                                    "FakeGPSLocationPROFESSIONAL.shared.ratedDialogLastTime");
                            mainActivity.showDialogSafely(4);
                        } else if (mainActivity.isAdCooldownOver()) {
                            mainActivity.startAdTimer();
                        }
                    } else {
                        try {
                            mainActivity.fakeGpsService.startMock((LatLng) mainActivity.currentPlace.position, false);
                        } catch (SecurityException e) {
                            // A SecurityException from startMock opens the FakeGPSIntro tutorial
                            // and tells it whether developer options are on. The early return
                            // means the place is neither added to history nor followed by a
                            // toggle-icon refresh.
                            int developmentSettings = Settings.Global.getInt(mainActivity.getContentResolver(),
                                    "development_settings_enabled", 0);
                            Intent intent = new Intent(mainActivity, FakeGPSIntro.class);
                            intent.putExtra("developer.settings.enabled", developmentSettings != 0);
                            mainActivity.startActivity(intent);
                            return;
                        }
                        // Breaking out of checkBattery skips the ad timer, so a single start shows
                        // at most one of the battery dialog and the ad timer.
                        checkBattery: {
                            // Ask at most once a day to disable battery optimization
                            if (Build.VERSION.SDK_INT >= 23 && System.currentTimeMillis()
                                    - mainActivity.settings.preferences.getLong("FakeGPSLocationPROFESSIONAL.batteryOptimization", 0L)
                                    > 86400000L
                                    && !mainActivity.settings.preferences.getBoolean(
                                    "FakeGPSLocationPROFESSIONAL.batteryOptimizationNotAvailable", false)) {
                                // The timestamp is stored before the exemption check, so the
                                // day-long wait restarts even when the app is already exempt.
                                mainActivity.settings.putLong(System.currentTimeMillis(),
                                        "FakeGPSLocationPROFESSIONAL.batteryOptimization");
                                PowerManager powerManager = mainActivity.powerManager;
                                if (powerManager != null
                                        && !powerManager.isIgnoringBatteryOptimizations(mainActivity.getPackageName())) {
                                    mainActivity.showDialogSafely(7);
                                    break checkBattery;
                                }
                            }
                            // Reached when the battery check was skipped or the app is already
                            // exempt. The ad timer also needs atLeastOneRun to be set.
                            if (mainActivity.settings.preferences.getBoolean("FakeGPSLocationPROFESSIONAL.atLeastOneRun", false)
                                    && mainActivity.isAdCooldownOver()) {
                                mainActivity.startAdTimer();
                            }
                        }
                        // The place enters history only after a successful start, and a repeated
                        // position moves to the front.
                        mainActivity.searchHistory.addToHistory(mainActivity.currentPlace);
                        Toast.makeText(mainActivity, 2131886186, 0).show();
                    }
                    // Runs after both a stop and a successful start, but not after the tutorial
                    // redirect.
                    mainActivity.updateToggleIcon();
                }
                return;
            }
        }
    }
}
