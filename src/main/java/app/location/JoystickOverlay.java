package app.location;

import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;
import android.widget.LinearLayout;

import app.market.AppPrefs;

import com.drarilia.fakegpslocationprofessional.FakeGpsPROService;

public final class JoystickOverlay {
    public static int overlayType;
    public LinearLayout view;
    public float lastX;
    public float lastY;
    public final WindowManager windowManager;
    public final WindowManager.LayoutParams layoutParams;
    public final AppPrefs settings;

    static {
        // The overlay window type is chosen once per process from the API level, with a different
        // type from API 26 on.
        if (Build.VERSION.SDK_INT <= 25) {
            overlayType = 2007;
        } else {
            overlayType = 2038;
        }
    }

    public JoystickOverlay(FakeGpsPROService service) {
        this.windowManager = (WindowManager) service.getSystemService("window");
        this.layoutParams = new WindowManager.LayoutParams();
        WindowManager.LayoutParams params = this.layoutParams;
        params.width = -2;
        params.height = -2;
        params.type = overlayType;
        params.gravity = 51;
        params.flags = 16777768;
        params.format = -3;
        this.settings = AppPrefs.getInstance(service);
        // Restores the saved position. The first run starts at the left edge, halfway down the
        // real screen, e.g. y = 960 on a 1920 px display.
        params.x = this.settings.preferences.getInt("FakeGPSLocationPROFESSIONAL.joystickX", 0);
        Display disp = ((WindowManager) service.getApplication().getSystemService("window")).getDefaultDisplay();
        Point screenSize = new Point();
        disp.getRealSize(screenSize);
        params.y = this.settings.preferences.getInt("FakeGPSLocationPROFESSIONAL.joystickY", screenSize.y / 2);
    }

    /**
     * Does nothing when no view is shown. Otherwise detaches the view and saves its last position
     * for the next constructor.
     */
    public final void removeOverlay() {
        LinearLayout linearLayout = this.view;
        if (linearLayout != null) {
            try {
                // A view that is no longer attached throws here. The exception is ignored so the
                // reference is still cleared and the position saved.
                this.windowManager.removeViewImmediate(linearLayout);
            } catch (IllegalArgumentException e) {
            }
            this.view = null;
            AppPrefs appPrefs = this.settings;
            // putInt takes the value first and the key second.
            appPrefs.putInt(this.layoutParams.x, "FakeGPSLocationPROFESSIONAL.joystickX");
            appPrefs.putInt(this.layoutParams.y, "FakeGPSLocationPROFESSIONAL.joystickY");
        }
    }
}
