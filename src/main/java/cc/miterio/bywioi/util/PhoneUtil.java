package cc.miterio.bywioi.util;

import android.app.Activity;
import android.view.ViewGroup;

import cc.miterio.bywioi.ir.util.PhoneTool;

public class PhoneUtil {

    /** 屏幕宽高 {width, height} in pixels. */
    public static int[] getViewWandH(Activity activity) {
        return PhoneTool.obtainResolution(activity);
    }

    /**
     * Sizes a title bar given in pixels of a 720 px wide design to this screen; -1 leaves that
     * side as it is.
     */
    public static void setLinearLayoutTitleHeight(Activity activity, ViewGroup view, int height, int width) {
        int screenWidth = getViewWandH(activity)[0];
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (height != -1) {
            params.height = height * screenWidth / 720;
        }
        if (width != -1) {
            params.width = width * screenWidth / 720;
        }
        view.setLayoutParams(params);
    }
}
