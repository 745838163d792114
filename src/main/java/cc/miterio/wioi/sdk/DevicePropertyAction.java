/*
 * Pairs a background call with a main-thread callback: deviceProperty hands the gateway call to
 * ThreadUtils.exec, turns the raw answer into JSON through CmdManager.answer, then posts the
 * result to a main-looper Handler. The listener is read from the volatile field at delivery, so
 * setDeviceProperty can swap it while a call is in flight.
 */
package cc.miterio.wioi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cc.miterio.base.utils.ThreadUtils;

import org.json.JSONObject;

/**
 * Sets a device property off the main thread; the listener hears on the main thread (p4 through
 * devicePropertyP4, other keys through devicePropertySet) with event 0 and the answer, or -1 and
 * null when the gateway does not answer.
 */
public class DevicePropertyAction {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile onDeviceProperty listener;

    public DevicePropertyAction(Context context) {
    }

    public void setDeviceProperty(onDeviceProperty listener) {
        this.listener = listener;
    }

    public void deviceProperty(final String uid, final String key, final String timestamp, final String cmd) {
        ThreadUtils.exec(new Runnable() {
            @Override
            public void run() {
                final JSONObject result = CmdManager.answer(Native.getInstance().deviceProperty(uid, key, timestamp, cmd));
                final int event = result == null ? -1 : 0;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The local copy keeps the null check and the call on one listener even if
                        // another thread clears the field between them.
                        onDeviceProperty l = listener;
                        if (l == null) {
                            return;
                        }
                        if ("p4".equals(key)) {
                            l.devicePropertyP4(event, uid, result);
                        } else {
                            l.devicePropertySet(event, uid, result);
                        }
                    }
                });
            }
        });
    }

    public void mFinish() {
        listener = null;
        // Drops deliveries already posted but not yet run; a call still running posts afterwards
        // and then finds the listener null.
        handler.removeCallbacksAndMessages(null);
    }

    public interface onDeviceProperty {
        void devicePropertySet(int event, String uid, JSONObject result);

        void devicePropertyP4(int event, String uid, JSONObject result);

        void devicePropertyGet(int event, String uid, JSONObject result);
    }
}
