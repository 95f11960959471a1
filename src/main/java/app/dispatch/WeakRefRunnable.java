/*
 * Defers a call on a weakly referenced target: kind 0 passes the stored WeakReference to d8.b and
 * any other kind passes it to d8.a. This Runnable holds only the reference, so it does not keep
 * the referent reachable.
 */
package app.dispatch;

import com.inmobi.media.d8;

import java.lang.ref.WeakReference;

public final class WeakRefRunnable implements Runnable {

    public final WeakReference reference;
    public final int kind;

    public WeakRefRunnable(WeakReference reference, int kind) {
        this.kind = kind;
        this.reference = reference;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                d8.b(reference);
                return;
            default:
                d8.a(reference);
                return;
        }
    }
}
