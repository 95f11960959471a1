/*
 * Wraps a deferred static call on a g6 target as a Runnable; kind 0 runs g6.b and any other kind
 * runs g6.a.
 */
package app.dispatch;

import com.inmobi.media.g6;

public final class GatedRunnable implements Runnable {

    public final g6 target;
    public final int kind;

    public GatedRunnable(g6 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                g6.b(target);
                return;
            default:
                g6.a(target);
                return;
        }
    }
}
