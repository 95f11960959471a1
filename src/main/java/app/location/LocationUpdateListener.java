/*
 * Centers the selection on the device's first location fix. Only the first location reaching this
 * listener is stored in lastLocation. The centerOnNextFix flag is set once it is used, so
 * setSelectedLocation runs at most once until other code clears it. That call is skipped when
 * currentPlace is already set.
 */
package app.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;
import com.drarilia.fakegpslocationprofessional.MainActivity;

public final class LocationUpdateListener implements LocationListener {
    public final MainActivity activity;

    public LocationUpdateListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onLocationChanged(Location location) {
        MainActivity mainActivity = activity;
        if (mainActivity.lastLocation == null) {
            // Later fixes never replace lastLocation here, so centering always uses the first fix
            // received.
            mainActivity.lastLocation = location;
        }
        // Move to the first known position once, unless a place is already selected
        if (mainActivity.lastLocation != null && !mainActivity.centerOnNextFix && mainActivity.currentPlace == null) {
            mainActivity.centerOnNextFix = true;
            mainActivity.setSelectedLocation(new LatLng(mainActivity.lastLocation.getLatitude(), mainActivity.lastLocation.getLongitude()), true, null);
        }
    }

    @Override
    public final void onProviderDisabled(String str) {
    }

    @Override
    public final void onProviderEnabled(String str) {
    }

    @Override
    public final void onStatusChanged(String str, int i, Bundle bundle) {
    }
}
