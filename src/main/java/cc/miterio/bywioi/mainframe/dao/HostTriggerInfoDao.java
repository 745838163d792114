/*
 * Passes table host_trigger_info, a stewardNo and a masterDevUid to DBHelper.deleteBySteward; it
 * holds a context rather than a database.
 */
package cc.miterio.bywioi.mainframe.dao;

import android.content.Context;

import cc.miterio.bywioi.db.DBHelper;

/**
 * 管家的触发条件.
 */
public class HostTriggerInfoDao {
    private final Context context;

    public HostTriggerInfoDao(Context context) {
        this.context = context;
    }

    public void deleteHostTriggerInfoBySteward(int stewardNo, String masterDevUid) {
        DBHelper.deleteBySteward(context, "host_trigger_info", stewardNo, masterDevUid);
    }
}
