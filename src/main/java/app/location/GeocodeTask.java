/*
 * Looks up a typed place name off the UI thread and moves the map selection to the result.
 * onPreExecute shows a progress dialog. doInBackground asks the activity's geocoder for at most
 * one match. onPostExecute dismisses the dialog, clears the search view and either selects the
 * match or shows dialog 0. It must be executed with a single String argument, and results are cast
 * by hand because the raw AsyncTask type is used.
 */
package app.location;

import android.app.ProgressDialog;
import android.location.Address;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.drarilia.fakegpslocationprofessional.MainActivity;
import com.drarilia.fakegpslocationprofessional.R;

import java.util.List;

public final class GeocodeTask extends AsyncTask {

    public ProgressDialog progressDialog;
    public final MainActivity activity;

    public GeocodeTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        String[] strArr = (String[]) objArr;
        List<Address> list = null;
        // Any geocoder exception is swallowed, so a failed lookup ends the same way as no match: a
        // null result.
        try {
            list = activity.geocoder.getFromLocationName(strArr[0], 1);
        } catch (Exception e) {
        }
        if (list == null || list.size() <= 0) {
            return null;
        }
        return list.get(0);
    }

    @Override
    public final void onPostExecute(Object obj) {
        Address address = (Address) obj;
        MainActivity mainActivity = activity;
        // The dialog is only dismissed while the activity is alive and the dialog shows; errors
        // from dismiss are ignored.
        if (!mainActivity.isFinishing() && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
            }
        }
        mainActivity.searchView.setQuery("", false);
        activity.searchView.clearFocus();
        if (address != null) {
            // The found Address is passed along with its coordinates.
            activity.setSelectedLocation(new LatLng(address.getLatitude(), address.getLongitude()), true, address);
        } else {
            activity.showDialogSafely(0);
        }
    }

    @Override
    public final void onPreExecute() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.message_retrieving_address));
        progressDialog.show();
    }

    @Override
    public final void onProgressUpdate(Object[] objArr) {
        Void[] voidArr = (Void[]) objArr;
    }
}
