/*
 * Reads the screen size in pixels from the context's display metrics, returned as {width, height}.
 */
package cc.miterio.bywioi.ir.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class PhoneTool {

    /** 屏幕分辨率 {width, height} in pixels. */
    public static int[] obtainResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
