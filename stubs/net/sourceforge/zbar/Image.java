/*
 * Stand-in for the ZBar scanner's net.sourceforge.zbar.Image (not served): a camera frame, of
 * which ImageScanner reads the luminance plane (format "Y800", or the first plane of NV21).
 */
package net.sourceforge.zbar;

public class Image {
    final int width;
    final int height;
    final String format;
    byte[] data;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
