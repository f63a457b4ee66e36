/*
 * Yields an Iterator whose origin depends on kind: a LineIterator over this adapter, one built
 * from a two-argument function, the stored iterator itself, or the stored Iterable's own iterator.
 */
package app.iterable;

import functions.BinaryFunction;

import java.util.Iterator;

import common.Iterators;

import sequences.Traversable;

import coroutine.TwoArgLambda;

public final class IterableAdapter implements Traversable {
    public final int kind;
    public final Object source;

    public IterableAdapter(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

	@Override
	public final Iterator iterator() {
		switch (kind) {
		case 0:
			return new LineIterator(this);
		case 1:
			return Iterators.toIterator((BinaryFunction) (TwoArgLambda) source);
		case 2:
			// Hands back the same iterator on every call, so it can be traversed only once.
			return (Iterator) source;
		default:
			return ((Iterable) source).iterator();
		}
	}

	public IterableAdapter(BinaryFunction function) {
		kind = 1;
		source = (TwoArgLambda) function;
	}
}
