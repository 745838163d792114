package cc.miterio.bywioi.mina;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cc.miterio.wioi.sdk.CmdListenerManage;

/**
 * The account was logged in elsewhere ("type" extra 1 or 2): the session ends as for type 2,
 * which tells the user once.
 */
public class AccountExitService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getIntExtra("type", 0) != 0) {
            CmdListenerManage.getInstance().accountExit(2);
        }
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
