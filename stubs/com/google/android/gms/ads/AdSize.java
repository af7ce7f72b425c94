// Stand-in for the Google Mobile Ads SDK (play-services-ads 17), not the real library: only the
// members that this app calls, under their real names.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, AUTO_HEIGHT);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * A full-width size takes the width of the screen.
     */
    public int getWidthInPixels(Context context) {
        if (width == FULL_WIDTH) return context.getResources().getDisplayMetrics().widthPixels;
        return Math.round(width * context.getResources().getDisplayMetrics().density);
    }

    /**
     * An automatic height is 50 dp, the smart banner height of a phone screen.
     */
    public int getHeightInPixels(Context context) {
        // Always 50 dp here (100 px at density 2); the real SDK uses 32 or 90 dp on short or tall
        // screens.
        int dp = height == AUTO_HEIGHT ? 50 : height;
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
