/*
 * Click listener for the two buttons of one favorites row built by ItemListAdapter. It stores the
 * row position in the activity's selectedIndex and then shows dialog 9 for action 0, or dialog 10
 * otherwise. The dialog's handler later reads the row from selectedIndex.
 */
package app.location;

import android.view.View;

import com.drarilia.fakegpslocationprofessional.MainActivity;

public final class ItemClickListener implements View.OnClickListener {
    public final ItemListAdapter adapter;
    public final int position;
    public final int action;

    public ItemClickListener(ItemListAdapter itemListAdapter, int i, int i2) {
        this.action = i2;
        this.adapter = itemListAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                MainActivity mainActivity = adapter.activity;
                mainActivity.selectedIndex = position;
                mainActivity.showDialogSafely(9);
                return;
            default:
                MainActivity mainActivity2 = adapter.activity;
                mainActivity2.selectedIndex = position;
                mainActivity2.showDialogSafely(10);
                return;
        }
    }
}
