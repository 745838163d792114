/*
 * Copies one gateway's steward table "t2" from Native into host_steward_info. Unless flag is set,
 * a gateway already marked synced in DeviceStatusManage is skipped. Every record is parsed before
 * the database is touched, and only a full success marks the gateway synced and posts
 * TYPE_SYNC_FINISH.
 */
package cc.miterio.bywioi.core;

import android.content.Context;

import cc.miterio.base.event.EventHelper;
import cc.miterio.bywioi.mainframe.dao.HostStewardInfoDao;
import cc.miterio.bywioi.mainframe.model.HostStewardInfo;
import cc.miterio.bywioi.util.LogUtil;
import cc.miterio.bywl.owl.event.DeviceStatusEvent;
import cc.miterio.wioi.sdk.Native;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one gateway's steward table (t2) into the database, then posts TYPE_SYNC_FINISH.
 * Runs on the calling thread.
 */
public class GatewayDeviceSynchronizationManage {
    private static final String TAG = "GatewaySync";
    private final Context context;
    /**
     * The gateway uid. It is both the Native read target and the masterDevUid stamped on each
     * stored row.
     */
    private final String uid;
    /** true: sync even when the gateway was already synced in this session */
    private final boolean flag;

    public GatewayDeviceSynchronizationManage(Context context, String uid, boolean flag) {
        this.context = context;
        this.uid = uid;
        this.flag = flag;
    }

    public void beginDeviceSync() {
        // EHomeFragment2 passes true to force a re-read, and DeviceStatusManage.syncAllDevice
        // passes false.
        if (!flag && DeviceStatusManage.getSynchronizedDeive().contains(uid)) {
            return;
        }
        String table = Native.getInstance().readTable(uid, "t2");
        // No answer leaves the database as it was and the uid unmarked, so a later non-forced sync
        // tries again.
        if (table == null) {
            LogUtil.e(TAG, "no answer from " + uid);
            return;
        }
        try {
            JSONArray records = new JSONArray(table);
            List<HostStewardInfo> stewards = new ArrayList<>();
            for (int i = 0; i < records.length(); i++) {
                JSONObject r = records.getJSONObject(i);
                HostStewardInfo info = new HostStewardInfo();
                // Key "1" is required. A record without it throws JSONException, which discards
                // the whole table. The other keys fall back to "" or 0.
                info.setStewardNo(r.getInt("1"));
                info.setStewardName(r.optString("2"));
                info.setConditRelate(r.optInt("3"));
                info.setStewardStatus(r.optInt("4"));
                info.setMasterDevUid(uid);
                stewards.add(info);
            }
            // Reached only after every record parsed, so a bad table never leaves a partial set of
            // rows.
            new HostStewardInfoDao(context).replaceByMasterDevUid(uid, stewards);
        } catch (JSONException e) {
            LogUtil.e(TAG, "bad t2 of " + uid);
            return;
        }
        // Marked only after a successful write. An empty array also counts and stores no rows.
        DeviceStatusManage.getSynchronizedDeive().add(uid);
        EventHelper.post(new DeviceStatusEvent(DeviceStatusEvent.EventType.TYPE_SYNC_FINISH));
    }
}
