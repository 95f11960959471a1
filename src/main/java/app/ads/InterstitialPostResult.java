/*
 * Passes status, body and success straight to BannerPostResult's constructor and adds nothing, so
 * the two result types differ only by class.
 */
package app.ads;

import app.market.BannerPostResult;

/**
 * The result of an interstitial's tracking post; the same shape as a banner's.
 */
public final class InterstitialPostResult extends BannerPostResult {
    public InterstitialPostResult(int status, String body, boolean success) {
        super(status, body, success);
    }
}
