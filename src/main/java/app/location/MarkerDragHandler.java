/*
 * Map marker drag listener that passes the marker's final position to setSelectedLocation when the
 * drag ends, with false and no address. Start and move events are ignored, so the selection
 * changes once per drag.
 */
package app.location;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.drarilia.fakegpslocationprofessional.MainActivity;

public final class MarkerDragHandler implements GoogleMap.OnMarkerDragListener {
    public final MainActivity activity;

    public MarkerDragHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onMarkerDragEnd(Marker marker) {
        activity.setSelectedLocation(marker.getPosition(), false, null);
    }

    @Override
    public final void onMarkerDrag(Marker marker) {
    }

    @Override
    public final void onMarkerDragStart(Marker marker) {
    }
}
