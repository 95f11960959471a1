/*
 * A deferred task for SettingsActivity. Action 0 runs onDelayedAction, and any other code shows
 * the activity's dialog 2.
 */
package app.location;

import com.drarilia.fakegpslocationprofessional.SettingsActivity;

public final class SettingsRunnable implements Runnable {
    public final int action;
    public final SettingsActivity activity;

    public SettingsRunnable(SettingsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        SettingsActivity settingsActivity = this.activity;
        switch (this.action) {
            case 0:
                int i = SettingsActivity.initState;
                settingsActivity.onDelayedAction();
                break;
            default:
                int i2 = SettingsActivity.initState;
                settingsActivity.showDialog(2);
                break;
        }
    }
}
