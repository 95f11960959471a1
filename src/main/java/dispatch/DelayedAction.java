/*
 * A Runnable meant to be posted for later; when it runs, it calls openMainActivity(false) on the
 * PermissionRequestClass it holds.
 */
package dispatch;

import com.drarilia.fakegpslocationprofessional.PermissionRequestClass;

/**
 * Opens the map screen once the delay after a fresh notification grant has passed.
 */
public final class DelayedAction implements Runnable {
    public final PermissionRequestClass activity;
    public final int kind;

    public DelayedAction(PermissionRequestClass activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.openMainActivity(false);
    }
}
