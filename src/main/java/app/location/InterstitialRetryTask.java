/*
 * Runnable posted by InterstitialAdHandler after a failure. Action 0 comes from a load failure and
 * any other value from a display failure, but both call MainActivity.maybeLoadAd, so the code only
 * tells which callback sent it.
 */
package app.location;

import com.drarilia.fakegpslocationprofessional.MainActivity;

public final class InterstitialRetryTask implements Runnable {
    public final int action;
    public final InterstitialAdHandler listener;

    public InterstitialRetryTask(InterstitialAdHandler interstitialAdHandler, int i) {
        this.action = i;
        this.listener = interstitialAdHandler;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                MainActivity.maybeLoadAd(listener.activity);
                return;
            default:
                MainActivity.maybeLoadAd(listener.activity);
                return;
        }
    }
}
