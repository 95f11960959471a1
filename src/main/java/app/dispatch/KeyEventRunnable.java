/*
 * Defers one of two n0_2.a overloads, passing the stored target, callback, timestamp, flag and La
 * value. Kind 0 treats the callback as an Activity and any other kind treats it as a Ya, and that
 * cast picks the overload.
 */
package app.dispatch;

import android.app.Activity;
import android.view.KeyEvent;

import com.inmobi.media.La;
import com.inmobi.media.Ya;
import com.inmobi.media.n0_2;

public final class KeyEventRunnable implements Runnable {

    public final int kind;

    public final KeyEvent.Callback callback;
    public final La extra;
    public final n0_2 target;
    public final long timestamp;
    public final boolean flag;

    public KeyEventRunnable(n0_2 target, KeyEvent.Callback callback, long j, boolean flag, La extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.callback = callback;
        this.timestamp = j;
        this.flag = flag;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                boolean z = this.flag;
                La a = this.extra;
                // If the callback is not of the type the kind implies, the cast throws
                // ClassCastException before n0_2.a runs.
                n0_2.a(target, (Activity) this.callback, this.timestamp, z, a);
                return;
            }
            default:
                n0_2.a(target, (Ya) this.callback, this.timestamp, this.flag, this.extra);
                return;
        }
    }
}
