/*
 * Handles the mediation SDK's start result on the UI thread. On success it creates the network
 * banner view, adds it to the activity's banner frame and loads it. It then creates and loads the
 * network interstitial, with InterstitialAdHandler as its listener. On failure it loads the
 * activity's bannerController instead. Both paths end with adManager.requestAd, so the app's own
 * interstitial is prepared whatever the network did.
 */
package app.ads;

import app.location.InterstitialAdHandler;
import com.drarilia.fakegpslocationprofessional.MainActivity;
import com.unity3d.mediation.LevelPlayConfiguration;
import com.unity3d.mediation.LevelPlayInitError;
import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;

/**
 * Ends the network ads' start: on success the banner and the interstitial are made and loaded; on
 * failure the app's own banner takes the frame. Either way the app's own interstitial gets ready.
 */
public final class AdsInitListener implements LevelPlayInitListener {
    public final MainActivity activity;
    public final int kind;

    public AdsInitListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onInitSuccess(LevelPlayConfiguration configuration) {
        // Posted to the UI thread because it creates views and adds one to bannerFrame.
        activity.runOnUiThread(() -> {
            // A null adManager skips everything, including the network ads; the same test guards
            // the failure path.
            if (activity.adManager == null) return;
            activity.bannerAd = new LevelPlayBannerAdView(activity, TextHelper.decode("", ""));
            // The listener is set before loadAd, so the load result reaches BannerAdListener.
            activity.bannerAd.setBannerListener(new BannerAdListener(activity));
            activity.bannerFrame.addView(activity.bannerAd);
            activity.bannerAd.loadAd();
            activity.interstitialAd = new LevelPlayInterstitialAd(TextHelper.decode("", ""));
            activity.interstitialAd.setListener(new InterstitialAdHandler(activity));
            activity.interstitialAd.loadAd();
            activity.adManager.requestAd();
        });
    }

    @Override
    public void onInitFailed(LevelPlayInitError error) {
        activity.runOnUiThread(() -> {
            if (activity.adManager == null) return;
            activity.bannerController.load();
            activity.adManager.requestAd();
        });
    }
}
