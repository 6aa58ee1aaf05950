/*
 * Provides a bidirectional list iterator over positions 0 to size-1. Subclasses supply getElement,
 * and the cursor sits between elements: next reads at the cursor and then advances, while previous
 * steps back and then reads.
 */
package fitness.api;

import com.google.android.gms.internal.fitness.zzff;
import com.google.android.gms.internal.fitness.zzfu;

import java.util.NoSuchElementException;

public abstract class IndexedListIterator extends zzfu {
    /**
     * Ranges from 0 to size inclusive; nextIndex returns it, and previousIndex returns one less,
     * which is -1 at the start.
     */
    public int cursor;
    public final int size;

    public IndexedListIterator(int size, int index) {
        zzff.zzb(index, size, "index");
        this.size = size;
        this.cursor = index;
    }

    public abstract Object getElement(int i);

    @Override
    public final boolean hasNext() {
        return this.cursor < this.size;
    }

    @Override
    public final boolean hasPrevious() {
        return this.cursor > 0;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            int i = this.cursor;
            // With size 3 and cursor 2, next returns element 2 and leaves the cursor at 3, so
            // hasNext becomes false.
            this.cursor = i + 1;
            return getElement(i);
        }
        throw new NoSuchElementException();
    }

    @Override
    public final int nextIndex() {
        return this.cursor;
    }

    @Override
    public final Object previous() {
        if (hasPrevious()) {
            // Stepping back before reading means a next followed by a previous returns the same
            // element twice.
            int i = this.cursor - 1;
            this.cursor = i;
            return getElement(i);
        }
        throw new NoSuchElementException();
    }

    @Override
    public final int previousIndex() {
        return this.cursor - 1;
    }
}
