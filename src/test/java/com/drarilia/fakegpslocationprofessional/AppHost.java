/*
 * Test setup helpers. startMain grants the permissions and builds a fresh FakeGpsPROService whose
 * binder is registered, so the activity's bindService connects to that instance. It then sets the
 * activity up and idles the main looper. idle runs the main-looper work that is due now.
 */
package com.drarilia.fakegpslocationprofessional;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;

import app.market.AppPrefs;

/**
 * What Android does around the app in the tests and the start: grants permissions, creates
 * FakeGpsPROService when it is bound, and runs the main looper.
 */
public final class AppHost {
    /**
     * Holds the controller of the last created service; every createService replaces it.
     */
    public static ServiceController<FakeGpsPROService> service;

    private AppHost() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void grantLocation() {
        // Granted to the application, so permission checks from every component pass.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACCESS_NETWORK_STATE);
    }

    /** Creates the service as Android would on the first bind, and hands its binder to binders. */
    public static FakeGpsPROService createService() {
        // Clears the AppPrefs singleton so each test builds it afresh instead of reusing a
        // previous test's instance.
        AppPrefs.instance = null;
        // the device's own providers, with the capabilities a phone gives them
        ShadowLocationManager locations = shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderProperties(LocationManager.GPS_PROVIDER, new ShadowLocationManager.ProviderProperties(false, true, false, false, true, true, true, 3, 1));
        locations.setProviderProperties(LocationManager.NETWORK_PROVIDER, new ShadowLocationManager.ProviderProperties(true, false, true, false, false, false, false, 1, 2));
        // Only create runs, not start, so the service is alive as it would be after a first bind.
        service = Robolectric.buildService(FakeGpsPROService.class, new Intent(app(), FakeGpsPROService.class)).create();
        // Every bindService to this component now gets this binder, so MainActivity talks to this
        // exact instance.
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), FakeGpsPROService.class),
                service.get().onBind(null));
        return service.get();
    }

    /** The map screen, started as the launcher would start it, with its service bound. */
    public static ActivityController<MainActivity> startMain() {
        grantLocation();
        createService();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // setup has already taken the activity to resumed. idle runs what its lifecycle posted.
        idle();
        return controller;
    }

    public static void idle() {
        // Runs every task that is due now on the paused main looper. Delayed tasks wait until the
        // clock moves.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
