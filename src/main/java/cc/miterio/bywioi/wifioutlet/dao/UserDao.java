/*
 * Reads and writes User rows in the user table of the database that DBHelper.getDb returns at
 * construction. selectbyu_id maps the first matching row column by column into a User.
 * insertOrUpdate writes every field at once. The two field updaters share a private helper that
 * changes one column for a u_id.
 */
package cc.miterio.bywioi.wifioutlet.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cc.miterio.bywioi.db.DBHelper;
import cc.miterio.bywioi.wifioutlet.bo.User;

import static cc.miterio.bywioi.db.DBHelper.str;

public class UserDao {
    private final SQLiteDatabase db;

    public UserDao(Context context) {
        db = DBHelper.getDb(context);
    }

    public User selectbyu_id(String u_id) {
        Cursor c = db.rawQuery("SELECT * FROM user WHERE u_id = ?", new String[]{u_id});
        try {
            // No matching row gives null, not an empty User; the finally still closes the cursor.
            if (!c.moveToFirst()) {
                return null;
            }
            User user = new User();
            user.setU_id(str(c, "u_id"));
            user.setAccessToken(str(c, "accessToken"));
            user.setRefreshToken(str(c, "refreshToken"));
            user.setOtherName(str(c, "otherName"));
            user.setQq(str(c, "qq"));
            return user;
        } finally {
            c.close();
        }
    }

    public void insertOrUpdate(User user) {
        ContentValues values = new ContentValues();
        values.put("u_id", user.getU_id());
        values.put("accessToken", user.getAccessToken());
        values.put("refreshToken", user.getRefreshToken());
        values.put("otherName", user.getOtherName());
        values.put("qq", user.getQq());
        // CONFLICT_REPLACE deletes any row that clashes on a unique constraint and inserts this
        // one, so a field left null in user overwrites the stored value with null.
        db.insertWithOnConflict("user", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void updateuOtherNameByU_id(String u_id, String otherName) {
        update(u_id, "otherName", otherName);
    }

    public void updateQqByU_id(String u_id, String qq) {
        update(u_id, "qq", qq);
    }

    private void update(String u_id, String column, String value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        db.update("user", values, "u_id = ?", new String[]{u_id});
    }
}
