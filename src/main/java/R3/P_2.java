package R3;

import android.content.DialogInterface;

import app.location.PlaceInfo;
import com.drarilia.fakegpslocationprofessional.MainActivity;

import java.util.List;

/**
 * A row of the history dialog selects that entry.
 */
public final class P_2 implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final List entries;
    public final int kind;

    public P_2(MainActivity activity, List entries, int kind) {
        this.activity = activity;
        this.entries = entries;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setSelectedLocation(((PlaceInfo) entries.get(which)).position, true, null);
    }
}
