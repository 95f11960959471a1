/*
 * Forwards the network banner's load outcome to BannerViewUpdater on the UI thread, with kind 0
 * for a loaded ad and kind 1 for a failed load.
 */
package app.ads;

import android.app.Activity;

import app.location.BannerViewUpdater;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener;

/**
 * Listens to the network banner: shows the banner frame when an ad loads, hands the frame to the
 * app's own banner when none does.
 */
public final class BannerAdListener implements LevelPlayBannerAdViewListener {
    public final Activity activity;

    public BannerAdListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(LevelPlayAdInfo adInfo) {
        // Neither the ad info nor the error is passed on; only the kind tells the updater which
        // case occurred.
        activity.runOnUiThread(new BannerViewUpdater(this, 0));
    }

    @Override
    public void onAdLoadFailed(LevelPlayAdError error) {
        activity.runOnUiThread(new BannerViewUpdater(this, 1));
    }
}
