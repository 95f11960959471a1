/*
 * Holds the window settings for a joystick view drawn over other apps from the service, and
 * remembers where it was left. The constructor builds layout params positioned from saved
 * preferences. removeOverlay detaches whatever view is stored and writes its last x/y back for the
 * next construction to read.
 */
package app.location;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import app.market.AppPrefs;

import com.drarilia.fakegpslocationprofessional.FakeGpsPROService;

public final class JoystickOverlay {
    /**
     * Chosen once per process. Up to API 25 it is TYPE_PRIORITY_PHONE; from API 26 it is
     * TYPE_APPLICATION_OVERLAY, the only overlay type apps may use there.
     */
    public static int overlayType;
    public LinearLayout view;
    public float lastX;
    public float lastY;
    public final WindowManager windowManager;
    public final WindowManager.LayoutParams layoutParams;
    public final AppPrefs settings;

    static {
        if (Build.VERSION.SDK_INT <= 25) {
            overlayType = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
        } else {
            overlayType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
    }

    public JoystickOverlay(FakeGpsPROService service) {
        this.windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        this.layoutParams = new WindowManager.LayoutParams();
        WindowManager.LayoutParams params = this.layoutParams;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.type = overlayType;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        // Not focusable and not touch-modal, so key input and touches outside the joystick reach
        // whatever is underneath. The no-limits flag lets the window sit partly off screen.
        params.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.TRANSLUCENT;
        this.settings = AppPrefs.getInstance(service);
        // With no saved position, the joystick starts at the left edge and halfway down the full
        // physical screen, system bars included. For example, a 2400 px tall display gives y =
        // 1200.
        params.x = this.settings.preferences.getInt("FakeGPSLocationPROFESSIONAL.joystickX", 0);
        Display disp = ((WindowManager) service.getApplication().getSystemService("window")).getDefaultDisplay();
        Point screenSize = new Point();
        disp.getRealSize(screenSize);
        params.y = this.settings.preferences.getInt("FakeGPSLocationPROFESSIONAL.joystickY", screenSize.y / 2);
    }

    public final void removeOverlay() {
        LinearLayout linearLayout = this.view;
        if (linearLayout != null) {
            try {
                // An IllegalArgumentException from a view that is not attached is ignored, so
                // removal still completes.
                this.windowManager.removeViewImmediate(linearLayout);
            } catch (IllegalArgumentException e) {
            }
            // Clearing view turns later calls into no-ops, and the position is saved only once per
            // removal. Note that putInt takes the value first and the key second.
            this.view = null;
            AppPrefs appPrefs = this.settings;
            appPrefs.putInt(this.layoutParams.x, "FakeGPSLocationPROFESSIONAL.joystickX");
            appPrefs.putInt(this.layoutParams.y, "FakeGPSLocationPROFESSIONAL.joystickY");
        }
    }
}
