/*
 * Sets up a popup with a translucent dark background and focus, and dismisses it only when it is
 * showing.
 */
package cc.miterio.bywioi.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;

public class PopupWindowUtil {

    public static void initPopup(PopupWindow popup, Context context) {
        popup.setBackgroundDrawable(new ColorDrawable(0x66000000));
        popup.setOutsideTouchable(false);
        // Being focusable lets the popup receive key events such as back.
        popup.setFocusable(true);
    }

    public static void disPopup(PopupWindow popup) {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }
}
