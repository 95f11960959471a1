/*
 * Builds the preference screen from R.xml.preferences and wires three preferences: battery
 * optimization, restore purchases and the joystick checkbox. Checking the joystick without overlay
 * permission posts SettingsRunnable kind 1 to the main handler. onDialogConfirmed opens the system
 * overlay permission screen under OVERLAY_PERMISSION_REQUEST, and its result posts
 * SettingsRunnable kind 0. onDelayedAction then either starts FakeGpsPROService, as a foreground
 * service on O and later, or unchecks the joystick.
 */
package com.drarilia.fakegpslocationprofessional;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.provider.Settings;

import app.dispatch.CompatUtils;
import app.location.BatteryOptimizationClickListener;
import app.location.SettingsDialogClickListener;
import app.location.SettingsRunnable;
import app.market.AppPrefs;

/**
 * The settings screen. Turning the joystick on asks for the draw-over-apps permission (dialog 2);
 * on return the service is started with the overlay, or the joystick is turned off again. The
 * restore-purchases item answers 1024 to the map screen.
 */
public class SettingsActivity extends AppCompatPreferenceActivity {
    public static int initState;
    public static final int OVERLAY_PERMISSION_REQUEST = 5469;

    public AppPrefs prefs;
    public CheckBoxPreference checkPreference;
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = AppPrefs.getInstance(this);
        addPreferencesFromResource(R.xml.preferences);
        checkPreference = (CheckBoxPreference) findPreference(getString(R.string.key_joystick));
        findPreference(getString(R.string.key_battery_optimization)).setOnPreferenceClickListener(new BatteryOptimizationClickListener(this));
        // setResult must come before finish so the result reaches the calling screen.
        findPreference(getString(R.string.key_restore_purchases)).setOnPreferenceClickListener(preference -> {
            setResult(1024);
            finish();
            return true;
        });
        checkPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            // Unchecking the box, or checking it while permission is already held, needs no
            // dialog.
            if (Boolean.TRUE.equals(newValue) && !canDrawOverlays()) {
                // Posting runs the runnable after this listener has returned and the new value is
                // stored.
                handler.post(new SettingsRunnable(this, 1));
            }
            // Always true, so the box is checked at once. onDelayedAction unchecks it later if
            // permission is still missing.
            return true;
        });
    }

    public final boolean canDrawOverlays() {
        // Before API 23, overlay permission is granted at install, so it counts as held.
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(this);
    }

    /** Dialog 2's positive button: opens the draw-over-apps permission screen. */
    public final void onDialogConfirmed() {
        // The package: URI opens this app's own entry. The request code lets onActivityResult
        // recognise the return.
        startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), OVERLAY_PERMISSION_REQUEST);
    }

    /** Back from the permission screen: starts the overlay, or turns the joystick off. */
    public final void onDelayedAction() {
        if (canDrawOverlays()) {
            Intent intent = new Intent(this, FakeGpsPROService.class).putExtra("", true);
            // From O on, a service started from here must use the foreground-start call, which the
            // helper makes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CompatUtils.startSettingsForegroundService(this, intent);
            } else {
                startService(intent);
            }
        } else {
            // Permission is still missing, so the joystick is turned off and the stored setting
            // matches what can actually run.
            checkPreference.setChecked(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not used. Permission is asked for again through canDrawOverlays when the
        // posted runnable runs.
        if (requestCode == OVERLAY_PERMISSION_REQUEST) {
            handler.post(new SettingsRunnable(this, 0));
        }
    }

    @Override
    public Dialog onCreateDialog(int id) {
        // Only dialog 2 exists; every other id gets null.
        if (id != 2) return null;
        // The dialog is not cancelable, so the user must press a button. Positive goes to
        // SettingsDialogClickListener kind 0, negative to kind 1.
        return new AlertDialog.Builder(this)
                .setTitle(R.string.overlay_permission_title)
                .setMessage(R.string.overlay_permission_message)
                .setCancelable(false)
                .setPositiveButton(R.string.notice_battery_open, new SettingsDialogClickListener(this, 0))
                .setNegativeButton(R.string.name_cancel, new SettingsDialogClickListener(this, 1))
                .create();
    }
}
