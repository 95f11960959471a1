/*
 * Reacts to the service's button broadcast. It always refreshes the map screen's toggle icon. When
 * the intent's flag extra is true, it also starts FakeGPSIntro and tells it whether developer
 * settings are on, as read from the global settings at that moment.
 */
package app.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.drarilia.fakegpslocationprofessional.MainActivity;
import com.drarilia.fakegpslocationprofessional.tutorial.FakeGPSIntro;

/**
 * Receives "fakeGPS.updateButton": refreshes the start/stop button and, when the service could not
 * fake the place (mock locations not allowed), opens the tutorial.
 */
public final class UpdateButtonReceiver extends BroadcastReceiver {
    public final MainActivity activity;
    public final int kind;

    public UpdateButtonReceiver(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs on every broadcast, whether or not the extra is present.
        activity.updateToggleIcon();
        // An intent without the extra counts as false, so the tutorial opens only when the sender
        // set it to true.
        if (intent.getBooleanExtra("fakeGPS.updateButton.extra", false)) {
            // A missing setting reads as 0, which passes false to the intro.
            int developmentSettings = Settings.Global.getInt(activity.getContentResolver(), "development_settings_enabled", 0);
            activity.startActivity(new Intent(activity, FakeGPSIntro.class).putExtra("developer.settings.enabled", developmentSettings != 0));
        }
    }
}
