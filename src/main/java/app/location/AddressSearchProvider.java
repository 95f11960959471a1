/*
 * Filters the main activity's search history for the address search bar. runQuery scans every
 * stored PlaceInfo and returns a two-column cursor of the matching search-bar names.
 */
package app.location;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.widget.FilterQueryProvider;

import com.drarilia.fakegpslocationprofessional.MainActivity;

import java.util.ArrayList;

public final class AddressSearchProvider implements FilterQueryProvider {
    public final MainActivity activity;

    public AddressSearchProvider(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Cursor runQuery(CharSequence query) {
        int i = MainActivity.ZERO;
        MainActivity mainActivity = this.activity;
        String input = (String) query;
        ArrayList<PlaceInfo> allRecords = (ArrayList<PlaceInfo>) mainActivity.searchHistory.entries;
        MatrixCursor retCursor = new MatrixCursor(new String[]{"_id", "Address"});
        for (int i2 = 0; i2 < allRecords.size(); i2++) {
            String name = allRecords.get(i2).nameForSearchBar.toLowerCase();
            // The match ignores case and hits the start of the name or of any later
            // space-separated word. For example, query "par" matches "Paris" and "Gare de Paris"
            // but not "Sparta".
            if (name.startsWith(input.toLowerCase()) || name.contains(" " + input.toLowerCase())) {
                // The _id column is the entry's index in searchHistory.entries, so a chosen row
                // maps straight back to its PlaceInfo.
                retCursor.addRow(new Object[]{Integer.valueOf(i2), allRecords.get(i2).nameForSearchBar});
            }
        }
        return retCursor;
    }
}
