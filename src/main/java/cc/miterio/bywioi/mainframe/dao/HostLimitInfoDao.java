/*
 * Passes table host_limit_info, a stewardNo and a masterDevUid to DBHelper.deleteBySteward; it
 * holds a context rather than a database.
 */
package cc.miterio.bywioi.mainframe.dao;

import android.content.Context;

import cc.miterio.bywioi.db.DBHelper;

/**
 * 管家的限制条件.
 */
public class HostLimitInfoDao {
    private final Context context;

    public HostLimitInfoDao(Context context) {
        this.context = context;
    }

    public void deleteHostLimitInfoBySteward(int stewardNo, String masterDevUid) {
        DBHelper.deleteBySteward(context, "host_limit_info", stewardNo, masterDevUid);
    }
}
