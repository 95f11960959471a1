/*
 * Wraps a deferred static call on a Ca target as a Runnable: kind 0 runs Ca.b and any other kind
 * runs Ca.a, both with the stored target.
 */
package app.dispatch;

import com.inmobi.media.Ca;

public final class CaDispatchRunnable implements Runnable {

    public final Ca target;
    public final int kind;

    public CaDispatchRunnable(Ca target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Ca.b(target);
                return;
            default:
                Ca.a(target);
                return;
        }
    }
}
