package cc.miterio.bywl.owl.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import cc.miterio.bywioi.application.MicroSmartApplication;
import cc.miterio.bywioi.wifioutlet.bo.WifiDevices;
import cc.miterio.bywioi.wifioutlet.dao.WifiDevicesDao;
import cc.miterio.bywl.owl.application.App;
import cc.miterio.bywl.owl.utils.CameraUtils;

/**
 * Keeps the user's cameras (App's device map) connected; loads and connects them when created.
 */
public class ConnectService extends Service {
    /** false after the cameras were dropped on purpose; the next resume reconnects them */
    public static boolean autoReconnect = true;
    private final MyBinder binder = new MyBinder();

    public class MyBinder extends Binder {
        public ConnectService getService() {
            return ConnectService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        connect();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public static void connectAll() {
        for (String uid : App.getInstance().getDeviceMap().keySet()) {
            CameraUtils.connect(uid);
        }
    }

    public static void disConnectAll() {
        for (String uid : App.getInstance().getDeviceMap().keySet()) {
            CameraUtils.disconnect(uid);
        }
    }

    /** Disconnects and forgets the cameras. */
    public void clear() {
        App.getInstance().logout();
    }

    /** Loads the current user's cameras (model with "CA0") and connects them. */
    public void connect() {
        String u_id = MicroSmartApplication.getInstance().getU_id();
        for (WifiDevices device : new WifiDevicesDao(this).queryAllOutlets(u_id)) {
            if (device.getModel() != null && device.getModel().contains("CA0")) {
                App.getInstance().getDeviceMap().put(device.getUid(), device);
            }
        }
        connectAll();
    }
}
