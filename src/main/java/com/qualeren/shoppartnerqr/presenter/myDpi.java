/*
 * Converts dp sizes to whole pixels, using the screen density read once at construction.
 */
package com.qualeren.shoppartnerqr.presenter;

import android.content.Context;
import android.util.DisplayMetrics;

public class myDpi {
    private Context context;
    private Preferencespresenter preferencespresenter;
    int DPI;

    public myDpi(Context context) {
        this.context = context;
        preferencespresenter = new Preferencescoml(context);
        DPI = context.getResources().getDisplayMetrics().densityDpi;
    }

    public int myPX(int dp) {
        // Multiply first so non-multiple-of-160 densities are not truncated
        return dp * DPI / DisplayMetrics.DENSITY_DEFAULT;
    }
}
