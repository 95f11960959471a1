/*
 * Packages a deferred call on a C1_2 target with its AdMetaInfo so it can be handed to a thread or
 * handler as a Runnable; kind 0 runs C1_2.b, and every other kind value runs C1_2.a.
 */
package app.dispatch;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.C1_2;

public final class ActionRunnable implements Runnable {

    public final AdMetaInfo info;
    public final C1_2 target;
    public final int kind;

    public ActionRunnable(C1_2 target, AdMetaInfo info, int kind) {
        this.kind = kind;
        this.target = target;
        this.info = info;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                C1_2.b(target, info);
                return;
            default:
                C1_2.a(target, info);
                return;
        }
    }
}
