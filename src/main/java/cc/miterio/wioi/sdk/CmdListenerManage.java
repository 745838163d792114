/*
 * Keeps, in one process-wide singleton, a list of listeners for each of six kinds of notification.
 * Registration goes through the generic add helper, which ignores null and any listener already
 * present. Each dispatch method walks its list in registration order and calls every listener
 * synchronously. The lists are CopyOnWriteArrayList, so a listener may add or remove listeners
 * during a dispatch without a ConcurrentModificationException, and the running loop keeps the
 * snapshot it started with.
 */
package cc.miterio.wioi.sdk;

import cc.miterio.bywioi.fragment.EHomeFragment2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Holds the listeners of each kind; the client tells them through the dispatch methods, on the
 * calling thread.
 */
public class CmdListenerManage {
    private static final CmdListenerManage INSTANCE = new CmdListenerManage();

    private final List<ICmdListener.RefreshTokenListener> refreshTokenListeners = new CopyOnWriteArrayList<>();
    private final List<ICmdListener.UserDeviceSyncFinishListener> syncFinishListeners = new CopyOnWriteArrayList<>();
    private final List<ICmdListener.DPautoListener> dpautoListeners = new CopyOnWriteArrayList<>();
    private final List<ICmdListener.AccountExit> accountExits = new CopyOnWriteArrayList<>();
    private final List<ICmdListener.WelfareChange> welfareChanges = new CopyOnWriteArrayList<>();
    private final List<EHomeFragment2.FamilyChange> fcListeners = new CopyOnWriteArrayList<>();

    public static CmdListenerManage getInstance() {
        return INSTANCE;
    }

    /**
     * Static, and it clears the singleton's lists, so every registration made before is gone for
     * all callers; the test base calls it after each test.
     */
    public static void removeAll() {
        INSTANCE.refreshTokenListeners.clear();
        INSTANCE.syncFinishListeners.clear();
        INSTANCE.dpautoListeners.clear();
        INSTANCE.accountExits.clear();
        INSTANCE.welfareChanges.clear();
        INSTANCE.fcListeners.clear();
    }

    private static <T> void add(List<T> list, T listener) {
        // contains uses equals, so two equal listener objects count as one; a lambda created anew
        // for each call is a distinct object and is added again.
        if (listener != null && !list.contains(listener)) {
            list.add(listener);
        }
    }

    public void addRefreshTokenFinishListener(ICmdListener.RefreshTokenListener l) {
        add(refreshTokenListeners, l);
    }

    public void removeRefreshFinishListener(ICmdListener.RefreshTokenListener l) {
        // Removing null or a listener that was never added leaves the list unchanged.
        refreshTokenListeners.remove(l);
    }

    public void addUserDeviceSyncFinishListener(ICmdListener.UserDeviceSyncFinishListener l) {
        add(syncFinishListeners, l);
    }

    public void removeUserDeviceSyncFinishListener(ICmdListener.UserDeviceSyncFinishListener l) {
        syncFinishListeners.remove(l);
    }

    public void addDpautoListener(ICmdListener.DPautoListener l) {
        add(dpautoListeners, l);
    }

    public void removeDpautoListener(ICmdListener.DPautoListener l) {
        dpautoListeners.remove(l);
    }

    public void addAccountExit(ICmdListener.AccountExit l) {
        add(accountExits, l);
    }

    public void removeAccountExit(ICmdListener.AccountExit l) {
        accountExits.remove(l);
    }

    public void addWelfareChanges(ICmdListener.WelfareChange l) {
        add(welfareChanges, l);
    }

    public void removeWelfareChanges(ICmdListener.WelfareChange l) {
        welfareChanges.remove(l);
    }

    public void addFcListener(EHomeFragment2.FamilyChange l) {
        add(fcListeners, l);
    }

    public void removeFcListener(EHomeFragment2.FamilyChange l) {
        fcListeners.remove(l);
    }

    public void onRefreshTokenFinish() {
        for (ICmdListener.RefreshTokenListener l : refreshTokenListeners) {
            // An exception thrown by a listener ends the loop and reaches the caller, so the
            // listeners after it are not told.
            l.onRefreshTokenFinish();
        }
    }

    public void onDeviceSyncFinish() {
        for (ICmdListener.UserDeviceSyncFinishListener l : syncFinishListeners) {
            l.onDeviceSyncFinish();
        }
    }

    public void onAutoDeviceProperty(String uid, JSONObject obj) {
        for (ICmdListener.DPautoListener l : dpautoListeners) {
            // Every listener gets the same JSONObject instance, so a change one listener makes to
            // it is seen by those after it.
            l.onAutoDeviceProperty(uid, obj);
        }
    }

    public void accountExit(int type) {
        for (ICmdListener.AccountExit l : accountExits) {
            l.accountExit(type);
        }
    }

    public void onChangeFamily(String familyUid) {
        for (EHomeFragment2.FamilyChange l : fcListeners) {
            l.onChangeFamily(familyUid);
        }
    }
}
