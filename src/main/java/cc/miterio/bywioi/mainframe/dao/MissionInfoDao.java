/*
 * Passes table mission_info, a stewardNo and a masterDevUid to DBHelper.deleteBySteward; it holds
 * a context rather than a database.
 */
package cc.miterio.bywioi.mainframe.dao;

import android.content.Context;

import cc.miterio.bywioi.db.DBHelper;

/**
 * 管家的任务.
 */
public class MissionInfoDao {
    private final Context context;

    public MissionInfoDao(Context context) {
        this.context = context;
    }

    public void deleteMissionInfoBySteward(int stewardNo, String masterDevUid) {
        DBHelper.deleteBySteward(context, "mission_info", stewardNo, masterDevUid);
    }
}
