/*
 * A click listener bound to one FakeGpsPROService. Each click reads the service's current
 * overlayController and calls removeOverlay on it, instead of keeping the overlay from
 * construction.
 */
package handlers;

import android.view.View;

import com.drarilia.fakegpslocationprofessional.FakeGpsPROService;

/**
 * The joystick overlay's close button: removes the overlay.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final FakeGpsPROService service;
    public final int kind;

    public ClickDispatcher(FakeGpsPROService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        service.overlayController.removeOverlay();
    }
}
