/*
 * TimerTask with two jobs chosen by the action code. Action 0 treats target as MainActivity and,
 * unless it is finishing, posts DelayedTask 17 to the UI thread, because a TimerTask runs on the
 * timer's own thread. Other codes treat target as BillingManager and call onReady only once its
 * BillingClient reports ready, so repeated runs keep polling until the connection is up.
 */
package app.location;

import billing.BillingManager;
import com.android.billingclient.api.BillingClient;
import app.dispatch.DelayedTask;

import com.drarilia.fakegpslocationprofessional.MainActivity;

import java.util.TimerTask;

public final class PollingTimerTask extends TimerTask {
    public final Object target;
    public final int action;

    public PollingTimerTask(Object mainActivity, int i) {
        this.action = i;
        this.target = mainActivity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                MainActivity mainActivity = (MainActivity) target;
                if (!mainActivity.isFinishing()) {
                    mainActivity.runOnUiThread(new DelayedTask(this, 17));
                    return;
                }
                return;
            default:
                BillingManager manager = (BillingManager) target;
                // manager.client is cast to BillingClient, so it must hold one for this action.
                if (((BillingClient) manager.client).isReady()) {
                    manager.onReady();
                    return;
                }
                return;
        }
    }
}
