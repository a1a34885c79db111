/*
 * Converts dp to pixels; e.g. 10 dp at density 2.75 gives 27.5 + 0.5, which truncates to 28.
 */
package com.sylalio.pdfui;

import android.content.Context;

public class DensityUtil {

    /** dp to whole pixels, rounded. */
    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
