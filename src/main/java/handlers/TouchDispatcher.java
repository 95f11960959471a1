/*
 * Drags the joystick overlay window. Each touch reads the service's overlayController. DOWN
 * records the raw screen position in lastX and lastY, and each MOVE adds the finger's travel to
 * the window's layoutParams and pushes them through the WindowManager.
 */
package handlers;

import android.view.MotionEvent;
import android.view.View;

import app.location.JoystickOverlay;
import com.drarilia.fakegpslocationprofessional.FakeGpsPROService;

/**
 * The joystick overlay's move button: dragging it moves the overlay window by the finger's travel.
 */
public final class TouchDispatcher implements View.OnTouchListener {
    public final FakeGpsPROService service;
    public final int kind;

    public TouchDispatcher(FakeGpsPROService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        JoystickOverlay overlay = service.overlayController;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the button moves with the window.
                // View-relative coordinates would shift under the finger.
                overlay.lastX = event.getRawX();
                overlay.lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Example: a finger moving from (100, 200) to (130, 190) adds 30 to x and
                // subtracts 10 from y. The int cast drops fractions on each step, and those are
                // not carried over.
                overlay.layoutParams.x += (int) (event.getRawX() - overlay.lastX);
                overlay.layoutParams.y += (int) (event.getRawY() - overlay.lastY);
                overlay.lastX = event.getRawX();
                overlay.lastY = event.getRawY();
                // With the view removed, only the stored params change and no layout update is
                // made.
                if (overlay.view != null) {
                    overlay.windowManager.updateViewLayout(overlay.view, overlay.layoutParams);
                }
                return true;
            // Every event is consumed, so the button's own touch handling, including clicks, never
            // runs.
            default:
                return true;
        }
    }
}
