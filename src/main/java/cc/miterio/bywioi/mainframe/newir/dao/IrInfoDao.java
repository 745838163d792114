/*
 * Reads IR device rows from the ir_info table of the app's SQLite database and turns each into an
 * IrInfo. The constructor takes the database from DBHelper once. Each query opens a cursor, copies
 * four columns per row and closes the cursor.
 */
package cc.miterio.bywioi.mainframe.newir.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cc.miterio.bywioi.db.DBHelper;
import cc.miterio.bywioi.mainframe.newir.model.IrInfo;

import java.util.ArrayList;
import java.util.List;

import static cc.miterio.bywioi.db.DBHelper.num;
import static cc.miterio.bywioi.db.DBHelper.str;

public class IrInfoDao {
    private final SQLiteDatabase db;

    public IrInfoDao(Context context) {
        db = DBHelper.getDb(context);
    }

    /** The user's IR devices on the host with this MAC and master uid. */
    public List<IrInfo> queryIrDevicesByMacAddr(String mac, String u_id, String masterDevUid) {
        List<IrInfo> list = new ArrayList<IrInfo>();
        // The three values are bound as parameters rather than spliced into the SQL, so quotes in
        // them are harmless. Results are ordered by rowid.
        Cursor c = db.rawQuery("SELECT * FROM ir_info WHERE macAddr = ? AND u_id = ? AND masterDevUid = ? ORDER BY rowid",
                new String[]{mac, u_id, masterDevUid});
        // If no row matches, the result is an empty list, not null.
        while (c.moveToNext()) {
            IrInfo info = new IrInfo();
            info.masterDevUid = str(c, "masterDevUid");
            info.macAddr = str(c, "macAddr");
            info.setIrDevName(str(c, "irDevName"));
            info.setIrDevType(num(c, "irDevType"));
            list.add(info);
        }
        c.close();
        return list;
    }
}
