/*
 * Reads family_info rows for the user id that MicroSmartApplication holds, building one FamilyInfo
 * from four columns per row.
 */
package cc.miterio.bywioi.mainframe.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cc.miterio.bywioi.application.MicroSmartApplication;
import cc.miterio.bywioi.db.DBHelper;
import cc.miterio.bywioi.mainframe.model.FamilyInfo;

import java.util.ArrayList;
import java.util.List;

import static cc.miterio.bywioi.db.DBHelper.num;
import static cc.miterio.bywioi.db.DBHelper.str;

/**
 * The current user's families, in the order they were stored.
 */
public class FamilyInfoDao {
    private final SQLiteDatabase db;

    public FamilyInfoDao(Context context) {
        db = DBHelper.getDb(context);
    }

    public int selFamilyInfoCount() {
        // Builds the full list only to count it, so this runs the same query as selFamilyInfo and
        // returns 0 when the user has no families.
        return selFamilyInfo().size();
    }

    public List<FamilyInfo> selFamilyInfo() {
        List<FamilyInfo> list = new ArrayList<FamilyInfo>();
        // The user id is fetched on every call, so after a user change the next call sees the new
        // user's families.
        Cursor c = db.rawQuery("SELECT * FROM family_info WHERE u_id = ? ORDER BY rowid",
                new String[]{MicroSmartApplication.getInstance().getU_id()});
        while (c.moveToNext()) {
            FamilyInfo info = new FamilyInfo();
            info.setFamilyUid(str(c, "familyUid"));
            info.setFamilyName(str(c, "familyName"));
            info.setAdministrator(str(c, "administrator"));
            info.setIsDefault(num(c, "isDefault"));
            list.add(info);
        }
        c.close();
        return list;
    }
}
