/*
 * Turns a tap on a row of the history dialog into a call to setSelectedLocation with that row's
 * position.
 */
package app.location;

import android.content.DialogInterface;

import com.drarilia.fakegpslocationprofessional.MainActivity;

import java.util.List;

/**
 * A row of the history dialog selects that entry.
 */
public final class HistoryClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final List entries;
    public final int kind;

    public HistoryClickListener(MainActivity activity, List entries, int kind) {
        this.activity = activity;
        this.entries = entries;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped row's index into entries, so the list must be in the dialog's row
        // order and hold PlaceInfo objects, or the lookup or the cast fails.
        activity.setSelectedLocation(((PlaceInfo) entries.get(which)).position, true, null);
    }
}
