/*
 * Counterpart of GnssStatusCallback for the older GpsStatus API. On selected status events it
 * calls advance(0L) on the service's mock locator.
 */
package app.location;

import android.location.GpsStatus;

import com.drarilia.fakegpslocationprofessional.FakeGpsPROService;

public final class GpsStatusListener implements GpsStatus.Listener {
    public final FakeGpsPROService service;

    public GpsStatusListener(FakeGpsPROService service) {
        this.service = service;
    }

    @Override
    public final void onGpsStatusChanged(int event) {
        int i = FakeGpsPROService.notificationId;
        FakeGpsPROService fakeGpsPROService = this.service;
        switch (event) {
            // In GpsStatus, 1 is GPS_EVENT_STARTED and 3 is GPS_EVENT_FIRST_FIX. Every other
            // event, such as stop or satellite status, falls out of the switch untouched.
            case 1:
            case 3:
                LocationSimulator mockLocator = fakeGpsPROService.mockLocator;
                if (mockLocator != null) {
                    try {
                        mockLocator.advance(0L);
                        break;
                    } catch (SecurityException e) {
                        // A SecurityException is swallowed, just as it is in GnssStatusCallback.
                        break;
                    }
                }
                break;
        }
    }
}
