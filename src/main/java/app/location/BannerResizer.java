/*
 * Sets the height of MainActivity's banner frame, and is meant to run on the UI thread since it
 * changes views. In landscape it uses the activity's fixed bannerOffsetPx. In portrait it scales
 * the screen width by numerator/denominator. Layout params are reapplied only when the height
 * really changes, which avoids a relayout on runs that change nothing.
 */
package app.location;

import android.view.View;
import android.widget.LinearLayout;

import com.drarilia.fakegpslocationprofessional.MainActivity;

public final class BannerResizer implements Runnable {
    public final MainActivity activity;
    public final int numerator;
    public final int denominator;

    public BannerResizer(MainActivity activity, int i, int i2) {
        this.activity = activity;
        this.numerator = i;
        this.denominator = i2;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = activity;
        mainActivity.bannerFrame.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mainActivity.bannerFrame.getLayoutParams();
        // Configuration orientation 2 is landscape and 1 is portrait; any other value leaves the
        // height as it is, though the frame is still made visible.
        if (mainActivity.getResources().getConfiguration().orientation == 2) {
            if (layoutParams.height != mainActivity.bannerOffsetPx) {
                layoutParams.height = mainActivity.bannerOffsetPx;
                mainActivity.bannerFrame.setLayoutParams(layoutParams);
            }
        } else if (mainActivity.getResources().getConfiguration().orientation == 1) {
            // The float cast comes before the division, so 50/320 gives 0.156 instead of integer
            // 0; with a width of 1080 px the height becomes (int) 168.75 = 168.
            int bannerHeight = (int) ((float) numerator / denominator * mainActivity.displayMetrics.widthPixels);
            if (layoutParams.height != bannerHeight) {
                layoutParams.height = bannerHeight;
                mainActivity.bannerFrame.setLayoutParams(layoutParams);
            }
        }
    }
}
