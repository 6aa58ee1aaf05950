/*
 * Iterates a zzfm list through IndexedListIterator, reading the size once at construction and
 * fetching each element with get at the cursor.
 */
package fitness.api;

import com.google.android.gms.internal.fitness.zzfm;

public final class ListIndexedIterator extends IndexedListIterator {
    public final zzfm list;

    public ListIndexedIterator(zzfm immutableList, int index) {
        super(immutableList.size(), index);
        this.list = immutableList;
    }

    @Override
    public final Object getElement(int i) {
        return this.list.get(i);
    }
}
