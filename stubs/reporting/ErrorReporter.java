// Stand-in for the crash-report service, which can't be had here (it needs its project's
// configuration): reports go to logcat.
package reporting;

import android.util.Log;

public final class ErrorReporter {
    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void report(Throwable error) {
        Log.w("ErrorReporter", error.getMessage(), error);
    }
}
