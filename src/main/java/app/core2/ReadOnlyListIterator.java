/*
 * Walks an IndexedList forward and backward with a cursor that sits between elements, from 0 to
 * size. The size is captured once at construction, so later changes to the list's length do not
 * affect hasNext. add and set always throw, and next and previous read through get.
 */
package app.core2;

import java.util.ListIterator;
import java.util.NoSuchElementException;

public final class ReadOnlyListIterator<E>
        extends com.google.android.gms.internal.measurement.b4_2
        implements ListIterator<E> {
    public final int size;
    public int index;
    public final IndexedList list;

    /**
     * The start index may equal size, which places the cursor after the last element. Anything
     * below 0 or above size throws before any field is set.
     */
    public ReadOnlyListIterator(IndexedList list, int index) {
        super(4);

        int size = list.size();
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(IndexMessages.outOfBounds(index, size, "index"));
        } else {
            this.size = size;
            this.index = index;
            this.list = list;
        }
    }

    public final E get(int position) {
        return (E) this.list.get(position);
    }

    public final void add(E element) {
        throw new UnsupportedOperationException();
    }

    public final boolean hasNext() {
        return this.index < this.size;
    }

    public final boolean hasPrevious() {
        return this.index > 0;
    }

    /**
     * This returns the element at the cursor and then moves the cursor forward. With size 3 and
     * index 2, it returns get(2) and index becomes 3.
     */
    public final E next() {
        if (!this.hasNext()) {
            throw new NoSuchElementException();
        } else {
            int current = this.index;
            this.index = current + 1;
            return this.get(current);
        }
    }

    public final int nextIndex() {
        return this.index;
    }

    /**
     * This moves the cursor back first and then reads, so from index 3 it returns get(2). next and
     * previous called in turn return the same element.
     */
    public final E previous() {
        if (!this.hasPrevious()) {
            throw new NoSuchElementException();
        } else {
            int current = this.index - 1;
            this.index = current;
            return this.get(current);
        }
    }

    public final int previousIndex() {
        return this.index - 1;
    }

    public final void set(E element) {
        throw new UnsupportedOperationException();
    }
}
