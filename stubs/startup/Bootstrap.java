// Stand-in for the crash-report service's start-up: nothing to start here, it only logs.
package startup;

import android.content.Context;
import android.util.Log;

public final class Bootstrap {
    private Bootstrap() {
    }

    public static void init(Context context) {
        Log.i("Bootstrap", "crash reporting is logcat in " + context.getPackageName());
    }
}
