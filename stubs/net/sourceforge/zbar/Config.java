/*
 * Stand-in for the ZBar scanner's net.sourceforge.zbar.Config (ZBar is a native library and is not
 * served): the setting names the code reader passes to ImageScanner.setConfig.
 */
package net.sourceforge.zbar;

public final class Config {
    public static final int ENABLE = 0;
    public static final int X_DENSITY = 0x100;
    public static final int Y_DENSITY = 0x101;

    private Config() {
    }
}
