/*
 * Opens the system list of battery optimization exemptions when the settings preference is
 * clicked, and does so only on API 23 and later.
 */
package app.location;

import android.content.Intent;
import android.os.Build;
import android.preference.Preference;
import android.widget.Toast;

import com.drarilia.fakegpslocationprofessional.SettingsActivity;

public final class BatteryOptimizationClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity activity;

    public BatteryOptimizationClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        int i = SettingsActivity.initState;
        SettingsActivity settingsActivity = this.activity;
        if (Build.VERSION.SDK_INT >= 23) {
            Intent intent = new Intent();
            intent.setAction("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
            try {
                settingsActivity.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(settingsActivity, settingsActivity.getString(2131886123), 0).show();
                settingsActivity.prefs.putBoolean("FakeGPSLocationPROFESSIONAL.batteryOptimizationNotAvailable", true);
            }
        }
        // Returns true to mark the click as handled, including on older releases where nothing is
        // launched.
        return true;
    }
}
