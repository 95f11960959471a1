/*
 * Dialog button handler for SettingsActivity whose effect depends on the action code. Code 1
 * unchecks checkPreference, and every other code calls onDialogConfirmed.
 */
package app.location;

import android.content.DialogInterface;

import com.drarilia.fakegpslocationprofessional.SettingsActivity;

public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final SettingsActivity activity;

    public SettingsDialogClickListener(SettingsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SettingsActivity settingsActivity = this.activity;
        // Case 0 and default make the same call, so only action 1 differs. The which argument is
        // ignored, so any button given this listener acts the same.
        switch (this.action) {
            case 0:
                int i = SettingsActivity.initState;
                settingsActivity.onDialogConfirmed();
                break;
            case 1:
                settingsActivity.checkPreference.setChecked(false);
                break;
            default:
                int i2 = SettingsActivity.initState;
                settingsActivity.onDialogConfirmed();
                break;
        }
    }
}
