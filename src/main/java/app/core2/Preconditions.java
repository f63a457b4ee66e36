/*
 * Provides two guard methods that throw as soon as a check fails.
 */
package app.core2;

import com.google.common.base.VerifyException;

public abstract class Preconditions {
    /**
     * Only the first size entries are checked, and the index of the first null is reported.
     */
    public static void checkElementsNotNull(int size, Object[] elements) {
        for (int i = 0; i < size; i++) {
            if (elements[i] == null) {
                throw new NullPointerException(android.support.v4.media.a_2.j(i, "at index "));
            }
        }
    }

    /**
     * The message is formatted only when expression is false. The failure is a VerifyException,
     * not an IllegalArgumentException.
     */
    public static void checkArgument(Object errorMessageArg, String errorMessageTemplate, boolean expression) {
        if (!expression) {
            throw new VerifyException(TemplateFormatter.format(errorMessageTemplate, errorMessageArg));
        }
    }
}
