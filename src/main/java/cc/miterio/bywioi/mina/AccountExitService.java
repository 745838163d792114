package cc.miterio.bywioi.mina;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cc.miterio.bywioi.R;
import cc.miterio.bywioi.util.ToastUtil;

/**
 * Tells the user that the account was logged in elsewhere ("type" extra 1 or 2).
 */
public class AccountExitService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getIntExtra("type", 0) != 0) {
            ToastUtil.showToast(this, R.string.yidi);
        }
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
