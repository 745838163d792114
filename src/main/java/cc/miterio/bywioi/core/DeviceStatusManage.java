/*
 * A process-wide holder of gateway state. getAllDevicesStatus refreshes the status map from Native
 * for every stored device of the current user, then posts one status-change event. syncAllDevice
 * runs a GatewayDeviceSynchronizationManage for each eligible device, and that class reads and
 * fills the synchronized set shared here. initNativeLibrary must have started the Native session
 * before status or table reads can reach the gateways. Both loops run on the caller's thread.
 */
package cc.miterio.bywioi.core;

import android.content.Context;
import android.text.TextUtils;

import cc.miterio.base.event.EventHelper;
import cc.miterio.bywioi.application.MicroSmartApplication;
import cc.miterio.bywioi.constants.Constant;
import cc.miterio.bywioi.util.LogUtil;
import cc.miterio.bywioi.wifioutlet.bo.WifiDevices;
import cc.miterio.bywioi.wifioutlet.dao.WifiDevicesDao;
import cc.miterio.bywl.owl.event.DeviceStatusEvent;
import cc.miterio.wioi.sdk.AESNewutil;
import cc.miterio.wioi.sdk.Native;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gateway statuses and synchronisation for the current user's devices.
 */
public class DeviceStatusManage {
    private static final String TAG = "DeviceStatusManage";
    /**
     * Eagerly created. All the state is static anyway, so every caller shares the same maps and
     * set.
     */
    private static final DeviceStatusManage INSTANCE = new DeviceStatusManage();
    /** uids of the gateways synced in this session */
    private static final Set<String> synchronizedDevice = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /** gateway uid -> its last status */
    private static final Map<String, JSONObject> deviceStatus = new ConcurrentHashMap<>();
    /**
     * Exposed through getNightStatus. Nothing in this class writes it.
     */
    private static final Map<String, String> nightStatus = new ConcurrentHashMap<>();

    public static DeviceStatusManage getInstance() {
        return INSTANCE;
    }

    public static Set<String> getSynchronizedDeive() {
        // Returns the live set, not a copy. GatewayDeviceSynchronizationManage adds to it and
        // checks it through this getter.
        return synchronizedDevice;
    }

    public static Map<String, JSONObject> getDeviceStatus() {
        // Live map. Callers see later refreshes without calling again.
        return deviceStatus;
    }

    public static Map<String, String> getNightStatus() {
        return nightStatus;
    }

    /** Starts the gateway client session again with the decoded u_id and access token; type says who asks. */
    public void initNativeLibrary(int type) {
        MicroSmartApplication app = MicroSmartApplication.getInstance();
        // With no stored u_id there is nothing to decode, so the Native session is left as it was.
        if (TextUtils.isEmpty(app.getU_id())) {
            return;
        }
        // The client is initialised with the decoded u_id before the server login with the decoded
        // token, in that order.
        Native.getInstance().nativeInitilize(AESNewutil.Decode2str(app.getU_id(), 0));
        Native.getInstance().serverInitilize(Constant.APPID, AESNewutil.Decode2str(app.getAccessToken(2), 0));
    }

    public void getAllDevicesStatus() {
        Context context = MicroSmartApplication.getInstance();
        // Queries by the stored u_id, so only devices saved for the current user are refreshed.
        for (WifiDevices device : new WifiDevicesDao(context).queryAllOutlets(MicroSmartApplication.getInstance().getU_id())) {
            // A null status means there is no current reading, so the entry is removed instead of
            // keeping an old one.
            String status = Native.getInstance().getStatus(device.getUid());
            try {
                if (status != null) {
                    deviceStatus.put(device.getUid(), new JSONObject(status));
                } else {
                    deviceStatus.remove(device.getUid());
                }
            } catch (JSONException e) {
                // On unparseable JSON the previous entry for that uid stays in the map, and the
                // loop goes on to the next device.
                LogUtil.e(TAG, "bad status of " + device.getUid());
            }
        }
        // Posted once after the whole loop, even when no entry changed or the device list was
        // empty.
        EventHelper.post(new DeviceStatusEvent(DeviceStatusEvent.EventType.TYPE_STATUS_CHANGE));
    }

    /** Syncs every gateway that is not a camera and not yet synced in this session. */
    public void syncAllDevice() {
        Context context = MicroSmartApplication.getInstance();
        for (WifiDevices device : new WifiDevicesDao(context).queryAllOutlets(MicroSmartApplication.getInstance().getU_id())) {
            // A null model counts as eligible. Any model containing "CA0" is skipped.
            if (device.getModel() == null || !device.getModel().contains("CA0")) {
                // flag is false, so gateways already in the synchronized set return at once
                // without reading again.
                new GatewayDeviceSynchronizationManage(context, device.getUid(), false).beginDeviceSync();
            }
        }
    }
}
