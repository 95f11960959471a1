package app.market;

import Y0.t_2;

import android.graphics.drawable.Drawable;

import com.drarilia.fakegpslocationprofessional.MainActivity;

import app.location.AdSizeUpdater;

public final class AdImageCallback implements n1.f_2 {

    public final BannerAdsController adHolder;
    public final AdInfo adInfo;

    public AdImageCallback(BannerAdsController adController, AdInfo adInfo) {
        this.adHolder = adController;
        this.adInfo = adInfo;
    }

    /**
     * Assigns adInfo before setting state 4. ClickHandler then never sees state 4 with a missing
     * or older adInfo. It then sends impression tracking and restarts refresh.
     */
    @Override
    public final void a(Object bitmap) {
        Drawable drawable = (Drawable) bitmap;
        adHolder.adInfo = adInfo;
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        MainActivity overlayActivity = adHolder.overlayActivity;
        if (overlayActivity != null) {
            // The size update is posted to the UI thread. It is skipped when there is no overlay
            // activity.
            overlayActivity.runOnUiThread(new AdSizeUpdater(overlayActivity, intrinsicHeight, intrinsicWidth));
        }
        adHolder.state = 4;
        new BackgroundTask(adHolder.activity, adHolder).execute(
                BannerAdsController.buildTrackingUrl("ADIMPRESSION", adHolder.activity.getPackageName(), adHolder.adInfo.googleId, adHolder.placementId)
        );
        adHolder.startRefreshTimer();
    }

    @Override
    public final void g(t_2 error) {
        error.getMessage();
        adHolder.clearAd();
        // On failure, state 5 returns to 4. Any other state becomes 1.
        if (adHolder.state == 5) {
            adHolder.state = 4;
        } else {
            adHolder.state = 1;
        }
    }
}
