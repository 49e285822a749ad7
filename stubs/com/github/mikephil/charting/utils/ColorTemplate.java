// Stand-in for MPAndroidChart (not served here): ready-made chart colours and a hex parser.
package com.github.mikephil.charting.utils;

public class ColorTemplate {

    /** Green, yellow, red and blue, for slices and bars that need telling apart. */
    public static final int[] MATERIAL_COLORS = {
            rgb("#2ecc71"), rgb("#f1c40f"), rgb("#e74c3c"), rgb("#3498db")
    };

    /** "#rrggbb" as an opaque colour int. */
    public static int rgb(String hex) {
        return 0xFF000000 | Integer.parseInt(hex.replace("#", ""), 16);
    }
}
