/*
 * Runs Native.tableWrite on a ThreadUtils worker, parses its text through CmdManager.answer and
 * posts the outcome to a main-looper Handler. The listener is read at delivery, so whichever
 * listener is set at that moment hears. mFinish clears it and removes pending posts, after which
 * late answers are dropped.
 */
package cc.miterio.wioi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cc.miterio.base.utils.ThreadUtils;

import org.json.JSONObject;

/**
 * Writes a gateway table off the main thread; the listener hears on the main thread with event 0
 * and the answer, or -1 and null when the gateway does not answer.
 */
public class MainFrameTableWriteAction {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile onTableWrite listener;

    public MainFrameTableWriteAction(Context context) {
    }

    public void setTableWrite(onTableWrite listener) {
        this.listener = listener;
    }

    public void tableWrite(final String uid, final String table, final String timestamp, final String cmd) {
        ThreadUtils.exec(new Runnable() {
            @Override
            public void run() {
                final JSONObject result = CmdManager.answer(Native.getInstance().tableWrite(uid, table, timestamp, cmd));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onTableWrite l = listener;
                        if (l != null) {
                            // Event -1 covers both no answer and text that is not valid JSON, as
                            // answer returns null for either.
                            l.tableWrite(result == null ? -1 : 0, uid, result);
                        }
                    }
                });
            }
        });
    }

    public void mFinish() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    public interface onTableWrite {
        void tableWrite(int event, String uid, JSONObject result);
    }
}
