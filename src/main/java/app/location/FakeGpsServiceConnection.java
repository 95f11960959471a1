/*
 * Binds the map activity to its service. On connect it takes the service object out of the
 * ServiceBinder, marks the activity as bound and refreshes the toggle icon. On disconnect it only
 * clears the bound flag.
 */
package app.location;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.drarilia.fakegpslocationprofessional.MainActivity;

/**
 * The map screen's connection to FakeGpsPROService.
 */
public final class FakeGpsServiceConnection implements ServiceConnection {
    public final MainActivity activity;
    public final int kind;

    public FakeGpsServiceConnection(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // The binder must be a ServiceBinder or the cast throws.
        activity.fakeGpsService = ((ServiceBinder) binder).service;
        activity.serviceBound = true;
        // Called after both fields are set, so the icon refresh sees the bound service.
        activity.updateToggleIcon();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // fakeGpsService keeps its old reference; only serviceBound shows that the connection is
        // gone.
        activity.serviceBound = false;
    }
}
