/*
 * Handles the result of loading a banner ad's image. On success it records the ad on the
 * controller, resizes the banner to the image's intrinsic size on the UI thread, and sets state 4.
 * It then sends an impression tracking request in the background and starts the refresh timer. On
 * failure it clears the ad and picks the next state from the current one. Both callbacks return
 * false, so the image library still applies its normal handling of the result.
 */
package app.market;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.drarilia.fakegpslocationprofessional.MainActivity;

import app.location.BannerResizer;

public final class AdImageCallback implements RequestListener<Drawable> {

    public final BannerAdsController adHolder;
    public final AdInfo adInfo;

    public AdImageCallback(BannerAdsController adController, AdInfo adInfo) {
        this.adHolder = adController;
        this.adInfo = adInfo;
    }

    @Override
    public final boolean onResourceReady(Drawable bitmap, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) bitmap;
        // This must come before the tracking call below, because the impression URL reads googleId
        // from adHolder.adInfo.
        adHolder.adInfo = adInfo;
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        MainActivity overlayActivity = adHolder.overlayActivity;
        if (overlayActivity != null) {
            // Resizing touches views, so it is posted to the UI thread. It is skipped when no
            // overlay activity is attached.
            overlayActivity.runOnUiThread(new BannerResizer(overlayActivity, intrinsicHeight, intrinsicWidth));
        }
        adHolder.state = 4;
        new BackgroundTask(adHolder.activity, adHolder).execute(
                BannerAdsController.buildTrackingUrl("ADIMPRESSION", adHolder.activity.getPackageName(), adHolder.adInfo.googleId, adHolder.placementId)
        );
        adHolder.startRefreshTimer();
        return false;
    }

    @Override
    public final boolean onLoadFailed(GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
        adHolder.clearAd();
        // A controller already in state 5 drops back to 4. Any other state becomes 1.
        if (adHolder.state == 5) {
            adHolder.state = 4;
        } else {
            adHolder.state = 1;
        }
        return false;
    }
}
