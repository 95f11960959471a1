/*
 * Changes the banner frame of the owning BannerAdListener's activity when run. Action 0 only shows
 * the frame. Any other value empties it and asks the banner controller to retry. owner.activity
 * must be a MainActivity, since both branches cast it.
 */
package app.location;

import android.view.View;

import com.drarilia.fakegpslocationprofessional.MainActivity;

import app.ads.BannerAdListener;
import app.market.BannerAdsController;

public final class BannerViewUpdater implements Runnable {
    public final int action;
    public final BannerAdListener owner;

    public BannerViewUpdater(BannerAdListener bannerListener, int i) {
        this.action = i;
        this.owner = bannerListener;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                ((MainActivity) owner.activity).bannerFrame.setVisibility(View.VISIBLE);
                return;
            default:
                MainActivity mainActivity = (MainActivity) owner.activity;
                // The old ad views are cleared before the retry, so a failed banner does not stay
                // in the frame; no retry happens when bannerController is null.
                mainActivity.bannerFrame.removeAllViews();
                BannerAdsController bannerAdsController = mainActivity.bannerController;
                if (bannerAdsController != null) {
                    bannerAdsController.retry();
                    return;
                }
                return;
        }
    }
}
