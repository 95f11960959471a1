/*
 * Receives LevelPlay interstitial callbacks for MainActivity. Closing an ad calls onAdShown, and
 * showing one stores the current time under lastTimeAd. A load or display failure posts an
 * InterstitialRetryTask to the UI thread, which calls maybeLoadAd again. Clicks, loads and info
 * changes are ignored.
 */
package app.location;

import com.drarilia.fakegpslocationprofessional.MainActivity;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;


public final class InterstitialAdHandler implements LevelPlayInterstitialAdListener {
    public final MainActivity activity;

    public InterstitialAdHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onAdClicked(LevelPlayAdInfo levelPlayAdInfo) {
    }

    @Override
    public void onAdClosed(LevelPlayAdInfo levelPlayAdInfo) {
        activity.onAdShown();
    }

    @Override
    public void onAdDisplayFailed(LevelPlayAdError levelPlayAdError, LevelPlayAdInfo levelPlayAdInfo) {
        // The reload is moved onto the UI thread with runOnUiThread instead of running inside this
        // callback.
        activity.runOnUiThread(new InterstitialRetryTask(this, 1));
    }

    @Override
    public void onAdDisplayed(LevelPlayAdInfo levelPlayAdInfo) {
        // The time is stored when the ad appears, not when it closes; this putLong takes the value
        // first and the key second.
        activity.settings.putLong(System.currentTimeMillis(), "FakeGPSLocationPROFESSIONAL.lastTimeAd");
    }

    @Override
    public void onAdInfoChanged(LevelPlayAdInfo levelPlayAdInfo) {
    }

    @Override
    public void onAdLoadFailed(LevelPlayAdError levelPlayAdError) {
        activity.runOnUiThread(new InterstitialRetryTask(this, 0));
    }

    @Override
    public void onAdLoaded(LevelPlayAdInfo levelPlayAdInfo) {
    }
}
