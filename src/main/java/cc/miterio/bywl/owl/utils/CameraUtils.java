package cc.miterio.bywl.owl.utils;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the camera P2P library, which no registry serves: the connected cameras are only
 * remembered.
 */
public class CameraUtils {
    private static final Set<String> connected = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    public static void init() {
    }

    public static void uninit() {
    }

    public static void connect(String uid) {
        connected.add(uid);
    }

    public static void disconnect(String uid) {
        connected.remove(uid);
    }

    public static boolean isConnected(String uid) {
        return connected.contains(uid);
    }
}
