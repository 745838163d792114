/*
 * Shows a confirm dialog with a caller-worded confirm button and a cancel button. Only confirm
 * reaches the caller's listener; cancel just closes the dialog.
 */
package cc.miterio.bywioi.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A prompt asking the user to confirm an action.
 */
public class PromptPopUtil {
    private static final PromptPopUtil instance = new PromptPopUtil();

    public static PromptPopUtil getInstance() {
        return instance;
    }

    public void showPop(Context context, String title, String message, String confirm, final View.OnClickListener listener) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener expects a View, so it is given the dialog's own positive
                        // button. Here which is always BUTTON_POSITIVE.
                        listener.onClick(((AlertDialog) dialog).getButton(which));
                    }
                }).setNegativeButton(android.R.string.cancel, null).show();
    }
}
