/*
 * Sizes and places the subscription screen's artwork once the container's first layout gives its
 * real size. The background is fitted into the container at a fixed aspect ratio. A corner image,
 * a banner and the prize message are then placed as fractions of that fitted background. Last, it
 * queues SubscriptionMarginListener to place prizeTitle once prizeTitle's own height is known.
 */
package app.location;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarilia.fakegpslocationprofessional.SubscriptionActivity;

public final class SubscriptionLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final SubscriptionActivity activity;
    public final RelativeLayout container;

    public SubscriptionLayoutListener(SubscriptionActivity activity, RelativeLayout container) {
        this.activity = activity;
        this.container = container;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        View root = this.container;
        // Unregistered first, so the resizes made below do not trigger it again and it runs once.
        root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int width = root.getWidth();
        int height = root.getHeight();
        int state = SubscriptionActivity.initState;
        SubscriptionActivity subscriptionActivity = this.activity;
        ImageView background = (ImageView) subscriptionActivity.findViewById(2131296705);
        float containerHeight = height;
        float containerWidth = width;
        int imageWidth;
        int imageHeight;
        // Fit the background into the container, keeping its height/width ratio
        if (containerHeight / containerWidth < 1.7310925F) {
            imageWidth = (int) (containerHeight / 1.7310925F);
            imageHeight = height;
        } else {
            imageHeight = (int) (containerWidth * 1.7310925F);
            imageWidth = width;
        }
        RelativeLayout.LayoutParams backgroundParams = (RelativeLayout.LayoutParams) background.getLayoutParams();
        backgroundParams.width = imageWidth;
        backgroundParams.height = imageHeight;
        background.setLayoutParams(backgroundParams);
        // The remaining views are sized and placed relative to the fitted background
        ImageView cornerImage = (ImageView) subscriptionActivity.findViewById(2131296707);
        float scaledWidth = imageWidth;
        int cornerWidth = (int) (0.13912232F * scaledWidth);
        int cornerHeight = (int) (cornerWidth * 1.0218978F);
        float scaledHeight = imageHeight;
        int cornerCenterY = (int) (0.035059333F * scaledHeight);
        // Puts the corner image's center at 92.5% of the background width. It adds the horizontal
        // gap (width - imageWidth)/2 on the assumption that the background is centered, and clamps
        // negative values to 0. For 1080x2400: corner width 150, margin 1080 - 999 + 0 - 75 = 6.
        int rightMargin = imageWidth - (int) (0.92530346F * scaledWidth) + (width - imageWidth) / 2 - cornerWidth / 2;
        int cornerRight = rightMargin < 0 ? 0 : rightMargin;
        // Half the vertical space left around the background; for 1080x2400 that is (2400 - 1869)
        // / 2 = 265. The corner center sits at 3.5% of the background height: 65 + 265 - 153/2
        // gives a top of 254.
        int offsetY = (height - imageHeight) / 2;
        int topMargin = cornerCenterY + offsetY - cornerHeight / 2;
        int cornerTop = topMargin >= 0 ? topMargin : 0;
        RelativeLayout.LayoutParams cornerParams = (RelativeLayout.LayoutParams) cornerImage.getLayoutParams();
        cornerParams.width = cornerWidth;
        cornerParams.height = cornerHeight;
        cornerParams.rightMargin = cornerRight;
        cornerParams.topMargin = cornerTop;
        cornerImage.setLayoutParams(cornerParams);
        ImageView bannerImage = (ImageView) subscriptionActivity.findViewById(2131296706);
        int bannerWidth = (int) (scaledWidth * 0.8338002F);
        int bannerHeight = (int) (bannerWidth * 0.2388535F);
        // The banner top sits at 64.7% of the background height plus offsetY; for 1080x2400 that
        // is 1209 + 265 = 1474. Its height is its width times 0.2388535.
        int bannerTop = (int) (0.64724916F * scaledHeight + offsetY);
        RelativeLayout.LayoutParams bannerParams = (RelativeLayout.LayoutParams) bannerImage.getLayoutParams();
        bannerParams.width = bannerWidth;
        bannerParams.height = bannerHeight;
        bannerParams.topMargin = bannerTop;
        bannerImage.setLayoutParams(bannerParams);
        int textMargin = (int) (0.018338727F * scaledHeight);
        subscriptionActivity.prizeMessage = (TextView) subscriptionActivity.findViewById(2131296709);
        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) subscriptionActivity.prizeMessage.getLayoutParams();
        textParams.width = bannerWidth;
        // The message height is 96.8% of the background height minus bannerTop, the banner height
        // and textMargin.
        textParams.height = (int) (scaledHeight * 0.96791446F - bannerTop - bannerHeight - textMargin);
        textParams.topMargin = textMargin;
        subscriptionActivity.prizeMessage.setLayoutParams(textParams);
        // prizeTitle's height is only known after its own layout pass, so its placement is
        // deferred with bannerTop and textMargin (1474 and 34 for 1080x2400).
        subscriptionActivity.prizeTitle.getViewTreeObserver()
                .addOnGlobalLayoutListener(new SubscriptionMarginListener(subscriptionActivity, bannerTop, textMargin));
    }
}
