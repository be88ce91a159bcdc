package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network class com.facebook.ads.AdSize: only the banner of
 * full width and 50 dp height.
 */
public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(-1, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
