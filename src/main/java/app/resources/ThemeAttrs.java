/*
 * Holds attrIds, a one-element static int array, and no other members.
 */
package app.resources;

public abstract class ThemeAttrs {
    public static final int[] attrIds = {2130969181};
}
