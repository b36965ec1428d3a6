package net.tsz.afinal.bitmap.core;

/**
 * Stand-in for afinal's display settings (net.tsz.afinal.bitmap.core.BitmapDisplayConfig): the size a
 * bitmap is decoded down to for one display request (0 = as large as the image).
 */
public class BitmapDisplayConfig {

    private final int bitmapWidth;
    private final int bitmapHeight;

    public BitmapDisplayConfig(int bitmapWidth, int bitmapHeight) {
        this.bitmapWidth = bitmapWidth;
        this.bitmapHeight = bitmapHeight;
    }

    public int getBitmapWidth() {
        return bitmapWidth;
    }

    public int getBitmapHeight() {
        return bitmapHeight;
    }
}
