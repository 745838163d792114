/*
 * Stand-in for the embedded online shop module, which no registry serves: its unit conversion.
 */
package com.jsyh.onlineshopping.utils;

import android.content.Context;

public class Utils {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
