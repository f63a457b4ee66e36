/*
 * Holds an item list, a label and a byte payload, and sorts by priority, which starts at 1.
 */
package app.model;

import app.types.ItemKind;

import java.util.ArrayList;

public final class PrioritizedItem extends ReflectiveStringBase implements java.lang.Comparable
{
	public ArrayList items;
	public String label;
	public byte[] data;
	public int priority;

	public PrioritizedItem()
	{
		// forces ItemKind to be initialised
		ItemKind.values();
		priority = 1;
	}

	@Override
	public final int compareTo(final Object other)
	{
		// Sorts in ascending order; an argument that is not a PrioritizedItem throws
		// ClassCastException.
		return priority - ((PrioritizedItem) other).priority;
	}
}
