package B3;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.location.ServiceBinder;
import com.drarilia.fakegpslocationprofessional.MainActivity;

/**
 * The map screen's connection to FakeGpsPROService.
 */
public final class d0_2 implements ServiceConnection {
    public final MainActivity activity;
    public final int kind;

    public d0_2(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        activity.fakeGpsService = ((ServiceBinder) binder).service;
        activity.serviceBound = true;
        activity.updateToggleIcon();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.serviceBound = false;
    }
}
