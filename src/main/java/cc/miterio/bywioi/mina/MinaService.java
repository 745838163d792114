/*
 * A started service that stays alive only while the application reports a logged-in user id. The
 * static flag mirrors whether it is running, so other code can check it without binding.
 */
package cc.miterio.bywioi.mina;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import cc.miterio.bywioi.application.MicroSmartApplication;

/**
 * Runs while a user is logged in; flag tells whether it runs.
 */
public class MinaService extends Service {
    public static boolean flag = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With no user id the service stops at once and asks not to be restarted. Otherwise
        // START_STICKY lets the system restart it after it is killed.
        if (TextUtils.isEmpty(MicroSmartApplication.getInstance().getU_id())) {
            flag = false;
            stopSelf();
            return START_NOT_STICKY;
        }
        flag = true;
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Clearing the flag here too makes it false after any stop, not only the empty-id one.
        flag = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
