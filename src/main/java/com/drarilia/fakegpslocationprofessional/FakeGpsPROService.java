/*
 * Keeps a simulated location running as a started and bound service. startMock hands coordinates
 * to a LocationSimulator, stores them in AppPrefs and raises an ongoing foreground notification.
 * stopResources removes the test providers and clears the on flag. The isON flag and the saved
 * lat/lng strings in AppPrefs are the shared state: onCreate and onStartCommand read them to
 * rebuild the simulation after the service is recreated. The service also floats a joystick
 * overlay sized from the default preferences, follows preference changes, and registers GNSS or
 * legacy GPS status callbacks that onDestroy removes.
 */
package com.drarilia.fakegpslocationprofessional;


import handlers.ClickDispatcher;
import handlers.TouchDispatcher;

import app.dispatch.CompatUtils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.market.AppPrefs;

import com.google.android.gms.maps.model.LatLng;


import app.location.GpsStatusListener;
import app.location.GnssStatusCallback;
import app.location.ServiceBinder;
import app.location.JoystickOverlay;
import app.location.JoystickListener;
import app.location.LocationSimulator;

import startup.Bootstrap;

import java.util.Iterator;

public class FakeGpsPROService extends Service implements JoystickListener, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Static, so changing it in onCreate on API 29+ affects every later notify and startForeground
     * in the process. updateNotification also uses it to find its own active notification.
     */
    public static int notificationId = 61356;
    public final ServiceBinder binder = new ServiceBinder(this);
    /**
     * On API 23+ updateNotification recomputes this from the active notifications. On older APIs
     * only this field says whether startForeground already ran.
     */
    public boolean foregroundActive = false;
    /**
     * The default SharedPreferences hold the joystick size and toggle and whatever
     * LocationSimulator loads. The on flag and coordinates live in preferenceStore instead.
     */
    public SharedPreferences hardPreferences;
    /**
     * A size index from 0 to 5 chosen in resizeJoystick, not a pixel height.
     */
    public int joystickHeight;
    public LocationManager locationManager;
    public AppPrefs preferenceStore;
    public JoystickOverlay overlayController;
    public LocationSimulator mockLocator;
    public GpsStatusListener gpsStatusListener;
    public GnssStatusCallback gnssCallback;

    /**
     * Returns null for a null point, and buildNotification treats null as "no location". Each
     * coordinate is formatted from its absolute value and its sign picks the suffix; exactly 0.0
     * counts as non-negative.
     */
    public static String formatLocation(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("", new Object[]{Double.valueOf(Math.abs(latLng.latitude))}));
        sb.append(latLng.latitude >= 0.0d ? "" : "");
        sb.append(", ");
        sb.append(String.format("", new Object[]{Double.valueOf(Math.abs(latLng.longitude))}));
        sb.append(latLng.longitude >= 0.0d ? "" : "");
        return sb.toString();
    }

    /**
     * The flag z is true when the caller needs a fresh startForeground, as from onCreate or a
     * sticky restart with a null intent. Otherwise, on API 23+, an existing notification with
     * notificationId means the service is already foreground, so the text is only replaced.
     */
    public final void updateNotification(LatLng latLng, boolean z) {
        if (Build.VERSION.SDK_INT >= 23 && !z) {
            StatusBarNotification[] activeNotifications = ((NotificationManager) getSystemService("notification")).getActiveNotifications();
            this.foregroundActive = false;
            if (activeNotifications != null) {
                for (StatusBarNotification notification : activeNotifications) {
                    if (notification.getId() == notificationId) {
                        this.foregroundActive = true;
                    }
                }
            }
        }
        if (this.foregroundActive && !z) {
            NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
            try {
                // Refreshing in place keeps foreground state. A failure here is swallowed and
                // leaves foregroundActive true.
                notificationManager.notify(notificationId, buildNotification(formatLocation(latLng)));
                return;
            } catch (Exception e) {
                // the notification could not be updated
            }
        } else {
            String text = formatLocation(latLng);
            try {
                startForeground(notificationId, buildNotification(text));
                // Set only after startForeground succeeds, so a failure leaves the next call
                // trying startForeground again.
                this.foregroundActive = true;
            } catch (Exception e2) {
                // the service could not be moved to the foreground
            }
        }
    }

    public final Notification buildNotification(String str) {
        String channelId;
        Intent intent = new Intent(this, MainActivity.class);
        int sdkInt = Build.VERSION.SDK_INT;
        // 67108864 is FLAG_IMMUTABLE, which PendingIntents need from API 31.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, sdkInt >= 31 ? 67108864 : 0);
        // Notification channels exist only from API 26. Below that, "miscellaneous" is only passed
        // to the builder.
        if (sdkInt >= 26) {
            NotificationChannel channel = CompatUtils.createNotificationChannel();
            ((NotificationManager) getSystemService("notification")).createNotificationChannel(channel);
            channelId = channel.getId();
        } else {
            channelId = "miscellaneous";
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
        // A null location shows one string resource; otherwise a second resource is followed by a
        // space and the formatted coordinates.
        builder.setContentText(str == null ? getString(2131886338) : getString(2131886337) + " " + str);
        builder.setContentTitle(getString(2131886116));
        // -1 is PRIORITY_LOW and 1 is VISIBILITY_PUBLIC. setOngoing keeps the user from swiping
        // the notification away while it is shown.
        builder.setPriority(-1);
        builder.setContentIntent(pendingIntent);
        builder.setOngoing(true);
        builder.setVisibility(1);
        builder.setSmallIcon(2131230899);
        builder.setCategory("service");
        return builder.build();
    }

    /**
     * Returns {lat, lng} or null. A missing key makes parseDouble throw NullPointerException and
     * malformed text throws NumberFormatException; both give null. A longitude of exactly -1.0 is
     * also rejected as the unset marker: stored "10.5" and "-1.0" return null.
     */
    public final double[] readSavedLocation() {
        double[] dArr = {-1.0d, -1.0d};
        try {
            // The "shhared" spelling must stay identical in saveLocation and resetState, or saved
            // points are never found.
            dArr[0] = Double.parseDouble(this.preferenceStore.preferences.getString("FakeGPSLocationPROFESSIONAL.shhared.lat", null));
            dArr[1] = Double.parseDouble(this.preferenceStore.preferences.getString("FakeGPSLocationPROFESSIONAL.shhared.lng", null));
            if (dArr[1] != -1.0d) {
                return dArr;
            }
        } catch (NullPointerException | NumberFormatException e) {
            // no valid location has been saved
        }
        return null;
    }

    /**
     * Stores the coordinates as decimal text, e.g. 48.85 becomes "48.85", and marks the simulation
     * on. startMock calls this only after resetPosition has succeeded.
     */
    public final void saveLocation(LatLng latLng) {
        this.preferenceStore.putBoolean("FakeGPSLocationPROFESSIONAL.shared.isON", true);
        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(latLng.latitude);
        this.preferenceStore.putString("FakeGPSLocationPROFESSIONAL.shhared.lat", sb.toString());
        StringBuilder sb2 = new StringBuilder();
        sb2.append("");
        sb2.append(latLng.longitude);
        this.preferenceStore.putString("FakeGPSLocationPROFESSIONAL.shhared.lng", sb2.toString());
        this.preferenceStore.putBoolean("FakeGPSLocationPROFESSIONAL.atLeastOneRun", true);
    }

    /**
     * Returns silently when the overlay is already up or, on API 23+, when overlay permission is
     * missing. Callers get no signal either way.
     */
    public final void showJoystick() {
        if (this.overlayController.view != null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
            return;
        }
        // Inflated with no parent because the layout is added straight to the WindowManager below.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(2131492923, null, false);
        ((JoystickView) linearLayout.findViewById(2131296493)).setListener(this);
        // Sized before it is attached, so the first layout pass already uses the chosen size.
        resizeJoystick(linearLayout);
        ((ImageButton) linearLayout.findViewById(2131296494)).setOnClickListener(new ClickDispatcher(this, 6));
        ((ImageButton) linearLayout.findViewById(2131296495)).setOnTouchListener(new TouchDispatcher(this, 2));
        JoystickOverlay joystickOverlay = this.overlayController;
        if (joystickOverlay.view == null) {
            joystickOverlay.view = linearLayout;
            joystickOverlay.windowManager.addView(linearLayout, joystickOverlay.layoutParams);
        }
    }

    /**
     * Normally starts only while the on flag is false; force (z) restarts it when the flag is
     * already true. The simulator is created once and reused. SecurityException is rethrown so
     * onCreate can reset state. Any other failure returns before the notification, the save and
     * the joystick.
     */
    public final void startMock(LatLng latLng, boolean z) {
        if (!this.preferenceStore.preferences.getBoolean("FakeGPSLocationPROFESSIONAL.shared.isON", false) || z) {
            if (this.mockLocator == null) {
                this.mockLocator = new LocationSimulator(this, this.hardPreferences);
            }
            try {
                this.mockLocator.resetPosition(latLng.latitude, latLng.longitude);
                saveLocation(latLng);
            } catch (SecurityException e) {
                throw e;
            } catch (Exception e2) {
                // the mock position could not be set, so nothing is shown as active
                return;
            }
            updateNotification(latLng, false);
            // The joystick appears only when the simulation started and the preference is on.
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("preferences_movementSimulationJoystick", false)) {
                showJoystick();
            }
        }
    }

    /**
     * Does nothing unless the on flag is set. With z true the service stays in the foreground
     * showing the no-location text; with z false it leaves the foreground and removes the
     * notification.
     */
    public final void stopResources(boolean z) {
        if (this.preferenceStore.preferences.getBoolean("FakeGPSLocationPROFESSIONAL.shared.isON", false)) {
            LocationSimulator simulator = this.mockLocator;
            if (simulator != null) {
                try {
                    LocationManager testLocationManager = simulator.locationManager;
                    // The scheduled position task is cancelled before the providers are removed,
                    // so no pending update runs against a provider that is gone.
                    simulator.handler.removeCallbacks(simulator.positionTask);
                    simulator.positionTask = null;
                    Iterator<?> iterator = simulator.providers.iterator();
                    while (iterator.hasNext()) {
                        String provider = (String) iterator.next();
                        // Each provider is removed inside its own try, so one failure does not
                        // keep the rest registered.
                        try {
                            testLocationManager.setTestProviderEnabled(provider, false);
                            testLocationManager.removeTestProvider(provider);
                        } catch (Exception e) {
                            // the test provider may already be gone
                        }
                    }
                    simulator.locationClient.setMockMode(false);
                } catch (SecurityException e2) {
                    // mock locations are no longer permitted
                }
                // Dropped even after a SecurityException, so the next startMock builds a new
                // simulator.
                this.mockLocator = null;
            }
            if (z) {
                NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
                try {
                    notificationManager.notify(notificationId, buildNotification(formatLocation(null)));
                } catch (Exception e3) {
                    // the notification could not be updated
                }
            } else {
                stopForeground(true);
                this.foregroundActive = false;
            }
            JoystickOverlay joystickOverlay = this.overlayController;
            if (joystickOverlay.view != null) {
                joystickOverlay.removeOverlay();
            }
            // The flag is cleared last, after the simulator, the notification and the overlay have
            // been dealt with.
            this.preferenceStore.putBoolean("FakeGPSLocationPROFESSIONAL.shared.isON", false);
        }
    }

    /**
     * Maps the size preference to an index from 0 to 5, defaulting to 2 for any unmatched text.
     * The index picks a dimension resource that sets the joystick's square side. Each button gets
     * a third of that side, with the leftover split into margins. Example: 300 px gives 100 px
     * buttons and margins of (300 - 200) / 2 = 50. With 301 px, integer division still gives 100
     * and 50.
     */
    public final void resizeJoystick(LinearLayout linearLayout) {
        JoystickView joystickView = (JoystickView) linearLayout.findViewById(2131296493);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) joystickView.getLayoutParams();
        ImageButton imageButton = (ImageButton) linearLayout.findViewById(2131296494);
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) imageButton.getLayoutParams();
        ImageButton imageButton2 = (ImageButton) linearLayout.findViewById(2131296495);
        LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) imageButton2.getLayoutParams();
        String string = this.hardPreferences.getString(getString(2131886365), getString(2131886362));
        int i = 2;
        if (string.compareTo("Small") == 0) {
            i = 1;
        } else if (string.compareTo("") == 0) {
            i = 3;
        } else if (string.compareTo("Very small") == 0) {
            i = 0;
        } else if (string.compareTo("") == 0) {
            i = 4;
        } else if (string.compareTo("Huge") == 0) {
            i = 5;
        }
        this.joystickHeight = i;
        // This resource covers index 2 and any index without a case below.
        int i2 = 2131165373;
        switch (this.joystickHeight) {
            case 0:
                i2 = 2131165376;
                break;
            case 1:
                i2 = 2131165374;
                break;
            case 3:
                i2 = 2131165371;
                break;
            case 4:
                i2 = 2131165375;
                break;
            case 5:
                i2 = 2131165372;
                break;
        }
        int dimensionPixelSize = getResources().getDimensionPixelSize(i2);
        layoutParams.width = dimensionPixelSize;
        layoutParams.height = dimensionPixelSize;
        int i3 = dimensionPixelSize / 3;
        layoutParams3.width = i3;
        layoutParams3.height = i3;
        layoutParams2.width = i3;
        layoutParams2.height = i3;
        int i4 = (dimensionPixelSize - (i3 * 2)) / 2;
        layoutParams2.leftMargin = i4;
        layoutParams3.rightMargin = i4;
        joystickView.setLayoutParams(layoutParams);
        imageButton.setLayoutParams(layoutParams2);
        imageButton2.setLayoutParams(layoutParams3);
    }

    /**
     * Clears the flag and the saved coordinates, then sends a local broadcast with extra true so
     * the UI can refresh its button. It does not stop the simulator.
     */
    public final void resetState() {
        this.preferenceStore.putBoolean("FakeGPSLocationPROFESSIONAL.shared.isON", false);
        this.preferenceStore.putString("FakeGPSLocationPROFESSIONAL.shhared.lat", null);
        this.preferenceStore.putString("FakeGPSLocationPROFESSIONAL.shhared.lng", null);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("fakeGPS.updateButton").putExtra("fakeGPS.updateButton.extra", true));
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public final void onCreate() {
        // Bootstrap.init runs before anything else touches preferences.
        Bootstrap.init(this);
        this.preferenceStore = AppPrefs.getInstance(this);
        // Set before the first notification, so every notification this process posts uses the
        // same id.
        if (Build.VERSION.SDK_INT >= 29) {
            notificationId = 8;
        }
        // Goes to the foreground at once with the no-location text, before any restored point is
        // known.
        updateNotification(null, true);
        this.overlayController = new JoystickOverlay(this);
        this.hardPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        this.hardPreferences.registerOnSharedPreferenceChangeListener(this);
        // Restores a simulation that was on when the service last ran. Force is needed because the
        // flag is already true and startMock would otherwise skip. A SecurityException here means
        // the mock position was refused, and resetState clears the saved state.
        if (this.preferenceStore.preferences.getBoolean("FakeGPSLocationPROFESSIONAL.shared.isON", false)) {
            double[] g = readSavedLocation();
            if (g != null) {
                try {
                    startMock(new LatLng(g[0], g[1]), true);
                } catch (SecurityException unused) {
                    resetState();
                }
            }
        }
        try {
            this.locationManager = (LocationManager) getSystemService("location");
            // Without location permission both callbacks stay null, which onDestroy checks before
            // unregistering.
            if (Build.VERSION.SDK_INT >= 24) {
                this.gnssCallback = new GnssStatusCallback(this);
                this.locationManager.registerGnssStatusCallback(this.gnssCallback);
            } else {
                this.gpsStatusListener = new GpsStatusListener(this);
                this.locationManager.addGpsStatusListener(this.gpsStatusListener);
            }
        } catch (SecurityException unused2) {
            // location status updates are not permitted
        }
    }

    @Override
    public final void onDestroy() {
        // stopResources(false) leaves the foreground only when the flag is on. The explicit
        // stopForeground covers the case where it is off.
        stopResources(false);
        stopForeground(true);
        this.foregroundActive = false;
        if (Build.VERSION.SDK_INT >= 24) {
            LocationManager locationManager2 = this.locationManager;
            if (!(locationManager2 == null || this.gnssCallback == null)) {
                locationManager2.unregisterGnssStatusCallback(this.gnssCallback);
            }
        } else {
            LocationManager locationManager3 = this.locationManager;
            if (!(locationManager3 == null || this.gpsStatusListener == null)) {
                locationManager3.removeGpsStatusListener(this.gpsStatusListener);
            }
        }
        if (this.preferenceStore != null) {
            this.hardPreferences.unregisterOnSharedPreferenceChangeListener(this);
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int i, int i2) {
        if (this.preferenceStore.preferences.getBoolean("FakeGPSLocationPROFESSIONAL.shared.isON", false)) {
            double[] g = readSavedLocation();
            updateNotification(g == null ? null : new LatLng(g[0], g[1]), intent == null);
        } else {
            updateNotification(null, intent == null);
        }
        // An intent carrying this extra only brings up the joystick and skips restoring the
        // simulator.
        if (intent != null && intent.hasExtra("")) {
            showJoystick();
            return 1;
        }
        // Rebuilds a simulator without setting a position when the flag is on but none exists. A
        // SecurityException leaves the field null.
        if (this.preferenceStore.preferences.getBoolean("FakeGPSLocationPROFESSIONAL.shared.isON", false) && this.mockLocator == null) {
            try {
                this.mockLocator = new LocationSimulator(this, this.hardPreferences);
                return 1;
            } catch (SecurityException e) {
                this.mockLocator = null;
                return 1;
            }
        }
        return 1;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        if (str != null && sharedPreferences != null) {
            if (str.equals(getString(2131886365))) {
                LinearLayout linearLayout = this.overlayController.view;
                if (linearLayout != null) {
                    if (linearLayout == null) {
                        return;
                    }
                    resizeJoystick(linearLayout);
                    linearLayout.invalidate();
                }
                return;
            }
            if (str.equals(getString(2131886364))) {
                boolean z = sharedPreferences.getBoolean(getString(2131886364), false);
                // Toggled on with no overlay: show it. Toggled off with an overlay: remove it. Any
                // other combination changes nothing.
                if (z || this.overlayController.view == null) {
                    if (z && this.overlayController.view == null) {
                        showJoystick();
                    }
                } else {
                    this.overlayController.removeOverlay();
                }
            }
            LocationSimulator locationClient = this.mockLocator;
            if (locationClient != null) {
                locationClient.loadPreferences(sharedPreferences);
            }
        }
    }
}
