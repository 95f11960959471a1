/*
 * Robolectric tests that start the launcher, tutorial and settings activities and feed them
 * permission results, dialog clicks, preference changes and activity results. Each test then
 * checks which activity or settings screen was started next. The launcher tests follow one
 * pattern: build the activity, call onRequestPermissionsResult with request code 1024 for location
 * or 2048 for notifications, click buttons on the latest AlertDialog, and idle the looper before
 * reading the started intent. The settings tests reach SettingsActivity through the drawer of a
 * running MainActivity, so a change made there can be checked on the map screen or its service.
 */
package com.drarilia.fakegpslocationprofessional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import com.drarilia.fakegpslocationprofessional.tutorial.FakeGPSIntro;

@RunWith(RobolectricTestRunner.class)
public class LaunchAndSettingsTest {
    /**
     * Grant result used for both location permissions whenever a refusal is simulated.
     */
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    /**
     * Reads and consumes the next intent the activity started. Returns its target class name, or
     * its action when it names no component, as with the system settings screens.
     */
    private static String startedClass(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    @Test
    public void launchWithPermissionsReachesTheMapScreen() {
        // The grant is made before setup, so the launcher finds location already allowed when it
        // starts.
        AppHost.grantLocation();
        PermissionRequestClass launcher = Robolectric.buildActivity(PermissionRequestClass.class).setup().get();
        assertEquals(MainActivity.class.getName(), startedClass(launcher));
    }

    @Test
    public void refusedLocationShowsTheSettingsDialogWhoseButtonsOpenSettingsOrLeave() {
        PermissionRequestClass launcher = Robolectric.buildActivity(PermissionRequestClass.class).setup().get();
        // Both location permissions are refused under request code 1024, and no rationale flag is
        // set, so the dialog offers the app's settings page.
        launcher.onRequestPermissionsResult(1024, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{DENIED, DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button must open the app-details settings screen and set
        // pendingNotificationRequest.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, startedClass(launcher));
        assertTrue(launcher.pendingNotificationRequest);
        // The same dialog object is clicked again, and its negative button must finish the
        // launcher.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.idle();
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void refusedLocationWithARationaleAsksAgain() {
        PermissionRequestClass launcher = Robolectric.buildActivity(PermissionRequestClass.class).setup().get();
        // Only coarse location gets a rationale flag, and that alone must be enough for the dialog
        // to offer asking again.
        shadowOf(launcher.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, true);
        // The names in this array are not the real permissions, yet the ask-again dialog is still
        // expected, so the outcome rests on the grant values and the rationale flag.
        launcher.onRequestPermissionsResult(1024, new String[]{"a", "b"}, new int[]{DENIED, DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(launcher.getString(R.string.permission_request_ask_again), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Granting before the click lets the repeated request succeed, so the launcher goes on to
        // MainActivity.
        AppHost.grantLocation();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertEquals(MainActivity.class.getName(), startedClass(launcher));
    }

    @Test
    public void refusedNotificationsShowTheirDialogsAndAFreshGrantOpensTheMapAfterASecond() {
        PermissionRequestClass launcher = Robolectric.buildActivity(PermissionRequestClass.class).setup().get();
        // A refused notification permission under request code 2048 must show a dialog whose
        // positive button reads as the open-settings string.
        launcher.onRequestPermissionsResult(2048, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{DENIED});
        assertEquals(launcher.getString(R.string.permission_request_open_settings),
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // A later grant under the same code opens the map screen only after a delay, so the main
        // looper is advanced by one second before the started intent is read.
        launcher.onRequestPermissionsResult(2048, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), startedClass(launcher));
    }

    @Test
    public void theTutorialStepsThroughItsSlidesAndItsButtonOpensSettings() {
        // The extra is false, so the tutorial runs with developer settings reported off.
        ActivityController<FakeGPSIntro> controller = Robolectric.buildActivity(FakeGPSIntro.class,
                new Intent().putExtra("developer.settings.enabled", false)).setup();
        FakeGPSIntro intro = controller.get();
        // Pressing back on the first slide must leave the tutorial open.
        intro.onBackPressed();
        assertFalse(intro.isFinishing());
        // The button is found by its visible label, searching the whole view tree.
        Button next = findButton(intro.getWindow().getDecorView(), "Next");
        next.performClick();
        // The settings handler is given no view here, and it must still start the generic system
        // settings action.
        intro.onClickSettings(null);
        assertEquals("android.settings.SETTINGS", startedClass(intro));
        // The second Next reaches the last slide, where the same button reads Done, and a third
        // click finishes the activity.
        next.performClick();
        assertEquals("Done", next.getText().toString());
        next.performClick();
        assertTrue(intro.isFinishing());
    }

    /**
     * Depth-first search of the view tree for the first Button whose text equals the given string.
     * Returns null when none matches.
     */
    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) return (Button) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private SettingsActivity openSettings(MainActivity main) {
        // Selecting the drawer's settings item must start SettingsActivity for a result, and that
        // intent is consumed and checked here.
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.menu_settings));
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not launch a started activity itself, so SettingsActivity is built from
        // the captured intent, keeping any extras MainActivity put in it.
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    @Test
    public void aMovementSettingReachesTheRunningSimulator() {
        MainActivity main = AppHost.startMain().get();
        // A running, moving mock gives the settings change a simulator to reach.
        main.fakeGpsService.startMock(new LatLng(1, 1), true);
        SettingsActivity settings = openSettings(main);
        ((ListPreference) settings.findPreference(settings.getString(R.string.key_movement_direction))).setValue("South");
        // Setting the direction list to South must reach the service's simulator at once, as
        // direction value 4.
        assertEquals(4, main.fakeGpsService.mockLocator.direction);
    }

    @Test
    public void theJoystickAsksForTheOverlayPermissionAndIsTurnedOffWithoutIt() {
        // With overlays disallowed, turning the joystick on must lead to the overlay-permission
        // request.
        ShadowSettings.setCanDrawOverlays(false);
        SettingsActivity settings = openSettings(AppHost.startMain().get());
        CheckBoxPreference joystick = settings.checkPreference;
        // The change listener is called by hand because setChecked does not call it. The checkbox
        // is then checked, as a real click would leave it.
        joystick.getOnPreferenceChangeListener().onPreferenceChange(joystick, true);
        joystick.setChecked(true);
        AppHost.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog must start the overlay-permission screen for a result.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        Intent asked = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        // A cancelled result, with overlays still disallowed, must uncheck the joystick
        // preference.
        shadowOf(settings).receiveResult(asked, Activity.RESULT_CANCELED, null);
        AppHost.idle();
        assertFalse(joystick.isChecked());

        ShadowSettings.setCanDrawOverlays(true);
        // Drains every service start recorded so far, including those from the map screen, so the
        // next read sees only what onDelayedAction starts.
        while (shadowOf(settings).getNextStartedService() != null) {
            // services the map screen started
        }
        // Once overlays are allowed, the settings screen's delayed action must start a service.
        settings.onDelayedAction();
        assertTrue(shadowOf(settings).getNextStartedService().hasExtra(""));
    }

    @Test
    public void batteryOptimizationOpensItsSettingsScreen() {
        SettingsActivity settings = openSettings(AppHost.startMain().get());
        // The click listener is given no preference here.
        settings.findPreference(settings.getString(R.string.key_battery_optimization)).getOnPreferenceClickListener()
                .onPreferenceClick(null);
        Intent opened = shadowOf(settings).getNextStartedActivity();
        // The started intent carries the battery-optimization settings action.
        assertEquals("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS", opened.getAction());
    }

    @Test
    public void restorePurchasesFromTheSettingsEndsInTheUnpaidAnswer() {
        ActivityController<MainActivity> controller = AppHost.startMain();
        MainActivity main = controller.get();
        SettingsActivity settings = openSettings(main);
        // Restore purchases must finish the settings screen with result code 1024.
        settings.findPreference(settings.getString(R.string.key_restore_purchases)).getOnPreferenceClickListener().onPreferenceClick(null);
        assertEquals(1024, shadowOf(settings).getResultCode());
        // Robolectric does not route results between activities, so the same code is delivered to
        // MainActivity by hand.
        shadowOf(main).receiveResult(new Intent(main, SettingsActivity.class), 1024, null);
        // Pausing and resuming, then idling, lets MainActivity act on the result. The toast must
        // then show the resource string numbered here, and a billing manager must exist.
        controller.pause().resume();
        AppHost.idle();
        assertEquals(main.getString(2131886435), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertNotNull(main.billingManager);
    }
}
