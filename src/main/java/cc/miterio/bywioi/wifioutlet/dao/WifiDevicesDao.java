/*
 * Reads rows of the wifi_devices table into WifiDevices objects and bulk-updates their status.
 * Every lookup goes through the private query helper, which binds its arguments as ? parameters
 * and maps each row in cursor order; the public lookups differ only in their WHERE clause.
 * selAllMainFramesByFamilyUid takes the user from MicroSmartApplication instead of a parameter, so
 * its result follows whatever u_id the application holds at call time.
 */
package cc.miterio.bywioi.wifioutlet.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cc.miterio.bywioi.application.MicroSmartApplication;
import cc.miterio.bywioi.db.DBHelper;
import cc.miterio.bywioi.wifioutlet.bo.WifiDevices;

import java.util.ArrayList;
import java.util.List;

import static cc.miterio.bywioi.db.DBHelper.num;
import static cc.miterio.bywioi.db.DBHelper.str;

/**
 * The user's devices. Main frames are the family's devices that are not cameras ("CA0" in the
 * model).
 */
public class WifiDevicesDao {
    private final SQLiteDatabase db;

    public WifiDevicesDao(Context context) {
        db = DBHelper.getDb(context);
    }

    public List<WifiDevices> queryAllOutlets(String u_id) {
        return query("SELECT * FROM wifi_devices WHERE u_id = ?", u_id);
    }

    public WifiDevices queryOutletByUid(String uid, String u_id) {
        List<WifiDevices> list = query("SELECT * FROM wifi_devices WHERE uid = ? AND u_id = ?", uid, u_id);
        // When the pair matches several rows only the first is returned; no row gives null.
        return list.isEmpty() ? null : list.get(0);
    }

    public void updAllOutletStatus(int status, String u_id) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        // Sets status on every device row of the user at once, whatever its uid.
        db.update("wifi_devices", values, "u_id = ?", new String[]{u_id});
    }

    /** No family (null) has no main frames. */
    public List<WifiDevices> selAllMainFramesByFamilyUid(String familyUid) {
        if (familyUid == null) {
            return new ArrayList<WifiDevices>();
        }
        // NOT LIKE '%CA0%' drops a model containing CA0 anywhere; a row with a null model is
        // dropped too, as NOT LIKE on NULL is not true in SQL.
        return query("SELECT * FROM wifi_devices WHERE familyUid = ? AND u_id = ? AND model NOT LIKE '%CA0%'",
                familyUid, MicroSmartApplication.getInstance().getU_id());
    }

    private List<WifiDevices> query(String sql, String... args) {
        List<WifiDevices> list = new ArrayList<WifiDevices>();
        Cursor c = db.rawQuery(sql, args);
        while (c.moveToNext()) {
            WifiDevices device = new WifiDevices();
            device.setUid(str(c, "uid"));
            device.setU_id(str(c, "u_id"));
            device.setModel(str(c, "model"));
            device.setFamilyUid(str(c, "familyUid"));
            device.setStatus(num(c, "status"));
            list.add(device);
        }
        c.close();
        return list;
    }
}
