/*
 * Source of a value read on demand. FlagValue implements it and FlagCache calls it.
 */
package app.analytics;

public interface ValueSupplier
{
    Object get();
}
