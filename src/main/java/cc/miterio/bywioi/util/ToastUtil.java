/*
 * Shows toasts from a resource id or plain text, either short or with a caller-chosen duration.
 */
package cc.miterio.bywioi.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showToast(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Duration is expected to be Toast.LENGTH_SHORT or LENGTH_LONG.
     */
    public static void show(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }
}
