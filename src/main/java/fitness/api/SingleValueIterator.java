/*
 * Iterates over exactly one value: the first next returns it, and every later next throws
 * NoSuchElementException.
 */
package fitness.api;

import com.google.android.gms.internal.fitness.zzft;

import java.util.NoSuchElementException;

public final class SingleValueIterator extends zzft {
    /**
     * Starts false, so hasNext is true until the first next, even when the value is null.
     */
    public boolean consumed;
    public final Object value;

    public SingleValueIterator(Object obj) {
        this.value = obj;
    }

    @Override
    public final boolean hasNext() {
        return !this.consumed;
    }

    @Override
    public final Object next() {
        if (this.consumed) {
            throw new NoSuchElementException();
        }
        this.consumed = true;
        return this.value;
    }
}
