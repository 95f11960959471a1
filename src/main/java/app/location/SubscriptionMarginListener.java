/*
 * Places prizeTitle so that its bottom edge sits padding pixels above startY, once a layout pass
 * has given prizeTitle a height, then unregisters itself.
 */
package app.location;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.drarilia.fakegpslocationprofessional.SubscriptionActivity;

public final class SubscriptionMarginListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final SubscriptionActivity activity;
    public final int startY;
    public final int padding;

    public SubscriptionMarginListener(SubscriptionActivity activity, int startY, int padding) {
        this.activity = activity;
        this.startY = startY;
        this.padding = padding;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        SubscriptionActivity subscriptionActivity = this.activity;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) subscriptionActivity.prizeTitle.getLayoutParams();
        // For example, startY 1474, padding 34 and a title height of 120 give a topMargin of 1320.
        layoutParams.topMargin = (this.startY - this.padding) - subscriptionActivity.prizeTitle.getHeight();
        subscriptionActivity.prizeTitle.setLayoutParams(layoutParams);
        // Unregistering here keeps the layout that setLayoutParams triggers from running this
        // again.
        subscriptionActivity.prizeTitle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
