/*
 * Handles taps on search suggestions. Column 0 of the adapter's cursor row is an index into
 * searchHistory.entries, and that entry's position becomes the selected location once the query is
 * emptied and focus is dropped.
 */
package mainscreen;

import android.database.Cursor;

import androidx.appcompat.widget.SearchView;

import app.location.PlaceInfo;
import com.drarilia.fakegpslocationprofessional.MainActivity;

import java.util.ArrayList;

/**
 * A picked search suggestion selects that history entry: a row's _id is its index in the history.
 */
public final class SuggestionListener implements SearchView.OnSuggestionListener {
    public final MainActivity activity;

    public SuggestionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        // Returning false leaves keyboard selection of a suggestion to the SearchView's default
        // handling.
        return false;
    }

    @Override
    public boolean onSuggestionClick(int position) {
        Cursor cursor = activity.suggestionsAdapter.getCursor();
        // When there is no cursor or the row is out of range, false hands the tap back to the
        // SearchView.
        if (cursor == null || !cursor.moveToPosition(position)) return false;
        PlaceInfo info = (PlaceInfo) ((ArrayList) activity.searchHistory.entries).get(cursor.getInt(0));
        // An empty query with submit false starts no search. Clearing focus ends the search input
        // before the map moves.
        activity.searchView.setQuery("", false);
        activity.searchView.clearFocus();
        activity.setSelectedLocation(info.position, true, null);
        return true;
    }
}
