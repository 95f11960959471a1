/*
 * Turns a button press in a permission dialog into the action code chosen when the listener was
 * created. Codes 5 and 7 first mark a location or notification request as pending and then open
 * the app's settings. Code 0 opens the store page for this package, 2 and 4 ask for the permission
 * again, and every other code closes the activity.
 */
package app.location;

import android.content.DialogInterface;

import com.drarilia.fakegpslocationprofessional.MainActivity;
import com.drarilia.fakegpslocationprofessional.PermissionRequestClass;

/**
 * Dialog click listener that acts on a PermissionRequestClass.
 */
public final class PermissionDialogListener implements DialogInterface.OnClickListener {
    public final int action; // Action constant determines what to do
    public final PermissionRequestClass activity;

    public PermissionDialogListener(PermissionRequestClass activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case 5:
                // Sets the flag before leaving for the settings screen.
                this.activity.pendingLocationRequest = true;
                PermissionRequestClass.openAppSettings(this.activity);
                break;
            case 7:
                this.activity.pendingNotificationRequest = true;
                PermissionRequestClass.openAppSettings(this.activity);
                break;
            case 0:
                MainActivity.openPlayStore(this.activity, this.activity.getPackageName());
                break;
            case 2:
                this.activity.requestLocationPermissions();
                break;
            case 4:
                this.activity.requestNotificationPermission();
                break;
            case 1:
            case 3:
            case 6:
            default:
                this.activity.finish();
                break;
        }
    }
}
