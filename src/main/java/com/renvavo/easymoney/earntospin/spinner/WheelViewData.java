/*
 * Plain holder types for wheel data; each WheelItem is one segment whose public fields are read
 * and written directly.
 */
package com.renvavo.easymoney.earntospin.spinner;

/**
 * The data behind one WheelView.
 */
public class WheelViewData {
    /**
     * One segment of the wheel: its label, an icon drawable resource (0 for none) and its colour.
     */
    public static class WheelItem {
        public String text;
        public int icon;
        public int color;
    }
}
