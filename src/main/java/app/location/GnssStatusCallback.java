/*
 * Reacts to GNSS engine events on API levels that use GnssStatus callbacks. When the engine starts
 * or gets its first fix, it calls advance(0L) on the service's mockLocator.
 */
package app.location;

import android.location.GnssStatus;

import com.drarilia.fakegpslocationprofessional.FakeGpsPROService;

public final class GnssStatusCallback extends GnssStatus.Callback {
    public final FakeGpsPROService service;

    public GnssStatusCallback(FakeGpsPROService service) {
        this.service = service;
    }

    @Override
    public final void onFirstFix(int ttffMillis) {
        FakeGpsPROService fakeGpsPROService = this.service;
        int i = FakeGpsPROService.notificationId;
        LocationSimulator mockLocator = fakeGpsPROService.mockLocator;
        // Nothing is done while the service has no mock locator. A SecurityException from advance
        // is swallowed, so the callback does not throw back into the framework.
        if (mockLocator != null) {
            try {
                mockLocator.advance(0L);
            } catch (SecurityException e) {
            }
        }
        super.onFirstFix(ttffMillis);
    }

    @Override // android.location.GnssStatus.Callback
    public final void onStarted() {
        // Runs the same step as onFirstFix, but when GNSS reporting starts.
        FakeGpsPROService fakeGpsPROService = this.service;
        int i = FakeGpsPROService.notificationId;
        LocationSimulator mockLocator = fakeGpsPROService.mockLocator;
        if (mockLocator != null) {
            try {
                mockLocator.advance(0L);
            } catch (SecurityException e) {
            }
        }
        super.onStarted();
    }
}
