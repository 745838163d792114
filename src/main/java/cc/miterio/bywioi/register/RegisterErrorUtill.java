package cc.miterio.bywioi.register;

import android.app.AlertDialog;
import android.content.Context;

import cc.miterio.bywioi.R;

/**
 * The server's error codes: the token errors 1122 (type 1) and 1123 (type 2) are shown in a
 * popup; other codes map to a message.
 */
public class RegisterErrorUtill {

    public static void showPop(Context context, int type) {
        new AlertDialog.Builder(context)
                .setMessage(type == 1 ? R.string.token_invalid : R.string.token_expired)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** The message id for an error code, or -1 when it has none. */
    public static int geterrormessage(int code) {
        switch (code) {
            case 1100:
                return R.string.error_param;
            case 1102:
                return R.string.error_no_user;
            default:
                return -1;
        }
    }
}
