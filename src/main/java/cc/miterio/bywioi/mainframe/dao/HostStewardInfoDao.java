/*
 * Reads and writes host_steward_info, where each steward row is keyed by stewardNo together with
 * masterDevUid. key and values supply the where arguments and column set shared by update, delete
 * and insert. A new column must be added both to values and to the cursor mapping in
 * selHostStewardInfoByFamilyUid.
 */
package cc.miterio.bywioi.mainframe.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cc.miterio.bywioi.application.MicroSmartApplication;
import cc.miterio.bywioi.db.DBHelper;
import cc.miterio.bywioi.mainframe.model.HostStewardInfo;

import java.util.ArrayList;
import java.util.List;

import static cc.miterio.bywioi.db.DBHelper.num;
import static cc.miterio.bywioi.db.DBHelper.str;

public class HostStewardInfoDao {
    private final SQLiteDatabase db;

    public HostStewardInfoDao(Context context) {
        db = DBHelper.getDb(context);
    }

    /** The stewards of the current family's main frames. */
    public List<HostStewardInfo> selHostStewardInfoByFamilyUid() {
        // Family and user ids are read at call time. LIKE '%CA0%' skips main frames whose model
        // contains CA0 anywhere, case-insensitively for ASCII in SQLite. Rows come grouped by main
        // frame, then by number: stewards 2 and 1 on A and 1 on B return as A1, A2, B1.
        MicroSmartApplication application = MicroSmartApplication.getInstance();
        List<HostStewardInfo> list = new ArrayList<HostStewardInfo>();
        Cursor c = db.rawQuery("SELECT s.* FROM host_steward_info s JOIN wifi_devices d ON d.uid = s.masterDevUid"
                        + " WHERE d.familyUid = ? AND d.u_id = ? AND d.model NOT LIKE '%CA0%' ORDER BY s.masterDevUid, s.stewardNo",
                new String[]{application.getFamilyUid(), application.getU_id()});
        while (c.moveToNext()) {
            HostStewardInfo info = new HostStewardInfo();
            info.setStewardNo(num(c, "stewardNo"));
            info.setStewardName(str(c, "stewardName"));
            info.setConditRelate(num(c, "conditRelate"));
            info.setStewardStatus(num(c, "stewardStatus"));
            info.setMasterDevUid(str(c, "masterDevUid"));
            list.add(info);
        }
        c.close();
        return list;
    }

    public void updateStewardInfo(HostStewardInfo info) {
        // All five columns are rewritten, the key columns with their same values. If no row has
        // this key, nothing is written and no row is added.
        db.update("host_steward_info", values(info), "stewardNo = ? AND masterDevUid = ?", key(info));
    }

    public void deleteHostStewardInfo(HostStewardInfo info) {
        db.delete("host_steward_info", "stewardNo = ? AND masterDevUid = ?", key(info));
    }

    /** The main frame's stewards become the given list. */
    public void replaceByMasterDevUid(String masterDevUid, List<HostStewardInfo> stewards) {
        db.beginTransaction();
        try {
            // The argument only chooses which rows are removed; each inserted row takes
            // masterDevUid from its own object. An empty list simply clears that main frame's
            // stewards.
            db.delete("host_steward_info", "masterDevUid = ?", new String[]{masterDevUid});
            for (HostStewardInfo info : stewards) {
                db.insert("host_steward_info", null, values(info));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static String[] key(HostStewardInfo info) {
        // The order matches the where clauses: stewardNo 3 on "abc" gives {"3", "abc"}.
        return new String[]{String.valueOf(info.getStewardNo()), info.getMasterDevUid()};
    }

    private static ContentValues values(HostStewardInfo info) {
        ContentValues values = new ContentValues();
        values.put("stewardNo", info.getStewardNo());
        values.put("stewardName", info.getStewardName());
        values.put("conditRelate", info.getConditRelate());
        values.put("stewardStatus", info.getStewardStatus());
        values.put("masterDevUid", info.getMasterDevUid());
        return values;
    }
}
