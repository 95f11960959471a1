/*
 * Handles a click on a list row by making the clicked item's LatLng the selected location of the
 * adapter's MainActivity, then closing the favorite picker dialog if it is showing.
 */
package app.dispatch;

import android.view.View;

import app.location.ItemListAdapter;
import app.location.PlaceItem;

import com.google.android.gms.maps.model.LatLng;
import com.drarilia.fakegpslocationprofessional.MainActivity;

public final class DispatchClickListener implements View.OnClickListener {

    public final int kind;

    public final Object target;
    public final Object argument;

    public DispatchClickListener(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View cl) {
        // The switch has only a default branch, so every kind value takes this path; target must
        // be an ItemListAdapter and argument a PlaceItem, or the casts throw.
        switch (kind) {
            default: {
                ItemListAdapter holder = (ItemListAdapter) target;
                holder.getClass();
                LatLng position = ((PlaceItem) argument).position;
                MainActivity activity = holder.activity;
                activity.setSelectedLocation(position, true, null);
                if (activity.favoritePickDialog != null && activity.favoritePickDialog.isShowing()) {
                    activity.favoritePickDialog.dismiss();
                }
                return;
            }
        }
    }
}
