/*
 * Gathers three Google Maps and Play services callbacks for MainActivity: the map snapshot, marker
 * clicks and the completion of a location Task. The Task result fills the activity's last known
 * location. It also centers the selection there once, when no place is selected yet.
 */
package app.location;

import android.graphics.Bitmap;
import android.location.Location;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.drarilia.fakegpslocationprofessional.MainActivity;
import com.drarilia.fakegpslocationprofessional.PrepareBitmap;

public final class MapCallbacks implements OnCompleteListener, GoogleMap.SnapshotReadyCallback, GoogleMap.OnMarkerClickListener {
    public final MainActivity activity;

    public MapCallbacks(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Snapshots are dropped once the activity is finishing. Otherwise PrepareBitmap shows its
     * progress dialog, saves the bitmap and hands the path to the activity.
     */
    public void onSnapshotReady(Bitmap snapshot) {
        int i = MainActivity.ZERO;
        MainActivity mainActivity = this.activity;
        if (!mainActivity.isFinishing()) {
            new PrepareBitmap(mainActivity, mainActivity).execute(snapshot);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false lets the map run its default marker behaviour of moving the camera and
        // opening the info window.
        return false;
    }

    @Override
    public void onComplete(Task task) {
        int i = MainActivity.ZERO;
        MainActivity mainActivity = this.activity;
        // Failed tasks and empty results are ignored.
        if (task.isSuccessful() && task.getResult() != null) {
            Location actualLocation = (Location) task.getResult();
            // A lastLocation that is already known is kept; the task result only fills an empty
            // one.
            if (mainActivity.lastLocation == null) {
                mainActivity.lastLocation = actualLocation;
            }
            // Centering needs no selected place and centerOnNextFix still false. The flag is set
            // before setSelectedLocation, so later completions do not re-center while it stays
            // true.
            if (mainActivity.lastLocation != null && !mainActivity.centerOnNextFix && mainActivity.currentPlace == null) {
                mainActivity.centerOnNextFix = true;
                mainActivity.setSelectedLocation(new LatLng(mainActivity.lastLocation.getLatitude(), mainActivity.lastLocation.getLongitude()), true, null);
            }
        }
    }
}
