/*
 * Handles a dialog button press in MainActivity by the action code fixed at construction, and
 * ignores which button index was clicked. The branches rate the app, start the ad timer, wipe
 * search history, open battery optimization settings, add, rename and delete favorites, and by
 * default cancel the progress dialog. Several branches read state the activity set before showing
 * the dialog, such as selectedIndex or the text in nameEditText and renameEditText. That state
 * must therefore be set before the dialog opens.
 */
package app.location;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.BaseAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.model.LatLng;
import com.drarilia.fakegpslocationprofessional.Favorite;
import com.drarilia.fakegpslocationprofessional.MainActivity;
import com.drarilia.fakegpslocationprofessional.R;

import java.util.ArrayList;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final int action;

    public DialogClickHandler(MainActivity mainActivity, int i) {
        this.action = i;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MainActivity mainActivity = activity;
        switch (action) {
            case 0:
                MainActivity.openPlayStore(mainActivity, mainActivity.getPackageName());
                // wasRated is stored right after the store page is opened, whether or not the user
                // actually rates.
                mainActivity.settings.putBoolean("FakeGPSLocationPROFESSIONAL.shared.wasRated", true);
                return;
            case 1:
                // When the cooldown is not over the click does nothing.
                if (mainActivity.isAdCooldownOver()) {
                    mainActivity.startAdTimer();
                    return;
                }
                return;
            case 2:
                LocationHistory locationHistory = mainActivity.searchHistory;
                // LocationHistory's entries and position fields are cast here to the history list
                // and to the owning MainActivity; if the list is null nothing is cleared, yet the
                // "deleted" toast is still shown.
                ArrayList entries = (ArrayList) locationHistory.entries;
                if (entries != null) {
                    entries.clear();
                    MainActivity mainActivity2 = (MainActivity) locationHistory.position;
                    // commit writes synchronously, so the stored history key is already gone when
                    // the toast appears.
                    SharedPreferences.Editor edit = mainActivity2.getSharedPreferences("FakeGPSLocationPROFESSIONAL.history", Context.MODE_PRIVATE).edit();
                    edit.remove("FakeGPSLocationPROFESSIONAL.history.field");
                    edit.commit();
                }
                Toast.makeText(mainActivity, R.string.history_deleted, Toast.LENGTH_SHORT).show();
                return;
            case 3:
                Intent intent = new Intent();
                intent.setAction("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
                // startActivity throws when no activity handles this action; the catch then shows
                // a toast and records that the screen is not available.
                try {
                    mainActivity.startActivity(intent);
                    Toast.makeText(mainActivity, mainActivity.getString(R.string.find_menu_for) + " \"" + mainActivity.getString(R.string.app_name) + "\" " + mainActivity.getString(R.string.then_turn_on), Toast.LENGTH_SHORT).show();
                    return;
                } catch (Exception e) {
                    Toast.makeText(mainActivity, mainActivity.getString(R.string.battery_optimization_setting_not_available), Toast.LENGTH_SHORT).show();
                    mainActivity.settings.putBoolean("FakeGPSLocationPROFESSIONAL.batteryOptimizationNotAvailable", true);
                    return;
                }
            case 4:
                String name = mainActivity.nameEditText.getText().toString();
                LocationHistory place = mainActivity.currentPlace;
                // The typed name is stored on currentPlace before the favorite is built from it;
                // currentPlace must be non-null here, unlike in the rename branch.
                place.entries = name;
                Favorite favorites = mainActivity.favorites;
                PlaceItem newItem = new PlaceItem();
                newItem.position = (LatLng) place.position;
                newItem.name = place.getDisplayName();
                if (favorites.items == null) {
                    favorites.items = new ArrayList<>();
                }
                // Index 0 puts the newest favorite first; nothing checks for an existing favorite
                // at the same position, so adding twice gives two entries.
                favorites.items.add(0, newItem);
                mainActivity.updateGpsIcon(true);
                // The same name is also recorded for this position in searchHistory, then the
                // shown address text is refreshed.
                mainActivity.searchHistory.setAddress((LatLng) mainActivity.currentPlace.position, name);
                mainActivity.updateAddressText();
                Toast.makeText(mainActivity, R.string.favourite_added, Toast.LENGTH_SHORT).show();
                return;
            case 5:
                String newName = mainActivity.renameEditText.getText().toString();
                // selectedIndex is set by ItemClickListener just before the dialog opens; this
                // branch has no bounds check, unlike the delete branch.
                PlaceItem item = (PlaceItem) mainActivity.favorites.items.get(mainActivity.selectedIndex);
                item.name = newName;
                LocationHistory current = mainActivity.currentPlace;
                // The shown name and the history entry change only when the renamed favorite is
                // the place currently selected.
                if (current != null && current.isAt(item.position)) {
                    LocationHistory current2 = mainActivity.currentPlace;
                    current2.entries = newName;
                    mainActivity.searchHistory.setAddress((LatLng) current2.position, newName);
                    mainActivity.updateAddressText();
                }
                AlertDialog pickDialog = mainActivity.favoritePickDialog;
                if (pickDialog != null) {
                    ((BaseAdapter) pickDialog.getListView().getAdapter()).notifyDataSetChanged();
                    return;
                }
                return;
            case 6:
                // If the list shrank since the index was chosen, the click does nothing.
                if (mainActivity.selectedIndex < mainActivity.favorites.items.size()) {
                    LatLng latLng = ((PlaceItem) mainActivity.favorites.items.get(mainActivity.selectedIndex)).position;
                    // The favorite is removed by its LatLng, read before removal, and that value
                    // is reused below to compare with the current place.
                    mainActivity.favorites.remove(latLng);
                    AlertDialog pickDialog2 = mainActivity.favoritePickDialog;
                    if (pickDialog2 != null) {
                        ((BaseAdapter) pickDialog2.getListView().getAdapter()).notifyDataSetChanged();
                        if (mainActivity.favorites.items.size() == 0) {
                            // The picker is closed once the last favorite is gone, so an empty
                            // list is never left on screen.
                            mainActivity.favoritePickDialog.dismiss();
                        }
                    }
                    if (mainActivity.currentPlace != null && mainActivity.currentPlace.isAt(latLng)) {
                        // The GPS icon gets false only when the deleted favorite was the selected
                        // place, matching the true passed when a favorite is added.
                        mainActivity.updateGpsIcon(false);
                        return;
                    }
                    return;
                }
                return;
            default:
                mainActivity.progressDialog.cancel();
                return;
        }
    }
}
