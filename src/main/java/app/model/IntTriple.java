/*
 * Mutable holder of three public int fields with no behaviour.
 */
package app.model;

public final class IntTriple
{
	public int first;
	public int second;
	public int third;
}
