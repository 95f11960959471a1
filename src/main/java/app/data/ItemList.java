/*
 * Holds a raw list of items with an integer limit and hands out read-only snapshots of that list.
 */
package app.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ItemList {

    public final ArrayList items;
    public int limit;

    public ItemList() {
        this.items = new ArrayList();
        this.limit = 128;
    }

    public ItemList(ArrayList arrayList) {
        this.limit = 0;
        this.items = arrayList;
    }

    /**
     * Copies the list while holding this object's lock, so the caller gets an unmodifiable
     * snapshot that later changes to items do not affect.
     */
    public synchronized List getItems() {
        return Collections.unmodifiableList(new ArrayList(items));
    }
}
