/*
 * Runs once a PollingTimerTask's timer ends, and treats that task's target as the map activity. It
 * hides the loading view first. It then tries the network interstitial, then the app's own pending
 * ad, and calls MainActivity.maybeLoadAd when neither is ready.
 */
package app.dispatch;

import android.view.View;

import app.location.PollingTimerTask;
import com.drarilia.fakegpslocationprofessional.MainActivity;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;

/**
 * Runs when the ad timer ends: hides the loading view and shows the network interstitial when it
 * is ready, else the app's own ready one, else asks the app's own ads for one.
 */
public final class DelayedTask implements Runnable {
    public final PollingTimerTask task;
    public final int kind;

    public DelayedTask(PollingTimerTask task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // target must be a MainActivity or the cast throws.
        MainActivity activity = (MainActivity) task.target;
        // Hidden before the choice, so the loading view goes away on every branch, even when no ad
        // is shown.
        activity.loadingLayout.setVisibility(View.GONE);
        LevelPlayInterstitialAd interstitialAd = activity.interstitialAd;
        if (interstitialAd != null && interstitialAd.isAdReady()) {
            interstitialAd.showAd(activity);
        } else if (activity.adManager != null && activity.adManager.pendingAd != null) {
            activity.adManager.show();
        } else {
            MainActivity.maybeLoadAd(activity);
        }
    }
}
