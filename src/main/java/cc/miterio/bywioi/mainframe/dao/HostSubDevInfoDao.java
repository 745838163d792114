/*
 * Reads host_sub_dev_info rows and renames them. Every read goes through query, which maps seven
 * columns onto a new HostSubDevInfo. A single sub-device is addressed by subDevNo, macAddr and
 * masterDevUid together, as selDeviceBySubDevNo and updateDeviceName do.
 */
package cc.miterio.bywioi.mainframe.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cc.miterio.bywioi.db.DBHelper;
import cc.miterio.bywioi.mainframe.model.DeviceTypeEntity;
import cc.miterio.bywioi.mainframe.model.HostSubDevInfo;

import java.util.ArrayList;
import java.util.List;

import static cc.miterio.bywioi.db.DBHelper.num;
import static cc.miterio.bywioi.db.DBHelper.str;

public class HostSubDevInfoDao {
    private final SQLiteDatabase db;

    public HostSubDevInfoDao(Context context) {
        db = DBHelper.getDb(context);
    }

    /** The sub-devices of the given type on the host with this MAC and app id. */
    public List<DeviceTypeEntity> selAirOutContion(Context context, String mac, int appId, String type) {
        List<DeviceTypeEntity> list = new ArrayList<DeviceTypeEntity>();
        // appId is bound as text, so 5 becomes "5", and type is compared with deviceType. Each row
        // is wrapped in its own DeviceTypeEntity, and no match gives an empty list.
        for (HostSubDevInfo info : query("SELECT * FROM host_sub_dev_info WHERE macAddr = ? AND devAppId = ? AND deviceType = ?",
                mac, String.valueOf(appId), type)) {
            DeviceTypeEntity entity = new DeviceTypeEntity();
            entity.setDevInfo(info);
            list.add(entity);
        }
        return list;
    }

    public HostSubDevInfo selDeviceBySubDevNo(int subDevNo, String mac, String masterDevUid) {
        List<HostSubDevInfo> list = query("SELECT * FROM host_sub_dev_info WHERE subDevNo = ? AND macAddr = ? AND masterDevUid = ?",
                String.valueOf(subDevNo), mac, masterDevUid);
        // No match returns null, so callers must check. If several rows share the key, only the
        // first in cursor order is returned.
        return list.isEmpty() ? null : list.get(0);
    }

    public void updateDeviceName(HostSubDevInfo info) {
        ContentValues values = new ContentValues();
        // Only deviceName is written, and the other fields serve only as the key. A key that
        // matches no row changes nothing.
        values.put("deviceName", info.getDeviceName());
        db.update("host_sub_dev_info", values, "subDevNo = ? AND macAddr = ? AND masterDevUid = ?",
                new String[]{String.valueOf(info.getSubDevNo()), info.getMacAddr(), info.getMasterDevUid()});
    }

    private List<HostSubDevInfo> query(String sql, String... args) {
        List<HostSubDevInfo> list = new ArrayList<HostSubDevInfo>();
        Cursor c = db.rawQuery(sql, args);
        while (c.moveToNext()) {
            HostSubDevInfo info = new HostSubDevInfo();
            info.setMasterDevUid(str(c, "masterDevUid"));
            info.setMacAddr(str(c, "macAddr"));
            info.setDeviceName(str(c, "deviceName"));
            info.setDevAppId(num(c, "devAppId"));
            info.setDeviceType(num(c, "deviceType"));
            info.setDevPoint(num(c, "devPoint"));
            info.setSubDevNo(num(c, "subDevNo"));
            list.add(info);
        }
        c.close();
        return list;
    }
}
