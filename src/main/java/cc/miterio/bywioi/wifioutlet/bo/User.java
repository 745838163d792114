/*
 * Carries one user's account data between UserDao and its callers: an id, an access and a refresh
 * token and two profile fields. All are Strings with plain getters and setters and no checks.
 */
package cc.miterio.bywioi.wifioutlet.bo;

import java.io.Serializable;

public class User implements Serializable {
    /**
     * UserDao looks rows up and updates them by this value.
     */
    private String u_id;
    private String accessToken;
    private String refreshToken;
    private String otherName;
    private String qq;

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }
}
