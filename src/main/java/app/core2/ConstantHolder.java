/*
 * Exposes DEFAULT_VALUE, which is assigned 0 when the class initializes.
 */
package app.core2;

public abstract class ConstantHolder {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        ConstantHolder.class.getClassLoader();
    }
}
