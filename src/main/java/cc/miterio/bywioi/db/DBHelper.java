/*
 * Opens the single app database through one lazily created helper. On first open it creates every
 * table. deleteBySteward and the cursor helpers serve the DAOs that read and write these tables.
 */
package cc.miterio.bywioi.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one database.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "wioi.db";
    /**
     * A bump here calls onUpgrade, which does nothing, so any schema change must be written there.
     */
    private static final int VERSION = 1;
    /**
     * Created at the first getDb and then reused, whichever context later callers pass.
     */
    private static DBHelper instance;

    private DBHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    /**
     * synchronized so two threads can't both create a helper. The application context keeps the
     * helper from holding an activity.
     */
    public static synchronized SQLiteDatabase getDb(Context context) {
        if (instance == null) {
            instance = new DBHelper(context.getApplicationContext());
        }
        // The first call here runs onCreate and builds the tables.
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // u_id is unique, so there is one row per account.
        db.execSQL("CREATE TABLE user (u_id TEXT PRIMARY KEY, accessToken TEXT, refreshToken TEXT, otherName TEXT, qq TEXT)");
        // The composite key lets the same device uid be stored once for each account.
        db.execSQL("CREATE TABLE wifi_devices (uid TEXT, u_id TEXT, model TEXT, familyUid TEXT, status INTEGER,"
                + " PRIMARY KEY (uid, u_id))");
        // This table and the ones after it have no key, so identical rows can be inserted
        // repeatedly.
        db.execSQL("CREATE TABLE family_info (familyUid TEXT, familyName TEXT, administrator TEXT, u_id TEXT, isDefault INTEGER)");
        db.execSQL("CREATE TABLE ad_info (adId TEXT, adProduct TEXT, adPosition TEXT, adTheme TEXT, imgScale TEXT,"
                + " fileLocation TEXT, fileSuffix TEXT, linkUrl TEXT, username TEXT)");
        // host_steward_info is written per gateway by GatewayDeviceSynchronizationManage through
        // its DAO.
        db.execSQL("CREATE TABLE host_steward_info (stewardNo INTEGER, stewardName TEXT, conditRelate INTEGER,"
                + " stewardStatus INTEGER, masterDevUid TEXT)");
        // These three tables share the stewardNo and masterDevUid columns that deleteBySteward
        // matches on.
        db.execSQL("CREATE TABLE host_trigger_info (stewardNo INTEGER, masterDevUid TEXT)");
        db.execSQL("CREATE TABLE host_limit_info (stewardNo INTEGER, masterDevUid TEXT)");
        db.execSQL("CREATE TABLE mission_info (stewardNo INTEGER, masterDevUid TEXT)");
        db.execSQL("CREATE TABLE host_sub_dev_info (masterDevUid TEXT, macAddr TEXT, deviceName TEXT, devAppId INTEGER,"
                + " deviceType INTEGER, devPoint INTEGER, subDevNo INTEGER)");
        db.execSQL("CREATE TABLE ir_info (masterDevUid TEXT, macAddr TEXT, u_id TEXT, irDevName TEXT, irDevType INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Deletes a steward's rows (triggers, limits, missions) from one table. */
    public static void deleteBySteward(Context context, String table, int stewardNo, String masterDevUid) {
        // For stewardNo 3 on gateway "A", this removes the rows where stewardNo = '3' and
        // masterDevUid = 'A' from whichever table is named.
        getDb(context).delete(table, "stewardNo = ? AND masterDevUid = ?",
                new String[]{String.valueOf(stewardNo), masterDevUid});
    }

    public static String str(Cursor c, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException when the cursor has no such
        // column, instead of reading index -1.
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    public static int num(Cursor c, String column) {
        // Same lookup as str. SQLite converts the stored value to an int.
        return c.getInt(c.getColumnIndexOrThrow(column));
    }
}
