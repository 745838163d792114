/*
 * The Application, reachable statically from anywhere after onCreate. u_id and the family uid and
 * name go through the Constant.FILE_NAME preferences, so they survive a restart. The token, user,
 * family order and the flags live only in fields and reset with the process.
 */
package cc.miterio.bywioi.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import cc.miterio.bywioi.constants.Constant;
import cc.miterio.bywioi.mainframe.model.HostSubDevInfo;
import cc.miterio.bywioi.mainframe.newir.model.IrInfo;
import cc.miterio.bywioi.wifioutlet.bo.User;

import org.xutils.x;

/**
 * The app's Application: holds the session of the logged-in user. u_id and the family are kept
 * in the Constant.FILE_NAME preferences as well, where the screens read them.
 */
public class MicroSmartApplication extends Application {
    /**
     * Set in onCreate, so getInstance returns null only before the Application has been created.
     */
    private static MicroSmartApplication instance;
    /** 0 unknown, 1 a newer version exists, 2 none */
    public int needUpdate;
    public boolean loginElsewhere;
    public HostSubDevInfo subDevInfo;
    public IrInfo info;
    private String accessToken;
    private User currentUser;
    private int familyOrder;
    private boolean showShop;
    private boolean loading;

    public static MicroSmartApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // xUtils must be initialised before any screen calls x.view().inject, as BaseActivity does
        // in onCreate.
        x.Ext.init(this);
    }

    /**
     * The preferences are looked up again on each access instead of being cached in a field.
     */
    private SharedPreferences prefs() {
        return getSharedPreferences(Constant.FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getU_id() {
        // Returns "" when no u_id has been stored, which DeviceStatusManage treats as no logged-in
        // user.
        return prefs().getString("u_id", "");
    }

    public void setU_id(String u_id) {
        // commit writes synchronously, so a getU_id right after sees the new value.
        prefs().edit().putString("u_id", u_id).commit();
    }

    /** The stored access token, in the form the server issued it. */
    public String getAccessToken(int type) {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setCurrentUser(User currentUser) {
        // Kept in memory only, unlike u_id.
        this.currentUser = currentUser;
    }

    public String getFamilyUid() {
        return prefs().getString("familyUid", "");
    }

    public void setFamilyUid(String familyUid) {
        prefs().edit().putString("familyUid", familyUid).commit();
    }

    public String getFamilyName() {
        return prefs().getString("familyName", "");
    }

    public void setFamilyName(String familyName) {
        prefs().edit().putString("familyName", familyName).commit();
    }

    public int getFamilyOrder() {
        // Memory only: after a restart this is 0, while familyUid and familyName are still read
        // back from the preferences.
        return familyOrder;
    }

    public void setFamilyOrder(int familyOrder) {
        this.familyOrder = familyOrder;
    }

    public boolean isShowShop() {
        return showShop;
    }

    public void setShowShop(boolean showShop) {
        this.showShop = showShop;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
