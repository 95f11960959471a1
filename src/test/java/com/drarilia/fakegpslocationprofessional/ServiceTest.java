/*
 * Robolectric tests of the mock-location service, its movement simulator and its joystick overlay.
 * Service tests either start MainActivity and use its fakeGpsService, or create the service alone
 * through AppHost. Movement tests write speed and direction labels to the default preferences,
 * build a LocationSimulator from them, and advance it by a set time. Positions are checked on the
 * simulator's own latitude and longitude, and the overlay is driven with two touch helpers that
 * differ in whether touch listeners run.
 */
package com.drarilia.fakegpslocationprofessional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;

import app.location.LocationSimulator;
import app.location.PlaceInfo;
import tasks.PositionUpdateTask;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
    /**
     * Used only to fire a first GNSS status event in aGnssFirstFixSendsThePositionAgain.
     */
    private LocationManager locationManager;

    @Before
    public void setUp() {
        locationManager = (LocationManager) AppHost.app().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Where the service's simulator puts the test providers (Robolectric keeps no test provider reports). */
    private static LatLng gpsReport(FakeGpsPROService service) {
        LocationSimulator simulator = service.mockLocator;
        // Null when no simulator is running, as after the toggle turns faking off.
        return simulator == null ? null : new LatLng(simulator.latitude, simulator.longitude);
    }

    @Test
    public void theToggleStartsAndStopsFaking() {
        MainActivity activity = AppHost.startMain().get();
        // With no place selected yet, the toggle must show the no-place dialog instead of
        // starting.
        activity.toggleFab.performClick();
        assertEquals(activity.getString(2131886220), ((android.widget.TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.message)).getText().toString());

        activity.setSelectedLocation(new LatLng(40, 10), false, null);
        // With a place selected, the toggle starts faking at once.
        activity.toggleFab.performClick();
        AppHost.idle();
        FakeGpsPROService service = activity.fakeGpsService;
        assertEquals(new LatLng(40, 10), gpsReport(service));
        // Both the gps and network providers are faked.
        assertEquals(java.util.Arrays.asList("gps", "network"), service.mockLocator.providers);
        // The on state is stored in preferences, a notification is posted, the place is added to
        // history, and the button shows the drawable numbered here.
        assertTrue(service.preferenceStore.preferences.getBoolean("FakeGPSLocationPROFESSIONAL.shared.isON", false));
        assertTrue(shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).size() > 0);
        assertEquals(new LatLng(40, 10), ((PlaceInfo) ((ArrayList) activity.searchHistory.entries).get(0)).position);
        assertEquals(2131230900, shadowOf(activity.toggleFab.getDrawable()).getCreatedFromResId());

        // Selecting another place while faking must move the running simulator there.
        activity.setSelectedLocation(new LatLng(41, 11), false, null);
        assertEquals(new LatLng(41, 11), gpsReport(service));

        // Toggling off must clear the stored flag, drop the simulator and swap the drawable back.
        activity.toggleFab.performClick();
        assertFalse(service.preferenceStore.preferences.getBoolean("FakeGPSLocationPROFESSIONAL.shared.isON", false));
        assertNull(service.mockLocator);
        assertEquals(2131230901, shadowOf(activity.toggleFab.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aServiceCreatedWhileOnFakesTheSavedPlaceAgain() {
        AppHost.grantLocation();
        AppHost.createService();
        FakeGpsPROService first = AppHost.service.get();
        // The place saved through one service must be picked up by the next service created, which
        // starts a simulator there.
        first.saveLocation(new LatLng(12.5, 13.5));
        FakeGpsPROService again = AppHost.createService();
        assertNotNull(again.mockLocator);
        assertEquals(new LatLng(12.5, 13.5), gpsReport(again));
    }

    @Test
    public void aRefusedMockResetsTheStateAndTheMapScreenOpensTheTutorial() {
        MainActivity activity = AppHost.startMain().get();
        activity.fakeGpsService.saveLocation(new LatLng(1, 1));
        // resetState must clear both the on flag and the saved place, and MainActivity must react
        // by starting the tutorial.
        activity.fakeGpsService.resetState();
        AppHost.idle();
        assertFalse(activity.settings.preferences.getBoolean("FakeGPSLocationPROFESSIONAL.shared.isON", false));
        assertNull(activity.fakeGpsService.readSavedLocation());
        Intent tutorial = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.drarilia.fakegpslocationprofessional.tutorial.FakeGPSIntro.class.getName(), tutorial.getComponent().getClassName());
    }

    @Test
    public void readSavedLocationRejectsMissingAndBrokenValues() {
        FakeGpsPROService service = AppHost.createService();
        // When no place has been saved, the read gives null.
        assertNull(service.readSavedLocation());
        // A latitude that is not a number makes the whole read null, even though the longitude
        // parses. The key is spelled as the service reads it.
        service.preferenceStore.putString("FakeGPSLocationPROFESSIONAL.shhared.lat", "north");
        service.preferenceStore.putString("FakeGPSLocationPROFESSIONAL.shhared.lng", "1");
        assertNull(service.readSavedLocation());
        // After a real save the array holds latitude, then longitude, so index 1 is 4.
        service.saveLocation(new LatLng(3, 4));
        assertEquals(4.0, service.readSavedLocation()[1], 0);
    }

    /**
     * Writes moving on with the given speed and direction labels before constructing the
     * simulator, which then starts at 0,0.
     */
    private LocationSimulator simulator(String speed, String direction) {
        FakeGpsPROService service = AppHost.createService();
        PreferenceManager.getDefaultSharedPreferences(service).edit()
                .putBoolean(service.getString(R.string.key_movement_moving), true)
                .putString(service.getString(R.string.key_movement_speed), speed)
                .putString(service.getString(R.string.key_movement_direction), direction).commit();
        LocationSimulator simulator = new LocationSimulator(service, service.hardPreferences);
        simulator.resetPosition(0, 0);
        return simulator;
    }

    @Test
    public void theSimulatorMovesByTheSpeedAndDirectionOfTheSettings() {
        LocationSimulator north = simulator("Driving a car", "North");
        // 3600000 ms is one hour. Driving north must cover 60 km, and 60 / 110.574 km per degree
        // of latitude is about 0.5426 degrees, with longitude unchanged.
        north.advance(3600000L);
        assertEquals(60 / 110.574, north.latitude, 1e-3);
        assertEquals(0, north.longitude, 1e-9);
        LocationSimulator west = simulator("Walking", "West");
        // Walking west covers 5 km. At the equator 111.32 km make a degree of longitude, so
        // longitude goes to about -0.0449.
        west.advance(3600000L);
        assertEquals(-5 / 111.32, west.longitude, 1e-3);
        LocationSimulator southeast = simulator("Running", "Southeast");
        // A diagonal direction changes both coordinates: south lowers the latitude and east raises
        // the longitude.
        southeast.advance(3600000L);
        assertTrue(southeast.latitude < 0 && southeast.longitude > 0);
        // Labels the simulator does not know must give speedMode 3 and direction 7.
        assertEquals(3, simulator("Rocket", "Up").speedMode);
        assertEquals(7, simulator("Rocket", "Up").direction);
    }

    @Test
    public void theSimulatorStopsAtThePolesAndWrapsAtTheDateLine() {
        LocationSimulator simulator = simulator("Flying", "North");
        // Starts just below the pole and just west of the date line.
        simulator.resetPosition(89.99, 179.99);
        // An hour of flying north must clamp latitude at exactly 90.
        simulator.advance(3600000L);
        assertEquals(90.0, simulator.latitude, 0);
        // With direction set to 2, the next hour must carry longitude across the date line to
        // exactly -180.
        simulator.direction = 2;
        simulator.advance(3600000L);
        assertEquals(-180.0, simulator.longitude, 0);
    }

    @Test
    public void loadPreferencesFallsBackOnBrokenNumbers() {
        FakeGpsPROService service = AppHost.createService();
        // Every numeric setting holds text that does not parse.
        PreferenceManager.getDefaultSharedPreferences(service).edit()
                .putString(service.getString(R.string.key_location_update_interval), "often")
                .putString(service.getString(R.string.key_location_accuracy_gps), "x")
                .putString(service.getString(R.string.key_location_accuracy_network), "y")
                .putString(service.getString(R.string.key_altitude_base), "high").commit();
        LocationSimulator simulator = new LocationSimulator(service, service.hardPreferences);
        // Each broken value must fall back: a 2500 ms interval, accuracy 3 for gps and 25 for
        // network, and altitude off.
        assertEquals(2500, simulator.updateInterval);
        assertEquals(3, simulator.baseGpsAccuracy);
        assertEquals(25, simulator.baseNetworkAccuracy);
        assertFalse(simulator.useAltitude);
    }

    @Test
    public void theUpdateLoopAdvancesAndRepostsItself() {
        LocationSimulator simulator = simulator("Driving a car", "North");
        PositionUpdateTask task = simulator.positionTask;
        // Backdates the last update by one minute. At 60 km/h the run then moves 1 km, which is 1
        // / 110.574, about 0.00904 degrees north, just over the asserted 0.009.
        task.lastUpdateTime -= 60000L;
        task.run();
        assertTrue(simulator.latitude > 0.009);
        // After moving, run must post itself again on the simulator's handler.
        assertTrue(shadowOf(simulator.handler.getLooper()).getNextScheduledTaskTime().toMillis() > 0);
        // Once positionTask is cleared, running the old task must leave the position as it was.
        simulator.positionTask = null;
        double latitude = simulator.latitude;
        task.run();
        assertEquals(latitude, simulator.latitude, 0);
    }

    @Test
    public void theJoystickOverlayShowsSteersMovesAndCloses() {
        ShadowSettings.setCanDrawOverlays(true);
        FakeGpsPROService service = AppHost.createService();
        // This start command must show the overlay, which needs the overlay permission allowed
        // above.
        service.onStartCommand(new Intent(service, FakeGpsPROService.class).putExtra("", true), 0, 1);
        View overlay = service.overlayController.view;
        assertNotNull(overlay);
        service.startMock(new LatLng(0, 0), true);
        JoystickView joystick = overlay.findViewById(2131296493);
        // The view is laid out and sized by hand, because the overlay is never measured in this
        // test.
        joystick.layout(0, 0, 300, 300);
        joystick.onSizeChanged(300, 300, 0, 0);
        // A move near the top centre, at (150,10) in the 300 px square, must pick sector 9 and set
        // the simulator's bearing to 360 degrees.
        touch(joystick, MotionEvent.ACTION_MOVE, 150, 10);
        assertEquals(9, joystick.sector);
        assertEquals(360.0, service.mockLocator.bearing, 1e-6);
        // Releasing must clear the bearing index to -1.
        touch(joystick, MotionEvent.ACTION_UP, 150, 150);
        assertEquals(-1, service.mockLocator.bearingIndex);

        View move = overlay.findViewById(2131296495);
        int x = service.overlayController.layoutParams.x;
        // The move handle needs touchRaw so its touch listener runs. Dragging 30 px right must
        // shift the overlay's x by 30.
        touchRaw(move, MotionEvent.ACTION_DOWN, 100, 100);
        touchRaw(move, MotionEvent.ACTION_MOVE, 130, 100);
        assertEquals(x + 30, service.overlayController.layoutParams.x);
        // Clicking this view must remove the overlay and store its last x in preferences.
        overlay.findViewById(2131296494).performClick();
        assertNull(service.overlayController.view);
        assertEquals(x + 30, service.preferenceStore.preferences.getInt("FakeGPSLocationPROFESSIONAL.joystickX", -1));
    }

    @Test
    public void theJoystickSizeFollowsItsPreference() {
        ShadowSettings.setCanDrawOverlays(true);
        FakeGpsPROService service = AppHost.createService();
        service.showJoystick();
        // The size is written after the overlay is shown, and the width must follow at once,
        // matching the dimension resource numbered here.
        PreferenceManager.getDefaultSharedPreferences(service).edit().putString(service.getString(2131886365), "Huge").commit();
        View joystick = service.overlayController.view.findViewById(2131296493);
        assertEquals(service.getResources().getDimensionPixelSize(2131165372), joystick.getLayoutParams().width);
    }

    @Test
    public void aGnssFirstFixSendsThePositionAgain() {
        FakeGpsPROService service = AppHost.createService();
        service.startMock(new LatLng(20, 30), true);
        LocationSimulator simulator = service.mockLocator;
        // Moving at speedMode 3 with lastUpdateTime 0 would jump far on any advance, so an
        // unchanged latitude shows none took place.
        simulator.moving = true;
        simulator.speedMode = 3;
        simulator.positionTask.lastUpdateTime = 0;
        // A first GNSS status event must resend the position without advancing it, so latitude
        // stays 20.
        shadowOf(locationManager).simulateGnssStatusFirstFix(1);
        AppHost.idle();
        assertEquals(20.0, simulator.latitude, 0);
    }

    private static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(1);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    /**
     * Calls onTouchEvent directly, skipping any touch listener, so only the view's own touch
     * handling runs.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    /**
     * Dispatches the event, so a view's OnTouchListener runs before its onTouchEvent.
     */
    private static void touchRaw(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
