/*
 * Builds a plain dialog holding only a spinner. show and dismiss act only when they would change
 * its state, so repeated calls and a null dialog are ignored.
 */
package cc.miterio.bywioi.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * The waiting dialog shown while a request is out.
 */
public class MyDialog {

    public static Dialog getMyDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        // A touch outside does not close it, but the back key still can, because the dialog stays
        // cancelable.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static void show(Context context, Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
