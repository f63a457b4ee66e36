/*
 * Static wrappers over ViewConfiguration that report whether menu shortcuts show with a keyboard
 * present and return the scaled hover slop.
 */
package view.config;

import android.view.ViewConfiguration;

public abstract class ViewConfigurationCompat {
    public static boolean shouldShowMenuShortcuts(ViewConfiguration viewConfiguration) {
        return viewConfiguration.shouldShowMenuShortcutsWhenKeyboardPresent();
    }

    public static int getHoverSlop(ViewConfiguration viewConfiguration) {
        return viewConfiguration.getScaledHoverSlop();
    }
}
