/*
 * Backs the favorites list with the activity's favorites.items, reading it live on every call, so
 * whoever changes that list must call notifyDataSetChanged. Each row shows the favorite's name,
 * wired to a DispatchClickListener with the item, and two buttons wired to ItemClickListener with
 * the row index.
 */
package app.location;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.dispatch.DispatchClickListener;

import com.drarilia.fakegpslocationprofessional.MainActivity;
import com.drarilia.fakegpslocationprofessional.R;

public final class ItemListAdapter extends BaseAdapter {

    public final MainActivity activity;

    public ItemListAdapter(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final int getCount() {
        // favorites.items must be non-null here; the add branch of DialogClickHandler only creates
        // it when the first favorite is added.
        return activity.favorites.items.size();
    }

    @Override
    public final Object getItem(int i) {
        return activity.favorites.items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // The row index is the id, so ids shift when a favorite is removed.
        return (long) i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        PlaceItem item = (PlaceItem) getItem(i);
        // Recycled rows are reused, but all three listeners are replaced on every call, so a
        // reused row never keeps another position's index or item.
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.listitem2, viewGroup, false);
        }
        TextView textView = (TextView) view.findViewById(R.id.textView);
        textView.setText(item.name);
        textView.setOnClickListener(new DispatchClickListener(1, this, item));
        view.findViewById(R.id.imgButtonClear).setOnClickListener(new ItemClickListener(this, i, 0));
        view.findViewById(R.id.imgButtonDownload).setOnClickListener(new ItemClickListener(this, i, 1));
        return view;
    }
}
