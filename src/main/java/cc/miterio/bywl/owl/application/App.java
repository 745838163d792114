package cc.miterio.bywl.owl.application;

import cc.miterio.bywioi.wifioutlet.bo.WifiDevices;
import cc.miterio.bywl.owl.utils.CameraUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The camera module's session: the user's cameras, keyed by uid.
 */
public class App {
    private static final App INSTANCE = new App();
    private final Map<String, WifiDevices> deviceMap = new ConcurrentHashMap<>();

    public static App getInstance() {
        return INSTANCE;
    }

    public Map<String, WifiDevices> getDeviceMap() {
        return deviceMap;
    }

    /** Disconnects and forgets every camera. */
    public void logout() {
        for (String uid : deviceMap.keySet()) {
            CameraUtils.disconnect(uid);
        }
        deviceMap.clear();
    }
}
