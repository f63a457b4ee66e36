/*
 * Stand-in for the ZBar scanner's net.sourceforge.zbar.Symbol (not served): one decoded code, with
 * ZBar's type numbers.
 */
package net.sourceforge.zbar;

public class Symbol {
    public static final int NONE = 0;
    public static final int EAN8 = 8;
    public static final int UPCE = 9;
    public static final int UPCA = 12;
    public static final int EAN13 = 13;
    public static final int I25 = 25;
    public static final int DATABAR = 34;
    public static final int CODABAR = 38;
    public static final int CODE39 = 39;
    public static final int PDF417 = 57;
    public static final int QRCODE = 64;
    public static final int CODE93 = 93;
    public static final int CODE128 = 128;

    private final String data;
    private final int type;

    /**
     * Holds text and type as given, while ZBar's Symbol reads both from its native symbol.
     */
    Symbol(String data, int type) {
        this.data = data;
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public int getType() {
        return type;
    }
}
