/*
 * Reads and writes the ad_info table in the database that DBHelper.getDb returns. Both queries go
 * through query, which maps nine columns onto a new AdInfo for each row. insAdInfos writes a whole
 * batch in one transaction, so the ads are stored together or not at all.
 */
package cc.miterio.bywioi.mainframe.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cc.miterio.bywioi.db.DBHelper;
import cc.miterio.bywioi.mainframe.model.AdInfo;

import java.util.ArrayList;
import java.util.List;

import static cc.miterio.bywioi.db.DBHelper.str;

public class AdInfoDao {
    private final SQLiteDatabase db;

    public AdInfoDao(Context context) {
        db = DBHelper.getDb(context);
    }

    /** The user's ads at a position. */
    public List<AdInfo> queryLoadAdList(String position, String username) {
        return query("SELECT * FROM ad_info WHERE adPosition = ? AND username = ?", position, username);
    }

    /**
     * Unlike queryLoadAdList, this has no username filter, so it returns every user's ads at the
     * position.
     */
    public List<AdInfo> queryList(String position) {
        return query("SELECT * FROM ad_info WHERE adPosition = ?", position);
    }

    /** Stores the ads, each replacing the user's stored ad of the same id. */
    public void insAdInfos(List<AdInfo> infos) {
        db.beginTransaction();
        try {
            for (AdInfo info : infos) {
                // Deleting first makes a repeated id replace rather than add. Storing adId "7" for
                // user "u" twice leaves one row, and a later duplicate in the same list wins. The
                // same id under another user is untouched.
                db.delete("ad_info", "adId = ? AND username = ?", new String[]{info.getAdId(), info.getUsername()});
                ContentValues values = new ContentValues();
                values.put("adId", info.getAdId());
                values.put("adProduct", info.getAdProduct());
                values.put("adPosition", info.getAdPosition());
                values.put("adTheme", info.getAdTheme());
                values.put("imgScale", info.getImgScale());
                values.put("fileLocation", info.getFileLocation());
                values.put("fileSuffix", info.getFileSuffix());
                values.put("linkUrl", info.getLinkUrl());
                values.put("username", info.getUsername());
                db.insert("ad_info", null, values);
            }
            // Without this mark, endTransaction rolls back every delete and insert in the batch,
            // which is what happens when any step throws.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private List<AdInfo> query(String sql, String... args) {
        List<AdInfo> list = new ArrayList<AdInfo>();
        // Arguments bind to the ? marks in order; when no row matches, the result is an empty
        // list, not null.
        Cursor c = db.rawQuery(sql, args);
        while (c.moveToNext()) {
            AdInfo info = new AdInfo();
            info.setAdId(str(c, "adId"));
            info.setAdProduct(str(c, "adProduct"));
            info.setAdPosition(str(c, "adPosition"));
            info.setAdTheme(str(c, "adTheme"));
            info.setImgScale(str(c, "imgScale"));
            info.setFileLocation(str(c, "fileLocation"));
            info.setFileSuffix(str(c, "fileSuffix"));
            info.setLinkUrl(str(c, "linkUrl"));
            info.setUsername(str(c, "username"));
            list.add(info);
        }
        c.close();
        return list;
    }
}
